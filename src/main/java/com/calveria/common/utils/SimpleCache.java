/*
 * Keeps one SimpleCache per folder path, so every caller of the same folder shares one instance
 * and its locks. Each key maps to a file named by the key's hashCode. write prefixes the data with
 * a header ending in '-', which is either just "-" or the expiry millis followed by "-". read
 * strips the header, checks the expiry and returns the rest. Strings are stored as their bytes and
 * objects as Java serialization output.
 */
package com.calveria.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one file per key in its folder. An entry saved with a lifetime starts with
 * its expiry time ("expiryMillis-") and reads as missing, and is deleted, once that has passed.
 */
public class SimpleCache {

    private static final Map<String, SimpleCache> sInstances = new HashMap<String, SimpleCache>();
    private static final char SEPARATOR = '-';

    private final File mDir;

    private SimpleCache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static synchronized SimpleCache get(File dir) {
        SimpleCache cache = sInstances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new SimpleCache(dir);
            sInstances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        write(key, value.getBytes(), 0);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        write(key, value.getBytes(), saveTimeSeconds);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.flush();
            write(key, bos.toByteArray(), 0);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed serialization removes the key, so an older value is not read back as
            // current.
            remove(key);
        } finally {
            CloseUtils.close(oos);
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // Any failure, including a missing class or corrupt data, gives null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.close(ois);
        }
    }

    public boolean remove(String key) {
        // False when there is no file for the key or it cannot be deleted.
        return file(key).delete();
    }

    private synchronized void write(String key, byte[] data, int saveTimeSeconds) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            if (saveTimeSeconds > 0) {
                // Example: at 1000 ms with saveTimeSeconds 2, the file starts with "3000-". The
                // 1000L keeps the multiplication in long, so large lifetimes do not overflow int.
                long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
                out.write((expiry + String.valueOf(SEPARATOR)).getBytes());
            } else {
                // With no lifetime the separator is written alone, so read finds it at index 0 and
                // skips the expiry check.
                out.write(SEPARATOR);
            }
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            byte[] all = bos.toByteArray();
            int sep = -1;
            // The header is searched only in the first 20 bytes, which hold the digits of a
            // millisecond time plus the separator. No separator there reads as missing.
            for (int i = 0; i < all.length && i < 20; i++) {
                if (all[i] == SEPARATOR) {
                    sep = i;
                    break;
                }
            }
            if (sep < 0) {
                return null;
            }
            if (sep > 0) {
                // A header that is not a number throws here and is caught below, giving null.
                long expiry = Long.parseLong(new String(all, 0, sep));
                if (System.currentTimeMillis() > expiry) {
                    // The stream is closed and set to null before the delete, so the finally block
                    // does not close it again.
                    CloseUtils.close(in);
                    in = null;
                    file.delete();
                    return null;
                }
            }
            byte[] data = new byte[all.length - sep - 1];
            System.arraycopy(all, sep + 1, data, 0, data.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.close(in);
        }
    }
}
