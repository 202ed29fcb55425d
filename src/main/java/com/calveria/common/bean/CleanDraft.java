/*
 * Immutable snapshot of a clean request form: type and type name, start time, allowed flag,
 * comment, and chosen date and period key.
 */
package com.calveria.common.bean;

import java.io.Serializable;

/**
 * Unsent clean request, cached whole until the next visit.
 */
public class CleanDraft implements Serializable {
    private int type;
    private String typeName;
    private String startTime;
    private boolean allowed;
    private String comment;
    private String selectDateStr;
    private String selectPeriodKey;

    /**
     * Takes every field at once; there are no setters, so a changed form needs a new draft.
     */
    public CleanDraft(int type, String typeName, String startTime, boolean allowed, String comment,
                      String selectDateStr, String selectPeriodKey) {
        this.type = type;
        this.typeName = typeName;
        this.startTime = startTime;
        this.allowed = allowed;
        this.comment = comment;
        this.selectDateStr = selectDateStr;
        this.selectPeriodKey = selectPeriodKey;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public String getComment() {
        return comment;
    }

    public String getSelectDateStr() {
        return selectDateStr;
    }

    public String getSelectPeriodKey() {
        return selectPeriodKey;
    }

    /**
     * True when neither a clean type nor a comment was given.
     */
    public boolean isEmpty() {
        // Both must hold: type equal to -9990 and a null or zero-length comment; so (-9990, null)
        // and (-9990, "") are empty, while (-9990, " ") or (3, null) are not.
        return type == -9990 && (comment == null || comment.length() == 0);
    }
}
