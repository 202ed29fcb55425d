package com.vallalin.saas.beans.base;

/**
 * Base of the server's entities: an id and a name. Entities sort by id, entities without an id
 * last.
 */
public class CEntityBean implements Comparable<CEntityBean> {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(CEntityBean o) {
        if (o == null || o.id == null) {
            return id == null ? 0 : -1;
        }
        if (id == null) {
            return 1;
        }
        return id.compareTo(o.id);
    }
}
