package com.welvalin.rn.back;

public final class R {
    private R() {
    }
}
