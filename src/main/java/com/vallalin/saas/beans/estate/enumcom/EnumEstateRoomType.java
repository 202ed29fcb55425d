/*
 * Pairs room-type codes 0, 1 and 2 with display labels, and the static getName maps a stored code
 * back to its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumEstateRoomType {

	EZRO("没有选择", 0), ONE("标配", 1), TWO("增配", 2);

	private String  name;
	private Integer index;

	private EnumEstateRoomType(String name, Integer index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Null gives an empty string, and any unmatched code, such as 7, gives EZRO's label.
	 */
	public static String getName(Integer code) {
		if (code == null)
			return "";
		if (code == 0)
			return EZRO.name;
		if (code == 1)
			return ONE.name;
		if (code == 2)
			return TWO.name;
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
