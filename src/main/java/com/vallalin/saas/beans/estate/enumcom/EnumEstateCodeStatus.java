/*
 * Pairs the integer codes 0 and 1 with display labels, and the static getName turns a stored code
 * back into its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumEstateCodeStatus {

	EZRO("未打码", 0), ONE("已打码", 1);

	private String name;
	private int    index;

	private EnumEstateCodeStatus(String name, Integer index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Null gives an empty string, and any code other than 0 or 1 (such as the 11 in main) falls
	 * back to EZRO's label.
	 */
	public static String getName(Integer code) {
		if (code == null)
			return "";
		if (code == 0)
			return EZRO.name;
		if (code == 1)
			return ONE.name;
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

	public static void main(String[] args) {
		String name = EnumEstateCodeStatus.getName(11);
		System.out.print(name);
	}
}
