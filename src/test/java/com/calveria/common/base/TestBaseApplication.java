package com.calveria.common.base;

import com.calveria.common.utils.SettingHelper;

/**
 * The application Robolectric runs in tests: with -Dserver.port it points the app's saved server address
 * (AccountCache.getOtherIp, which wins over base_url) at the server stand-in on that port.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        String port = System.getProperty("server.port");
        if (port != null) {
            SettingHelper.put(this, "ip_div" + getString(com.calveria.lib.language.R.string.flavor), "http://127.0.0.1:" + port + "/");
        }
        super.onCreate();
    }
}
