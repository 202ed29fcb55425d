package com.calveria.plugin.rn.webview;

public final class R {
    private R() {
    }
}
