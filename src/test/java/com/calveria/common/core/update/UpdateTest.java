package com.calveria.common.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/** Settings → check for updates → prompt → download with a progress notification → the system installer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

    private static String lang(int id) {
        return UIUtils.getString(id);
    }

    private void publish(String file, int force) {
        JsonObject v = new JsonObject();
        v.addProperty("id", 2);
        v.addProperty("versionNo", "1.0.1");
        v.addProperty("publishUrl", file);
        v.addProperty("forceUpdate", force);
        StubServer.store().add("appVersions", v);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Session.login("p1");
        UIHelper.showSetting(Screens.host());
        Screens.click(Ui.next(SimpleBackActivity.class), com.calveria.plugin.settings.R.id.my_update_content);
    }

    /** The prompt's download button starts the service in download mode; runs it and returns it. */
    private UpdateService download() {
        Ui.next(UpdateTipActivity.class);
        Ui.click(Ui.dialog(), lang(com.calveria.lib.language.R.string.dowload));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdateService.PARAM_START_DOWNLOAD, started.getIntExtra(UpdateService.INTENT_DATA, 0));
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        publish("files/app-v2.apk", 0);
        UpdateService service = download();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Ui.waitFor(() -> AccountCache.getUpdateApk(2), 10000));
        File apk = new UpdateCenter.UpdateInfo(new com.calveria.common.bean.AppVersionBean()) {{ newVersionCode = 2; }}.apkFile();
        assertTrue(apk + " " + java.util.Arrays.toString(apk.getParentFile().list()), apk.length() > 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(nm).size());
        Intent[] install = {null};
        Ui.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertNotNull("installer not opened", install[0]);
        // without the "install unknown apps" grant the library asks for it first, then opens the installer
        assertEquals("com.yanzhenjie.permission.bridge.BridgeActivity", install[0].getComponent().getClassName());
    }

    @Test
    public void failedDownloadTellsTheUserAndStops() {
        publish("files/no-such.apk", 0);
        UpdateService service = download();
        assertTrue(Ui.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(AccountCache.getUpdateApk(2));
    }

    @Test
    public void mainChecksAfterStartAndStaysQuietWhenNewest() {
        Session.login("p1");
        // as the splash screen opens it: with the (here empty) announcements, after which Main checks
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), com.calveria.plugin.main.MainActivity.class).putExtra("datas", "[]");
        Robolectric.buildActivity(com.calveria.plugin.main.MainActivity.class, fromSplash).setup();
        Ui.settle(1500);
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(UpdateTipActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }

        JsonObject v = new JsonObject();
        v.addProperty("id", 2);
        v.addProperty("versionNo", "1.0.1");
        v.addProperty("publishUrl", "files/app-v2.apk");
        v.addProperty("forceUpdate", 0);
        StubServer.store().add("appVersions", v);
        Robolectric.buildActivity(com.calveria.plugin.main.MainActivity.class, fromSplash).setup();
        assertEquals("1.0.1", ((UpdateCenter.UpdateInfo) Ui.next(UpdateTipActivity.class).getIntent().getSerializableExtra("data")).newVersionName);
    }

    @Test
    public void forcedUpdateOpensTheForcedScreen() {
        publish("files/app-v2.apk", 1);
        Ui.next(UpdateTipActivity.class);
        Ui.click(Ui.dialog(), lang(com.calveria.lib.language.R.string.dowload));
        assertNotNull(Ui.next(UpdateForceActivity.class));
    }
}
