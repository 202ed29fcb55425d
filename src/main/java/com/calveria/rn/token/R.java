package com.calveria.rn.token;

public final class R {
    private R() {
    }
}
