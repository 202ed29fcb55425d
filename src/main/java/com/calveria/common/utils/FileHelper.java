/*
 * Chooses where app files go: each root prefers the app-specific external folder when storage is
 * mounted, and falls back to internal storage when it is not or when the system returns no
 * external folder. bitmapToFile writes a PNG after making its parent folders.
 */
package com.calveria.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's file and cache roots: external storage when mounted, else internal storage.
 */
public class FileHelper {

    private static boolean isExternalReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getFilesRootDirectory(Context context) {
        // getExternalFilesDir can still return null while storage is mounted, so the result is
        // checked again below.
        File dir = isExternalReady() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheRootDirectory(Context context) {
        File dir = isExternalReady() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writes the bitmap as PNG, creating the parent folders.
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; a folder that cannot be used surfaces as an
            // exception when the stream opens below, and the method returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; the return value is
            // compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.close(out);
        }
    }
}
