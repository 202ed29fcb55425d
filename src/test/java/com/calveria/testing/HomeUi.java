package com.calveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.UIUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import server.StubServer;

/** Home and Me tests: a fresh server stand-in per test (its port kept), the tenant p1 signed in, views by text. */
public final class HomeUi {
    private HomeUi() {
    }

    /** The stand-in (started afresh for each test by the test application), the app pointed at it, p1 signed in. */
    public static void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalServer.start();
        if (StubServer.port() != StubServer.DEFAULT_PORT) {
            AccountCache.saveOtherIp("http://127.0.0.1:" + StubServer.port() + "/",
                    UIUtils.getString(com.calveria.lib.language.R.string.flavor));
        }
        // The app registers no pull-to-refresh header, and SmartRefreshLayout refreshes only with one: a plain view.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new View(context)));
        Session.login("p1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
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

    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(Activity a, String text) {
        return Ui.waitFor(() -> Ui.text(a.getWindow().getDecorView(), text) != null, 10000);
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

    /** Puts n pictures in the device's image store (MediaStore's provider, "media"). */
    public static void deviceImages(int n) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        dir.mkdirs();
        for (int i = 1; i <= n; i++) {
            picture(new File(dir, i + ".png"));
        }
        Images.dir = dir;
        Images.count = n;
        Robolectric.setupContentProvider(Images.class, "media");
        for (int i = 1; i <= n; i++) {
            File f = new File(dir, i + ".png");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), () -> {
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

    /** The device's images: rows 1..count, each the file count.png in dir. */
    public static class Images extends ContentProvider {
        static File dir;
        static int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = count; i >= 1; i--) {
                c.addRow(new Object[]{(long) i, new File(dir, i + ".png").getPath()});
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment() + ".png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
