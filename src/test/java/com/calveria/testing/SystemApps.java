package com.calveria.testing;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Stands in for the other apps the screens hand pictures to (camera, gallery, cropper): they go through the content resolver. */
public final class SystemApps {
    private SystemApps() {
    }

    /** A fresh process on a device: the app's file provider caches its roots (here the last test's folders). */
    public static void freshFileProvider(Context context) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        org.robolectric.Robolectric.buildContentProvider(FileProvider.class).create(context.getPackageManager()
                .resolveContentProvider(context.getPackageName() + ".fileprovider", 0));
    }

    /** A small picture file, as a file Uri. */
    public static Uri picture() throws Exception {
        return Uri.fromFile(HomeUi.picture(File.createTempFile("picture", ".png")));
    }

    /**
     * Copies a picture as another app does. Robolectric on Java 17 cannot close a provider's file descriptor without
     * opening java.io (the bytes are written by then).
     */
    public static void copy(Context context, Uri from, Uri to) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(from);
        OutputStream out = context.getContentResolver().openOutputStream(to);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        for (Closeable c : new Closeable[]{in, out}) {
            try {
                c.close();
            } catch (RuntimeException descriptorNotReleased) {
                // see above
            }
        }
    }
}
