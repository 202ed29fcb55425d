/*
 * Holds one tenant's holder flag, head picture URL, name, age, sex code and mobile, read through
 * getters.
 */
package com.vallalin.saas.beans.roomrent;

/**
 * A tenant of a room; roomHolder 1 is the main tenant, sex "1048001" is male.
 */
public class CustomTenantInfoBean {
    /**
     * This is boxed and may be null; Integer.valueOf(1).equals(roomHolder) avoids unboxing it.
     */
    private Integer roomHolder;
    private String headPicURL;
    private String customName;
    private Integer age;
    /**
     * The sex is a String code compared by equals, not a number.
     */
    private String sex;
    private String mobile;

    public Integer getRoomHolder() {
        return roomHolder;
    }

    public String getHeadPicURL() {
        return headPicURL;
    }

    public String getCustomName() {
        return customName;
    }

    public Integer getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }
}
