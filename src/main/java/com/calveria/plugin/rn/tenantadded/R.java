package com.calveria.plugin.rn.tenantadded;

public final class R {
    private R() {
    }
}
