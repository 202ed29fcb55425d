/*
 * Pairs status codes 0 through 5 with display labels, with ALL at 5, and the static getName maps a
 * stored integer code back to its label.
 */
package com.vallalin.saas.beans.estate.enumcom;

public enum EnumEstateNewStatus {

	EZRO("没有选择", 0), ONE("完好", 1), TWO("损坏", 2), THREE("报废确认中", 3), FOUR("已经报废", 4), ALL("全部", 5);

	private String name;
	private int    index;

	private EnumEstateNewStatus(String name, Integer index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Null gives an empty string, and codes outside 0 to 5, such as the 11 used in main, give
	 * EZRO's label.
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
		if (code == 3)
			return THREE.name;
		if (code == 4)
			return FOUR.name;
		if (code == 5)
			return ALL.name;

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
		String name = EnumEstateNewStatus.getName(11);
		System.out.print(name);
	}
}
