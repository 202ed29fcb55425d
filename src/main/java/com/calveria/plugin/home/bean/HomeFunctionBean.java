package com.calveria.plugin.home.bean;

/**
 * One entry of the home function grid. Entries with the same id are equal.
 */
public class HomeFunctionBean {
    private int funId;
    private String name;

    public HomeFunctionBean(int funId, String name) {
        this.funId = funId;
        this.name = name;
    }

    public int getFunId() {
        return funId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HomeFunctionBean && ((HomeFunctionBean) o).funId == funId;
    }

    @Override
    public int hashCode() {
        return funId;
    }
}
