package com.calveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.calveria.common.core.cache.AccountCache;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;


/** Home and Me tests: the tenant p1 signed in, the device's pictures, views by text. */
public final class HomeUi {
    private HomeUi() {
    }

    /** p1 signed in. */
    public static void start() throws Exception {
        // The app registers no pull-to-refresh header, and SmartRefreshLayout refreshes only with one: a plain view.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new View(context)));
        Session.login("p1");
    }

    /** Puts p1 in room 102, as the Home tab leaves the chosen room in the cache. */
    public static void inRoom() {
        AccountCache.setRoomId("102");
        AccountCache.setOrgId("12");
        AccountCache.setRoomHolder("1");
        AccountCache.setRoomName("Lujiazui Court-1203");
    }

    /** Waits for a shown view with this text and clicks it (or the first clickable view around it). */
    public static void click(View root, String text) {
        Ui.waitFor(() -> Ui.text(root, text) != null, 10000);
        View v = Ui.text(root, text);
        assertNotNull("no view " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Ui.settle(300);
    }

    public static boolean toast(String text) {
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The first view under root with this id whose row also shows the given text. */
    public static View inRow(ViewGroup list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.text(row, text) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    /** Puts n pictures in the device's image store (MediaStore), readable through the content resolver. */
    public static void deviceImages(int n) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        dir.mkdirs();
        for (int i = 1; i <= n; i++) {
            File f = picture(new File(dir, i + ".png"));
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** A small picture file. */
    public static File picture(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
