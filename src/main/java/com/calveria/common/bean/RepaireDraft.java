/*
 * Holds a whole repair request that was not sent: the type, the text, the photos, the permission
 * flag and the chosen date and period. The constructor sets every field once, and none of them
 * changes afterwards. isEmpty decides whether the draft holds anything worth keeping.
 */
package com.calveria.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unsent repair request with its photos, cached whole until the next visit.
 */
public class RepaireDraft implements Serializable {
    /**
     * The sentinel -9991 in isEmpty is compared against this field, so no real repair type may use
     * that value.
     */
    private int type;
    private String typeName;
    private String input;
    /**
     * Serializing the draft also serializes this list, so every PhotoData in it must itself be
     * Serializable or writing the draft fails.
     */
    private ArrayList<PhotoData> photos;
    private boolean allowed;
    private String selectDateStr;
    private String selectPeriodKey;

    public RepaireDraft(int type, String typeName, String input, ArrayList<PhotoData> photos, boolean allowed,
                        String selectDateStr, String selectPeriodKey) {
        this.type = type;
        this.typeName = typeName;
        this.input = input;
        // The caller's list is stored by reference and not copied, so later edits to that list
        // change the draft too.
        this.photos = photos;
        this.allowed = allowed;
        this.selectDateStr = selectDateStr;
        this.selectPeriodKey = selectPeriodKey;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getInput() {
        return input;
    }

    public ArrayList<PhotoData> getPhotos() {
        return photos;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public String getSelectDateStr() {
        return selectDateStr;
    }

    public String getSelectPeriodKey() {
        return selectPeriodKey;
    }

    /**
     * True when no repair type, text or photo was given.
     */
    public boolean isEmpty() {
        // All three tests must pass. Text made only of spaces still counts as input. allowed,
        // typeName, date and period are not checked, so a draft holding only a date still reports
        // empty.
        return type == -9991 && (input == null || input.length() == 0) && (photos == null || photos.isEmpty());
    }
}
