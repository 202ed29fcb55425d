package com.calveria.testing;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.UIUtils;

import java.io.IOException;
import java.net.BindException;

import server.StubServer;

/**
 * The server stand-in for tests: on its port (server.port, else 18080), or, while another test run holds that port,
 * on a free one that the app is pointed at (the per-flavor server address of AccountCache, which Utils.getIp reads
 * first).
 */
public final class LocalServer {
    private LocalServer() {
    }

    /** In @BeforeClass. */
    public static void start() throws IOException {
        try {
            StubServer.start(StubServer.DEFAULT_PORT);
        } catch (BindException e) {
            StubServer.start(0);
        }
    }

    /** In @Before, before the app's first request of the run. */
    public static void point() {
        if (StubServer.port() != StubServer.DEFAULT_PORT) {
            AccountCache.saveOtherIp("http://127.0.0.1:" + StubServer.port() + "/",
                    UIUtils.getString(com.calveria.lib.language.R.string.flavor));
        }
    }
}
