/*
 * Collects size suffix strings in a list that is created only when first needed. Each entry is
 * either built from a width and an optional height or taken as given. The list stays null until
 * the first accepted add, so getSizeList can return null.
 */
package com.vallalin.saas.beans.files.compress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompressKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> sizeList;

	public CompressKey() {
		super();
	}

	public CompressKey(String widthAndheight) {
		this.addCompressSizeStr(widthAndheight);
	}

	public List<String> getSizeList() {
		return sizeList;
	}

	public void setSizeList(List<String> sizeList) {
		this.sizeList = sizeList;
	}

	/**
	 * Width 200 with height 100 gives "_200_100", and width 200 with no height gives "_200". A
	 * null width adds nothing, and duplicates are kept.
	 */
	public void addCompressSize(Integer width, Integer height) {
		if (width != null) {
			StringBuffer sizeKey = new StringBuffer("_" + width);
			if (height != null) {
				sizeKey.append("_" + height);
			}
			if (this.sizeList == null) {
				this.sizeList = new ArrayList<String>();
			}
			this.sizeList.add(sizeKey.toString());
		}
	}

	public void addCompressSizeStr(String widthAndheight) {
		if (widthAndheight != null && !"".equals(widthAndheight)) {
			if (this.sizeList == null) {
				this.sizeList = new ArrayList<String>();
			}
			this.sizeList.add(widthAndheight);
		}
	}
}
