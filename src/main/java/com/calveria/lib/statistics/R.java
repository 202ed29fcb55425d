package com.calveria.lib.statistics;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
