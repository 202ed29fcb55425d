package com.calveria.common.base;

import com.calveria.common.utils.SettingHelper;

import java.io.IOException;

import server.StubServer;

/**
 * The application Robolectric runs in tests (one per test): starts the server stand-in afresh from its seed, and with
 * -Dserver.port points the app's saved server address (AccountCache.getOtherIp, which wins over base_url) at it.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        String port = System.getProperty("server.port");
        if (port != null) {
            SettingHelper.put(this, "ip_div" + getString(com.calveria.lib.language.R.string.flavor), "http://127.0.0.1:" + port + "/");
        }
        try {
            StubServer.start(StubServer.DEFAULT_PORT);
            StubServer.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
