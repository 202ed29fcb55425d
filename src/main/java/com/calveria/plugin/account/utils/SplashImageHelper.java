/*
 * Downloads a splash picture with Glide and writes it as a PNG-encoded file under an
 * external-storage cache folder, and deletes it again on request. savePicture loads the URL
 * asynchronously and calls saveFileToSD once the drawable is ready. The static path constants
 * place the file in a subfolder named after the server host, computed once when the class loads.
 */
package com.calveria.plugin.account.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calveria.common.core.http.api.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SplashImageHelper {
    public static final String SPLASH_NAME = "splash.jpg";
    public static final String SPLASH_DIR = Environment.getExternalStorageDirectory() + File.separator + "splash_cache";
    public static final String SERVER_DIR = ServerUrl.ROUT.substring(ServerUrl.ROUT.indexOf("//") + 2, ServerUrl.ROUT.indexOf("."));
    public static final String SPLASH_PATH = SPLASH_DIR + File.separator + SERVER_DIR + File.separator + SPLASH_NAME;


    private Context context;

    /**
     * savePicture needs this constructor, because the no-argument one leaves context null for
     * Glide.with.
     */
    public SplashImageHelper(Context context) {
        this.context = context;
    }

    public SplashImageHelper() {
    }

    /**
     * Returns right away; the file is written later, in the Glide callback. Any exception from
     * saving, including a drawable that is not a BitmapDrawable, is caught and printed there.
     */
    public void savePicture(final String fileName, String picUrl) {
        SimpleTarget target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                try {
                    saveFileToSD(fileName, resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Glide.with(context)
                .load(picUrl)
                .into(target);
    }


    /**
     * Deletes only the fixed SPLASH_PATH file, so it removes what savePicture saved only when
     * SPLASH_NAME was the file name used.
     */
    public void delPicture() {
        File file = new File(SPLASH_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    public void saveFileToSD(String fileName, Drawable drawable) throws Exception {
        String dirPath = SPLASH_DIR;
        File filePath = new File(dirPath);
        // Creates the base folder and then the server subfolder, so the FileOutputStream below has
        // an existing parent directory.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        String serverPath = dirPath + File.separator + SERVER_DIR;
        File serverPathFile = new File(serverPath);
        if (!serverPathFile.exists()) {
            serverPathFile.mkdirs();
        }

        String filePos = serverPath + "/" + fileName;

        File file = new File(filePos);
        if (file.exists()) {
            file.delete();
        }


        // Throws ClassCastException if Glide delivers any drawable type other than BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap mBitmap = bd.getBitmap();
        //将图片编码为png
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The whole image is encoded into memory first and then written in one call; PNG is
        // lossless, so the quality value of 100 has no effect.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.toByteArray();
        // 这是保存到文件中
        try (FileOutputStream out = new FileOutputStream(filePos)) {
            out.write(os.toByteArray());
        }
        os.close();

        Log.d("picUrl", filePos);

    }


}
