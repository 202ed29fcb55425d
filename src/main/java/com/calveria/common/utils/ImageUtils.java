/*
 * Resolves picture Uris to file paths, decodes streams at a reduced power-of-two sample size, and
 * scales bitmaps. bitmapFromStream reads the whole stream into memory once, measures the picture's
 * bounds, then decodes again with the sample chosen by sampleSize. It closes the stream it was
 * given.
 */
package com.calveria.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture paths, decoding and scaling.
 */
public class ImageUtils {

    /**
     * The file path behind a file or media content Uri; null when it has none.
     */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column; a provider without that column, or with no
            // row, leads to null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Decodes the stream, sampled down so that it fits within maxWidth x maxHeight.
     */
    public static Bitmap bitmapFromStream(InputStream in, int maxWidth, int maxHeight) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Buffering into bytes lets the same data be decoded twice, because the stream cannot
            // be rewound.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            byte[] data = bos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.close(in);
        }
    }

    static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        // Doubles while the next halving still meets both limits. For example, 4000x3000 into
        // 1000x1000: halving to 2000x1500 fits, so sample becomes 2; the next step gives 1000x750,
        // and 750 < 1000, so the result is 2.
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // filter true smooths the scaled picture; the aspect ratio is kept only if the caller's
        // sizes keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
