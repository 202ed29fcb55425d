/*
 * Tests the app-update flow: checking from settings or after Main starts, the update prompt, the
 * download service with its notification, and the hand-off to the system installer.
 * checkFromSettings() logs in and taps the update entry, and download() presses the prompt's
 * download button. Robolectric only records the service start, so download() builds and runs
 * UpdateService from that intent. Some tests change the seeded offer through offer(), and
 * noInstallGrant() revokes the install-packages grant after each test.
 */
package com.calveria.common.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/** Settings → check for updates → prompt → download with a progress notification → the system installer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

    /**
     * Button texts are matched by their resolved strings, so the helper turns a resource id into
     * the displayed text.
     */
    private static String lang(int id) {
        return UIUtils.getString(id);
    }

    /** The seeded offer: version 1.0.1 (code 2), not forced, with the file files/app-v2.apk. */
    private static JsonObject offer() {
        return StubServer.store().find("appVersions", "id", "2");
    }

    private void checkFromSettings() {
        Session.login("p1");
        UIHelper.showSetting(Screens.host());
        // The settings screen opens in a SimpleBackActivity, and the update entry is clicked
        // there.
        Screens.click(Ui.next(SimpleBackActivity.class), com.calveria.plugin.settings.R.id.my_update_content);
    }

    /** The prompt's download button starts the service in download mode, which asks for storage; runs it and returns it. */
    private UpdateService download() {
        Ui.next(UpdateTipActivity.class);
        Ui.click(Ui.dialog(), lang(com.calveria.lib.language.R.string.dowload));
        // Robolectric records started services without running them, so the recorded intent is
        // taken and run by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdateService.PARAM_START_DOWNLOAD, started.getIntExtra(UpdateService.INTENT_DATA, 0));
        // create() and startCommand(flags 0, startId 1) perform the service's start.
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
        // Answers the storage permission request that the service makes in download mode.
        Ui.allow();
        return service;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // a fresh process on a device: the library's file provider caches its roots (here the last test's folders)
        java.lang.reflect.Field roots = com.yanzhenjie.permission.FileProvider.class.getDeclaredField("sCache");
        // The static cache is reached by reflection and cleared, because nothing else resets it
        // between tests in one JVM.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        checkFromSettings();
        UpdateService service = download();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waits for the cache flag marking version code 2 as downloaded; on failure the latest
        // toast text is shown.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Ui.waitFor(() -> AccountCache.getUpdateApk(2), 10000));
        // An anonymous UpdateInfo subclass sets newVersionCode to 2 in its initializer, so
        // apkFile() gives the same path the service wrote to.
        File apk = new UpdateCenter.UpdateInfo(new com.calveria.common.bean.AppVersionBean()) {{ newVersionCode = 2; }}.apkFile();
        assertTrue(apk + " " + java.util.Arrays.toString(apk.getParentFile().list()), apk.length() > 0);
        // After a successful download the service has stopped itself and no progress notification
        // remains.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(nm).size());
        Ui.allow(); // lets the app install apps
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] install = {null};
        Ui.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertNotNull("installer not opened", install[0]);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer must be allowed to read the content URI.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        android.net.Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        // The URI's authority must resolve to the permission library's FileProvider, and its last
        // segment must be the apk's file name.
        assertEquals("com.yanzhenjie.permission.FileProvider",
                RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(uri.getAuthority(), 0).name);
        assertEquals(apk.getName(), uri.getLastPathSegment());
    }

    @org.junit.After
    public void noInstallGrant() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void failedDownloadTellsTheUserAndStops() {
        // The offer points at a file that does not exist, so the download fails.
        offer().addProperty("publishUrl", "files/no-such.apk");
        checkFromSettings();
        UpdateService service = download();
        assertTrue(Ui.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A failed download leaves the downloaded flag for code 2 unset.
        assertFalse(AccountCache.getUpdateApk(2));
    }

    @Test
    public void mainOffersTheSeededUpdateAfterStart() {
        Session.login("p1");
        // as the splash screen opens it: with the (here empty) announcements, after which Main checks
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), com.calveria.plugin.main.MainActivity.class).putExtra("datas", "[]");
        Robolectric.buildActivity(com.calveria.plugin.main.MainActivity.class, fromSplash).setup();
        UpdateTipActivity tip = Ui.next(UpdateTipActivity.class);
        // The prompt receives the offer as a serialized UpdateInfo under "data".
        assertEquals("1.0.1", ((UpdateCenter.UpdateInfo) tip.getIntent().getSerializableExtra("data")).newVersionName);
        // the offer's dialog (Main's own waiting dialog may be drawn later)
        android.app.Dialog offer = null;
        // Keeps the last showing CommonDialog, so an earlier or hidden dialog such as Main's
        // waiting dialog is skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            offer = d instanceof com.calveria.common.core.dialog.CommonDialog && d.isShowing() ? d : offer;
        }
        Ui.click(offer, lang(com.calveria.lib.language.R.string.postpone));
        // Postponing finishes the prompt activity.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void forcedUpdateOpensTheForcedScreen() {
        // With forceUpdate set to 1, the same download button opens the forced-update screen
        // instead of starting the service.
        offer().addProperty("forceUpdate", 1);
        checkFromSettings();
        Ui.next(UpdateTipActivity.class);
        Ui.click(Ui.dialog(), lang(com.calveria.lib.language.R.string.dowload));
        assertNotNull(Ui.next(UpdateForceActivity.class));
    }
}
