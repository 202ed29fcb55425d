/*
 * Holds search criteria for reconciliation records on top of CommonKey's paging. The criteria are
 * an id, a channel, error and revised flags, a file name, and string ranges for creation and bill
 * dates. Equality and hashing look only at id, so two keys with different filters but the same id
 * are equal.
 */
package com.vallalin.saas.beans.financial.key;

import com.vallalin.saas.beans.query.CommonKey;

public class ReconciliationRecordKeyVo extends CommonKey {

	private String createTime;

	private String minCreateTime;

	private String maxCreateTime;

	/**
	 * Dates are kept as strings, and no format is checked here.
	 */
	private String minBillDate;

	private String maxBillDate;

	public ReconciliationRecordKeyVo() {
		super();
	}

	/**
	 * Passes the page number and size to CommonKey unchanged.
	 */
	public ReconciliationRecordKeyVo(Integer pageNo, Integer pageSize) {
		super(pageNo, pageSize);
	}

	private Integer id;

	private Integer channel;

	private Boolean isError;

	private String fileName;

	private Boolean isRevised;

	private String revisedTime;

	private String billDate;

	public String getMinCreateTime() {
		return minCreateTime;
	}

	public String getMaxCreateTime() {
		return maxCreateTime;
	}

	public String getMinBillDate() {
		return minBillDate;
	}

	public String getMaxBillDate() {
		return maxBillDate;
	}

	public void setMinCreateTime(String minCreateTime) {
		this.minCreateTime = minCreateTime;
	}

	public void setMaxCreateTime(String maxCreateTime) {
		this.maxCreateTime = maxCreateTime;
	}

	public void setMinBillDate(String minBillDate) {
		this.minBillDate = minBillDate;
	}

	public void setMaxBillDate(String maxBillDate) {
		this.maxBillDate = maxBillDate;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Boolean getIsError() {
		return isError;
	}

	public void setIsError(Boolean isError) {
		this.isError = isError;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		// Trims surrounding whitespace, so "  a.csv " is stored as "a.csv". Null stays null.
		this.fileName = fileName == null ? null : fileName.trim();
	}

	public Boolean getIsRevised() {
		return isRevised;
	}

	public void setIsRevised(Boolean isRevised) {
		this.isRevised = isRevised;
	}

	public String getRevisedTime() {
		return revisedTime;
	}

	public void setRevisedTime(String revisedTime) {
		this.revisedTime = revisedTime;
	}

	/**
	 * Only id feeds the hash: id 5 gives 31 * 1 + 5 = 36, and a null id gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so a subclass instance never equals a
		// ReconciliationRecordKeyVo.
		if (getClass() != obj.getClass())
			return false;
		ReconciliationRecordKeyVo other = (ReconciliationRecordKeyVo) obj;
		// Two null ids count as equal; otherwise Integer.equals compares the values.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints id, createTime, channel, isError, fileName, isRevised and revisedTime. billDate
		// and the min and max range fields are not printed.
		return "ReconciliationRecord [id=" + id + ", createTime=" + createTime + ", channel=" + channel + ", isError=" + isError + ", fileName=" + fileName + ", isRevised=" + isRevised + ", revisedTime=" + revisedTime + "]";
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

}
