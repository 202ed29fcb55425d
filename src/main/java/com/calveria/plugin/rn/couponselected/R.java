package com.calveria.plugin.rn.couponselected;

public final class R {
    private R() {
    }
}
