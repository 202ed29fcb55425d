package com.calveria.common.bean;

import java.util.List;

/**
 * A person found by mobile and the locks the tenant may grant to them.
 */
public class TAvailableLocksBean {
    private Person person;
    private List<DoorlockPrivilegeBean> locks;

    public Person getPerson() {
        return person;
    }

    public List<DoorlockPrivilegeBean> getLocks() {
        return locks;
    }

    public static class Person {
        private String id;

        public String getId() {
            return id;
        }
    }
}
