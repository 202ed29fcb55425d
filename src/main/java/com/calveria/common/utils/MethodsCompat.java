/*
 * Wraps framework calls and skips those that appeared in newer API levels on older devices.
 * recreate and setLayerType run only from API 11, and setUiOptions only from API 14; below those
 * levels they return without doing anything. The other methods forward their arguments unchanged.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * Version compatible api
 * Build.VERSION.SDK_INT >= Build.VERSION_CODES.XXX
 * 
 */
public class MethodsCompat {

	public static void overridePendingTransition(Activity activity,
	        int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static Bitmap getThumbnail(ContentResolver cr, long origId,
	        int kind, BitmapFactory.Options options) {
		return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind,
		        options);
	}

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

	/**
	 * Below API 11 the activity is left as it is, so callers cannot rely on a restart having
	 * happened.
	 */
	public static void recreate(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.recreate();
		}
	}

	public static void setLayerType(View view, int layerType, Paint paint) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(layerType, paint);
		}
	}
	
    public static void setUiOptions(Window window, int uiOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // v14
            window.setUiOptions(uiOptions);
        }
    }
}
