/*
 * Read-only list reply whose nested ListPendKeyBean items each give a lock id, lock type, customer
 * id and keyboard password.
 */
package com.calveria.common.bean;

import java.util.List;

/**
 * Keyboard passwords waiting to be deleted from locks.
 */
public class PendKeyboardBean {
    private List<ListPendKeyBean> list;

    public List<ListPendKeyBean> getList() {
        return list;
    }

    public static class ListPendKeyBean {
        private String lockId;
        private String locktype;
        /**
         * customerId is a primitive int, so a missing value reads as 0 rather than null.
         */
        private int customerId;
        private String keyboardPwd;

        public String getLockId() {
            return lockId;
        }

        public String getLocktype() {
            return locktype;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getKeyboardPwd() {
            return keyboardPwd;
        }
    }
}
