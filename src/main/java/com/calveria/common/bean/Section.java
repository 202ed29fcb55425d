/*
 * One entry of a filter menu, with an id, a code and a display name. The name-only and
 * name-plus-code constructors build local entries, while the setters let entries be filled step by
 * step.
 */
package com.calveria.common.bean;

/**
 * One entry of the region and metro filter menus.
 */
public class Section {
    private String id;
    private String code;
    private String name;

    public Section() {
    }

    public Section(String name) {
        this.name = name;
    }

    public Section(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns null for an entry built with the no-argument constructor until setName is
        // called.
        return name;
    }
}
