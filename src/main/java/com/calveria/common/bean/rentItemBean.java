package com.calveria.common.bean;

/**
 * One deposit or rent line of a contract; amounts are numeric strings.
 */
public class rentItemBean {
    private String subject;
    private String subjectName;
    private String stAmount;
    private String stPrice;

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getStAmount() {
        return stAmount;
    }

    public String getStPrice() {
        return stPrice;
    }
}
