/*
 * Maps Short history codes 0 through 5 to display labels, and the static getName turns a stored
 * code back into its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumEstateHistoryType {
	EZRO("没有选择", (short) 0), ONE("创建", (short) 1), TWO("维护", (short) 2), THREE("保养", (short) 3), FOUR("报废申请",
			(short) 4), FIVE("资产信息编辑变更", (short) 5);

	private String name;
	private Short  index;

	private EnumEstateHistoryType(String name, Short index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Each `code == n` test unboxes the Short. Null returns an empty string, and an unmatched code
	 * such as 9 returns EZRO's label.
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
		if (code == 3)
			return THREE.name;
		if (code == 4)
			return FOUR.name;
		if (code == 5)
			return FIVE.name;
		return EZRO.name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Enum constants are shared, so this setter changes the label for every user of that constant.
	 */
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
		String name = EnumEstateHistoryType.getName((short) 1);
		System.out.print(name);
	}
}
