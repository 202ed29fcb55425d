/*
 * Pairs rent codes 0, 1 and 3 with display labels, and the static getName maps a stored code back
 * to its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumEstateRentStatus {

	EZRO("待租", 0), ONE("租用中", 1), All("全部", 3);

	private String  name;
	private Integer index;

	private EnumEstateRentStatus(String name, Integer index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * No constant uses 2, so getName(2) falls through to EZRO's label. Null gives an empty string.
	 */
	public static String getName(Integer code) {
		if (code == null)
			return "";
		if (code == 0)
			return EZRO.name;
		if (code == 1)
			return ONE.name;
		if (code == 3)
			return All.name;

		return EZRO.name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}
