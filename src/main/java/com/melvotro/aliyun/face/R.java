package com.melvotro.aliyun.face;

public final class R {

    /**
     * Don't let anyone instantiate this class.
     */
    private R() {
    }
}
