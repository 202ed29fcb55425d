/*
 * Carries a bill subject's id, name, description and priority. Each string setter trims its input.
 * equals and hashCode use only subjectId, so two bills with the same id but different names or
 * priorities count as equal.
 */
package com.vallalin.saas.beans.system;

import java.io.Serializable;

public class AccountBillVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            subjectId;

    private String            subjectName;

    private String            subjectDesc;

    private Integer           priority;

    public AccountBillVo() {
        super();
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        // Trimming stores " A01 " and "A01" as the same value, so the two bills are equal.
        this.subjectId = subjectId == null ? null : subjectId.trim();
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName == null ? null : subjectName.trim();
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc == null ? null : subjectDesc.trim();
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only subjectId feeds the hash, matching equals; a null id gives 31 * 1 + 0 = 31.
        result = prime * result + (subjectId == null ? 0 : subjectId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass never equals an AccountBillVo,
        // even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AccountBillVo other = (AccountBillVo) obj;
        if (subjectId == null) {
            if (other.subjectId != null) {
                return false;
            }
        } else if (!subjectId.equals(other.subjectId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only id and name; description and priority are left out.
        return "AccountBill [subjectId=" + subjectId + ", subjectName=" + subjectName + "]";
    }

}
