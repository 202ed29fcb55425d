/*
 * Static helpers for screens. copyFile streams a file to a new path, and getPath defers to
 * ImageUtils. The keyboard and cursor calls act on the current focus or the given edit text, and
 * exit tears down the app.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App-wide helpers: file copy, picture paths, keyboard, cursor and exit.
 */
public class Utils {

    /**
     * Copies the file, creating the target's folders; false when it fails.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        // A path with no folder part has no parent, so there is nothing to create.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            // An existing target is truncated and overwritten.
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.close(in, out);
        }
    }

    public static String getPath(Context context, Uri uri) {
        return ImageUtils.getImagePath(uri, context);
    }

    public static void setEditCursor(EditText editText, int drawableRes) {
        // setTextCursorDrawable exists only from API 29; older versions keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(drawableRes);
        }
    }

    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Closes every screen and ends the process.
     */
    public static void exit() {
        // Screens are finished before the process is killed.
        ActivityStack.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
