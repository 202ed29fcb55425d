/*
 * Integer constants shared in this package; PayFragment passes INDEX_SET_PAY_PWD to the password
 * setup flow.
 */
package com.calveria.plugin.balance;

public interface Constant {
    public static final int MAX_PRECHARG_HISTORY_NUM = 20;

    public static final int INDEX_MODIFY_PAY_PWD = 2;
    public static final int INDEX_SET_PAY_PWD = 3;
}
