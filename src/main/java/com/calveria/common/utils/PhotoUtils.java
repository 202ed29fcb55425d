/*
 * scal opens the image through the content resolver and lets ImageUtils.bitmapFromStream decode it
 * within 1280 by 1280. save then scales any remaining oversize down and compresses it to a new
 * JPEG in the cache's photo folder. The File overload goes through a file Uri.
 */
package com.calveria.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks picked or taken photos for upload: at most 1280 px on the longer side, JPEG quality 80,
 * written to the cache folder.
 */
public class PhotoUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context mContext;

    public PhotoUtils(Context context) {
        mContext = context;
    }

    public File scal(Uri uri) throws IOException {
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        // openInputStream can return null; that becomes an IOException like any other read
        // failure.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return save(ImageUtils.bitmapFromStream(in, MAX_SIDE, MAX_SIDE));
    }

    public File scal(File file) throws IOException {
        return scal(Uri.fromFile(file));
    }

    private File save(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("Not a picture");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 4000 by 3000 bitmap gives scale 0.32 and becomes 1280 by 960. A 1000 by 800
        // bitmap gives 1 and is written unscaled.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
        }
        File dir = new File(FileHelper.getCacheRootDirectory(mContext), "photo");
        dir.mkdirs();
        File out = new File(dir, "scal_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // The finally block closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            CloseUtils.close(fos);
        }
        return out;
    }
}
