package com.calveria.plugin.rn.owner.model;

/**
 * Counts of a lock's temporary authorizations: in use and not yet in use.
 */
public class AuthRecordCountMo {

    private String isUsing;
    private String notUsing;

    public String getIsUsing() {
        return isUsing;
    }

    public String getNotUsing() {
        return notUsing;
    }
}
