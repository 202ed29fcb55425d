/*
 * Carries one configuration row for a center. It pairs a bill subject with a parameter code and
 * value, adds a second subject/value pair, and keeps display names for each. setSubjectOther and
 * setParamOtherValue fill subjectOtherName and paramOtherValueDesc at set time. subjectName and
 * paramValueDesc are filled only when getSubject and getParamValue are called. Recognised codes
 * come from BillSubjectEnum (two subjects) and ArrearageEffect (four effects); any other code
 * leaves the matching name as it was.
 */
package com.vallalin.saas.beans.aptproduct.managercenter;

import com.vallalin.saas.basic.constants.ArrearageEffect;
import com.vallalin.saas.basic.constants.bill.BillSubjectEnum;

import java.io.Serializable;

public class CentralizedSubjectParamCfgVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer centerId;

	private String centerName;

	private String subject;
	
	/**
	 * Set directly or refreshed by getSubject, so read it after getSubject if it must follow the
	 * subject code.
	 */
	private String subjectName;

    private String paramCode;

    private String paramValue;
    
	/**
	 * Updated only when getParamValue runs, so it stays null until then unless set directly.
	 */
	private String paramValueDesc;

    private String subjectOther;

    private String subjectOtherName;

    private String paramOtherValue;

    private String paramOtherValueDesc;

	public String getSubjectOther() {
		return subjectOther;
	}

	public void setSubjectOther(String subjectOther) {
        // Codes are matched as given, without the trimming that setSubject applies.
        if(subjectOther != null){
            if(BillSubjectEnum.RENT_ROOM.getCode().equals(subjectOther)){
                this.subjectOtherName = BillSubjectEnum.RENT_ROOM.getName();
            }else if(BillSubjectEnum.RESOURCE_POWER_RATE.getCode().equals(subjectOther)){
                this.subjectOtherName = BillSubjectEnum.RESOURCE_POWER_RATE.getName();
            }
        }
		// Stored after the name is derived; a later setSubjectOtherName call replaces the derived
		// name.
		this.subjectOther = subjectOther;
	}

	public String getSubjectOtherName() {
		return subjectOtherName;
	}

	public void setSubjectOtherName(String subjectOtherName) {
		this.subjectOtherName = subjectOtherName;
	}

	public String getParamOtherValue() {
		return paramOtherValue;
	}

	public void setParamOtherValue(String paramOtherValue) {
        // The same four-way lookup as getParamValue, but run at set time; a value outside
        // ArrearageEffect's four codes keeps the earlier description.
        if(paramOtherValue != null){
            if(ArrearageEffect.LOCK_DD.getCode().equals(paramOtherValue)){
                this.paramOtherValueDesc = ArrearageEffect.LOCK_DD.getName();
            }else if(ArrearageEffect.LOCK_DOOR.getCode().equals(paramOtherValue)){
                this.paramOtherValueDesc = ArrearageEffect.LOCK_DOOR.getName();
            }else if(ArrearageEffect.LOCK_DEVICE.getCode().equals(paramOtherValue)){
                this.paramOtherValueDesc = ArrearageEffect.LOCK_DEVICE.getName();
            }else if(ArrearageEffect.NO_EFFECT.getCode().equals(paramOtherValue)){
                this.paramOtherValueDesc = ArrearageEffect.NO_EFFECT.getName();
            }
        }
		this.paramOtherValue = paramOtherValue;
	}

	public String getParamOtherValueDesc() {
		return paramOtherValueDesc;
	}

	public void setParamOtherValueDesc(String paramOtherValueDesc) {
		this.paramOtherValueDesc = paramOtherValueDesc;
	}

	public String getParamValueDesc() {
		return paramValueDesc;
	}

	public void setParamValueDesc(String paramValueDesc) {
		this.paramValueDesc = paramValueDesc;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCenterId() {
		return centerId;
	}

	public void setCenterId(Integer centerId) {
		this.centerId = centerId;
	}

	public String getSubject() {
        // Reading the subject refreshes subjectName as a side effect; a code equal to RENT_ROOM's
        // code sets RENT_ROOM's name before returning.
        if(subject != null){
            if(BillSubjectEnum.RENT_ROOM.getCode().equals(subject)){
                this.subjectName = BillSubjectEnum.RENT_ROOM.getName();
            }else if(BillSubjectEnum.RESOURCE_POWER_RATE.getCode().equals(subject)){
                this.subjectName = BillSubjectEnum.RESOURCE_POWER_RATE.getName();
            }
        }
		return subject;
	}

	public void setSubject(String subject) {
		// Trimmed on write, so getSubject compares the trimmed code.
		this.subject = subject == null ? null : subject.trim();
	}

	public String getParamCode() {
	    // A null or empty code is replaced by "arrearage_effect" and stored in the field. Because
	    // setParamCode trims first, an all-space code also becomes this default.
	    if(paramCode==null || "".equals(paramCode)){
	        paramCode = "arrearage_effect";
	    }
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode == null ? null : paramCode.trim();
	}

	public String getParamValue() {
        // Refreshes paramValueDesc on every read from the value that setParamValue trimmed.
        if(paramValue != null){
            if(ArrearageEffect.LOCK_DD.getCode().equals(paramValue)){
                this.paramValueDesc = ArrearageEffect.LOCK_DD.getName();
            }else if(ArrearageEffect.LOCK_DOOR.getCode().equals(paramValue)){
                this.paramValueDesc = ArrearageEffect.LOCK_DOOR.getName();
            }else if(ArrearageEffect.LOCK_DEVICE.getCode().equals(paramValue)){
                this.paramValueDesc = ArrearageEffect.LOCK_DEVICE.getName();
            }else if(ArrearageEffect.NO_EFFECT.getCode().equals(paramValue)){
                this.paramValueDesc = ArrearageEffect.NO_EFFECT.getName();
            }
        }
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue == null ? null : paramValue.trim();
	}
}
