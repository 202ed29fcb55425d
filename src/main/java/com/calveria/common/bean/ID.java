/*
 * Read-only holder of a single string id.
 */
package com.calveria.common.bean;

public class ID {
    private String id;

    public String getId() {
        return id;
    }
}
