/*
 * Pairs place codes 0, 1 and 2, stored as Short, with display labels, and the static getName maps
 * a stored code back to its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumPlaceType {

	EZRO("没有选择", (short) 0), ONE("仓库", (short) 1), TWO("客房", (short) 2);

	private String name;
	private Short  index;

	private EnumPlaceType(String name, Short index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * The Short is unboxed for each comparison. Null returns an empty string and unmatched codes
	 * return EZRO's label.
	 */
	public static String getName(Short code) {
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

	public Short getIndex() {
		return index;
	}

	public void setIndex(Short index) {
		this.index = index;
	}

	public static void main(String[] args) {
		String name = EnumPlaceType.getName((short) 1);
		System.out.print(name);
	}

}
