/*
 * Offers one static, parameterless go2LockList method whose body performs no work.
 */
package com.calveria.plugin.home.utils;

public class InLockList {
    public static void go2LockList() {
    }
}
