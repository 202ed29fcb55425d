package com.calveria.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where camera pictures are saved and how their files are handed to other apps.
 */
public class CameraPhotoUtil {

    /**
     * The camera folder, ending with a separator.
     */
    public static String getCameraPath() {
        return FileHelper.getFilesRootDirectory(UIUtils.getContext()) + File.separator + "camera" + File.separator;
    }

    public static String getSaveImageFullName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
    }

    /**
     * A content Uri through the app's FileProvider from Android N on, else a file Uri.
     */
    public static Uri file2Uri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A file Uri for a new picture in the camera folder.
     */
    public static Uri getOutputMediaFileUri(Context context) {
        File dir = new File(getCameraPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, getSaveImageFullName()));
    }
}
