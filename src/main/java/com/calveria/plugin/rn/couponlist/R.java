package com.calveria.plugin.rn.couponlist;

public final class R {
    private R() {
    }
}
