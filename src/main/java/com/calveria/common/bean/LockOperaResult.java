/*
 * Holds the outcome of a lock operation: whether it succeeded, the key, log id, lock model and
 * type, the open and door-status commands, a remark and device values. It is a plain mutable
 * holder with getters and setters and no checks or logic.
 */
package com.calveria.common.bean;

public class LockOperaResult {

	/**
	 * 成功与否
	 */
	private Boolean success;
	/**
	 * 密钥
	 */
	private LockKeyVo key;
	/**
	 * 日志id
	 */
	private Integer logId;
	/**
	 * 锁型号
	 */
	private String lockModel;
	/**
	 * 锁类型
	 */
	private String lockType;

	/**
	 * 重要，开锁补锁指令
	 */
	private String openCommand;

	/**
	 * 读卡补锁指令
	 */
	private String doorStatusCode;

	// 锁备注信息
	private String remark;

	private String seqNum;

	private String lockmac;

	private String platformType;
	/**
	 * 开锁时使用
	 */
	private String keyPwd;

	public String getLockmac() {
		return lockmac;
	}

	public void setLockmac(String lockmac) {
		this.lockmac = lockmac;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getOpenCommand() {
		return openCommand;
	}

	public void setOpenCommand(String openCommand) {
		this.openCommand = openCommand;
	}

	public String getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * Boxed, so it is null until set. Unboxing it in a condition throws NullPointerException,
	 * while Boolean.TRUE.equals(getSuccess()) treats null as not successful.
	 */
	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public LockKeyVo getKey() {
		return key;
	}

	public void setKey(LockKeyVo key) {
		this.key = key;
	}

	/**
	 * An Integer here while LockInfo keeps logId as a String, so moving it across needs a
	 * conversion that also handles null.
	 */
	public Integer getLogId() {
		return logId;
	}

	public void setLogId(Integer logId) {
		this.logId = logId;
	}

	public String getLockModel() {
		return lockModel;
	}

	public void setLockModel(String lockModel) {
		this.lockModel = lockModel;
	}

	public String getLockType() {
		return lockType;
	}

	public void setLockType(String lockType) {
		this.lockType = lockType;
	}

	public String getDoorStatusCode() {
		return doorStatusCode;
	}

	public void setDoorStatusCode(String doorStatusCode) {
		this.doorStatusCode = doorStatusCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getKeyPwd() {
		return keyPwd;
	}

	public void setKeyPwd(String keyPwd) {
		this.keyPwd = keyPwd;
	}
}
