package com.calveria.common.base;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.core.cache.DoorLockLogCache;
import com.calveria.common.utils.SettingHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.TimeZone;

import app.SdkRegisterCache;
import lock.register.SdkRegistrar;

import server.StubServer;

/**
 * The application Robolectric runs in tests (one per test): starts the server stand-in afresh from its seed, and with
 * -Dserver.port points the app's saved server address (AccountCache.getOtherIp, which wins over base_url) at it.
 * Screens of earlier tests are never destroyed, so each test also gets a new event bus, permission prompt queue and
 * browser repeat guard (a static time: a browser opened by the test before would drop this test's first one), and
 * the start registers the lock SDK afresh (SdkRegistrar, SdkRegisterCache hold the application they were made with) and
 * loads the lock caches afresh (DoorLockCache, DoorLockLogCache keep the list of the test that made them), as in a new
 * process. A device creates the app's content providers as its process starts, Robolectric only on first use: they are reached
 * once here. The hosts outside the app's server that the code names (the lock cloud, WeChat's OAuth, the pages pinged
 * to tell whether the phone is online) are settings: they point at the stand-in. The device has its Android id, as a
 * phone has from its first start (Robolectric leaves it empty), and the zone of the app's users and server, GMT+08. Frames follow the clock (a running
 * animation would otherwise draw frame after frame without time passing).
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f9c2a7d51e08b64");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        String port = System.getProperty("server.port");
        if (port != null) {
            SettingHelper.put(this, "ip_div" + getString(com.calveria.lib.language.R.string.flavor), "http://127.0.0.1:" + port + "/");
        }
        try {
            StubServer.start(StubServer.DEFAULT_PORT);
            StubServer.reset();
            String standIn = "http://127.0.0.1:" + StubServer.port() + "/";
            System.setProperty("lockcloud.url", standIn + "gateway/api/20190801/sdk/");
            System.setProperty("wechat.api.url", standIn);
            System.setProperty("herelink.reachability.url", standIn);
            System.setProperty("reachability.url", standIn);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field prompts = com.yanzhenjie.permission.bridge.RequestManager.class.getDeclaredField("sManager");
            prompts.setAccessible(true);
            prompts.set(null, null);
            Field browserOpened = com.calveria.common.UIHelper.class.getDeclaredField("lastOpenBroweserTime");
            browserOpened.setAccessible(true);
            browserOpened.setLong(null, 0);
            for (Class<?> cache : new Class<?>[]{DoorLockCache.class, DoorLockLogCache.class}) {
                Field instance = cache.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SdkRegistrar.instance = null;
        SdkRegisterCache.INSTANCE = null;
        super.onCreate();
        try {
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(p.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
