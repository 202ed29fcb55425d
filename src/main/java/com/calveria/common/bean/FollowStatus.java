/*
 * Read-only follow flag; false unless filled, since it is a primitive boolean.
 */
package com.calveria.common.bean;

public class FollowStatus {
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }
}
