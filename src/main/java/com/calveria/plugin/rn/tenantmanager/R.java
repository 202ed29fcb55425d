package com.calveria.plugin.rn.tenantmanager;

public final class R {
    private R() {
    }
}
