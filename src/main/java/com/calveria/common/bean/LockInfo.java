/*
 * Carries one lock's data for a person and room so it can be passed between Android components:
 * lock model, terminal id and name, keys and passwords, validity and keyboard flags, battery power
 * and several device codes. An instance is built either from a DoorlockPrivilegeBean plus person
 * and room ids, or rebuilt from a Parcel through CREATOR. Other values arrive through setters.
 * writeToParcel and the Parcel constructor form one pair that must handle the same fields in the
 * same order. Nullable Boolean flags travel as one byte each, so a null flag survives the round
 * trip.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LockInfo implements Parcelable {

	/**
	 * 人员id
	 */
	private String personId;
	/**
	 * 房间id
	 */
	private String roomId;
	/**
	 * 锁型号
	 */
	private String lockModel;
	/**
	 * 锁终端id
	 */
	private String tdId;
	/**
	 * 锁名称
	 */
	private String tdName;
	/**
	 * 日志id
	 */
	private String logId;
	/**
	 * 密钥
	 */
	private LockKeyVo key;
	/**
	 * 时间
	 */
	private Date time;
	/**
	 * 日志描述
	 */
	private String log;
	/**
	 * 电池电量
	 */
	private int power = -1;
	/**
	 * 永久密码
	 */
	private String fixPwd;
	/**
	 * 是否在有效期内
	 */
	private Boolean effective;
	/**
	 * 是否支持键盘钥匙
	 */
	private Boolean keyboardAble;
	/**
	 * 是否补锁
	 */
	private Boolean canBeLocked;

	/**
	 * 键盘密码是否可删
	 */
	private Boolean keyboardCanDel;

	/**
	 * Kept as a plain string with no parsing here; it is copied from the privilege bean and
	 * carried through the parcel.
	 */
	private String keyboardLimitEndTime;
	/**
	 * 键盘钥匙密码
	 */
	private String keyboardPwd;
	/**
	 * jsSync
	 */
	private JSSyncKey jsSyncKey;

	/**
	 * 单行删除
	 */
	private Boolean singleDelete;

	/**
	 * 是否是锁的主人
	 */
	private boolean isOwner;

	/**
	 * Aliyun用户的Token
	 */
	private String aliyunToken;

	/**
	 * Ticket Id
	 */
	private String ticketBid;

	/**
	 * 对时
	 */
	private JSDoorLockSetTimeMo jSDoorLockSetTimeMo;

	/**
	 * Set only through setSeqNum; it is neither copied from the privilege bean nor written to a
	 * parcel.
	 */
	private String seqNum;

	private String keyboardPwdVersion;

	private String lockid;

	private String openCommand;

	private String cardKey;

	private String privilegeTypeCode;

	private String isActivate;

	private String lockmac;

	private String platformType;

	private String control;

	private String controlMessage;

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so adding, dropping or reordering a read on either side shifts every later value into
	 * the wrong field. Fields that writeToParcel skips stay null here, and power takes the written
	 * int instead of -1.
	 */
	protected LockInfo(Parcel in) {
		personId = in.readString();
		roomId = in.readString();
		lockModel = in.readString();
		tdId = in.readString();
		tdName = in.readString();
		logId = in.readString();
		log = in.readString();
		power = in.readInt();
		fixPwd = in.readString();
		// Decodes a nullable Boolean: 0 means null, 1 means true and any other byte means false.
		// For example, a false flag is written as 2; 2 is not 0 and 2 == 1 is false, so it reads
		// back as false rather than null.
		byte tmpEffective = in.readByte();
		effective = tmpEffective == 0 ? null : tmpEffective == 1;
		byte tmpKeyboardAble = in.readByte();
		keyboardAble = tmpKeyboardAble == 0 ? null : tmpKeyboardAble == 1;
		byte tmpCanBeLocked = in.readByte();
		canBeLocked = tmpCanBeLocked == 0 ? null : tmpCanBeLocked == 1;
		byte tmpKeyboardCanDel = in.readByte();
		keyboardCanDel = tmpKeyboardCanDel == 0 ? null : tmpKeyboardCanDel == 1;
		keyboardLimitEndTime = in.readString();
		keyboardPwd = in.readString();
		byte tmpSingleDelete = in.readByte();
		singleDelete = tmpSingleDelete == 0 ? null : tmpSingleDelete == 1;
		// isOwner is a primitive, so only 1 and 0 are written, and any non-zero byte reads as
		// true.
		isOwner = in.readByte() != 0;
		aliyunToken = in.readString();
		ticketBid = in.readString();
		keyboardPwdVersion = in.readString();
		privilegeTypeCode = in.readString();
		cardKey = in.readString();
		isActivate = in.readString();
		lockid = in.readString();
		lockmac = in.readString();
		platformType = in.readString();
		control = in.readString();
		controlMessage = in.readString();
	}



	/**
	 * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
	 * and newArray to size arrays, whose slots start as null.
	 */
	public static final Creator<LockInfo> CREATOR = new Creator<LockInfo>() {
		@Override
		public LockInfo createFromParcel(Parcel in) {
			return new LockInfo(in);
		}

		@Override
		public LockInfo[] newArray(int size) {
			return new LockInfo[size];
		}
	};

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getControlMessage() {
		return controlMessage;
	}

	public void setControlMessage(String controlMessage) {
		this.controlMessage = controlMessage;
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
	 * Returns the same field as isEffective, possibly null. Unboxing it into a boolean throws
	 * NullPointerException when the flag was never given.
	 */
	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

	public String getPrivilegeTypeCode() {
		return privilegeTypeCode;
	}

	public void setPrivilegeTypeCode(String privilegeTypeCode) {
		this.privilegeTypeCode = privilegeTypeCode;
	}

	public String getCardKey() {
		return cardKey;
	}

	public void setCardKey(String cardKey) {
		this.cardKey = cardKey;
	}

	public String getIsActivate() {
		return isActivate;
	}

	public void setIsActivate(String isActivate) {
		this.isActivate = isActivate;
	}

	public String getLockmac() {
		return lockmac;
	}

	public void setLockmac(String lockmac) {
		this.lockmac = lockmac;
	}

	public String getAliyunToken() {
		return aliyunToken;
	}

	public void setAliyunToken(String aliyunToken) {
		this.aliyunToken = aliyunToken;
	}

	public String getTicketBid() {
		return ticketBid;
	}

	public void setTicketBid(String ticketBid) {
		this.ticketBid = ticketBid;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getLockModel() {
		return lockModel;
	}

	public String getTdId() {
		return tdId;
	}

	public String getTdName() {
		return tdName;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	/**
	 * Copies the lock values from doorlockPrivilege, which must not be null because it is
	 * dereferenced on the first copy. The fields logId, key, time, log, fixPwd, jsSyncKey,
	 * aliyunToken, ticketBid, jSDoorLockSetTimeMo, seqNum and openCommand stay null, isOwner stays
	 * false and power stays -1 until set.
	 */
	public LockInfo(String personId, String roomId,
                    DoorlockPrivilegeBean doorlockPrivilege) {
		this.personId = personId;
		this.roomId = roomId;
		this.lockModel = doorlockPrivilege.getLockModel();
		this.tdId = doorlockPrivilege.getTdId();
		this.effective = doorlockPrivilege.getEffective();
		this.keyboardAble = doorlockPrivilege.getKeyboardAble();
		this.canBeLocked = doorlockPrivilege.getCanBeLocked();
		this.tdName = doorlockPrivilege.getTdName();
		this.keyboardCanDel = doorlockPrivilege.isKeyboardCanDel();
		this.keyboardLimitEndTime = doorlockPrivilege.getKeyboardLimitEndTime();
		this.keyboardPwd = doorlockPrivilege.getKeyboardPwd();
		this.singleDelete = doorlockPrivilege.isSingleDelete();
		this.keyboardPwdVersion = doorlockPrivilege.getKeyboardPwdVersion();
		this.privilegeTypeCode = doorlockPrivilege.getPrivilegeTypeCode();
		this.cardKey = doorlockPrivilege.getCardKey();
		this.isActivate = doorlockPrivilege.getIsActivate();
		this.lockid = doorlockPrivilege.getLockid();
		this.lockmac = doorlockPrivilege.getLockmac();
		this.platformType = doorlockPrivilege.getPlatformType();
		this.control = doorlockPrivilege.getControl();
		this.controlMessage = doorlockPrivilege.getControlMessage();
	}

	public String getLogId() {
		return logId;
	}

	public void setLockModel(String lockModel) {
		this.lockModel = lockModel;
	}

	public LockKeyVo getKey() {
		return key;
	}

	public void setKey(LockKeyVo key) {
		this.key = key;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * On an instance from the privilege constructor this is -1 until setPower is called; after
	 * unparceling it is whatever int was written.
	 */
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getFixPwd() {
		return fixPwd;
	}

	public void setFixPwd(String fixPwd) {
		this.fixPwd = fixPwd;
	}

	/**
	 * 时间是否有效
	 *
	 * @return true 有效
	 */
	public Boolean isEffective() {
		return effective;
	}

	/**
	 * 是否可以键盘开锁
	 *
	 * @return true 是
	 */
	public Boolean isKeyboardAble() {
		return keyboardAble;
	}

	/**
	 * 是否可以补锁
	 *
	 * @return true 可以补锁
	 */
	public Boolean isCanBeLocked() {
		return canBeLocked;
	}

	/**
	 * 键盘权限结束日期
	 */
	public String getKeyboardLimitEndTime() {
		return keyboardLimitEndTime;
	}

	/**
	 * 键盘密码
	 */
	public String getKeyboardPwd() {
		return keyboardPwd;
	}

	/**
	 * Null when the source bean gave no value; the parcel keeps that null by writing the 0 byte.
	 */
	public Boolean isKeyboardCanDel() {
		return keyboardCanDel;
	}

	public JSSyncKey getJsSyncKey() {
		return jsSyncKey;
	}

	public void setJsSyncKey(JSSyncKey jsSyncKey) {
		this.jsSyncKey = jsSyncKey;
	}

	/**
	 * 键盘密码可真删
	 */
	public Boolean isSingleDelete() {
		return singleDelete;
	}

	/**
	 * Backed by a primitive, so it defaults to false rather than null, unlike the other flags.
	 */
	public boolean isOwner() {
		return isOwner;
	}

	public void setOwner(boolean owner) {
		isOwner = owner;
	}

	public JSDoorLockSetTimeMo getjSDoorLockSetTimeMo() {
		return jSDoorLockSetTimeMo;
	}

	public void setjSDoorLockSetTimeMo(
			JSDoorLockSetTimeMo jSDoorLockSetTimeMo) {
		this.jSDoorLockSetTimeMo = jSDoorLockSetTimeMo;
	}

	public String getKeyboardPwdVersion() {
		return keyboardPwdVersion;
	}

	public void setKeyboardPwdVersion(String keyboardPwdVersion) {
		this.keyboardPwdVersion = keyboardPwdVersion;
	}

	public String getLockid() {
		return lockid;
	}

	public void setLockid(String lockid) {
		this.lockid = lockid;
	}

	@Override
	public String toString() {
		return "LockInfo{" +
				"personId='" + personId + '\'' +
				", roomId='" + roomId + '\'' +
				", lockModel='" + lockModel + '\'' +
				", tdId='" + tdId + '\'' +
				", tdName='" + tdName + '\'' +
				", logId='" + logId + '\'' +
				", key=" + key +
				", time=" + time +
				", log='" + log + '\'' +
				", power=" + power +
				", fixPwd='" + fixPwd + '\'' +
				", effective=" + effective +
				", keyboardAble=" + keyboardAble +
				", canBeLocked=" + canBeLocked +
				", keyboardCanDel=" + keyboardCanDel +
				", keyboardLimitEndTime='" + keyboardLimitEndTime + '\'' +
				", keyboardPwd='" + keyboardPwd + '\'' +
				", jsSyncKey=" + jsSyncKey +
				", singleDelete=" + singleDelete +
				", isOwner=" + isOwner +
				", aliyunToken='" + aliyunToken + '\'' +
				", ticketBid='" + ticketBid + '\'' +
				", jSDoorLockSetTimeMo=" + jSDoorLockSetTimeMo +
				", keyboardPwdVersion=" + keyboardPwdVersion +
				'}';
	}

	/**
	 * Returns 0 because no written field is a file descriptor or other special object that the
	 * bitmask would need to announce.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them; flags is not consulted. key,
	 * time, jsSyncKey, jSDoorLockSetTimeMo, seqNum and openCommand are not written, so they do not
	 * cross a parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(personId);
		dest.writeString(roomId);
		dest.writeString(lockModel);
		dest.writeString(tdId);
		dest.writeString(tdName);
		dest.writeString(logId);
		dest.writeString(log);
		dest.writeInt(power);
		dest.writeString(fixPwd);
		// Encodes each nullable Boolean as 0 for null, 1 for true and 2 for false, so the reader
		// can tell a missing flag from false.
		dest.writeByte((byte) (effective == null ? 0 : effective ? 1 : 2));
		dest.writeByte((byte) (keyboardAble == null ? 0 : keyboardAble ? 1 : 2));
		dest.writeByte((byte) (canBeLocked == null ? 0 : canBeLocked ? 1 : 2));
		dest.writeByte((byte) (keyboardCanDel == null ? 0 : keyboardCanDel ? 1 : 2));
		dest.writeString(keyboardLimitEndTime);
		dest.writeString(keyboardPwd);
		dest.writeByte((byte) (singleDelete == null ? 0 : singleDelete ? 1 : 2));
		// isOwner uses 1 or 0, matching the non-zero test in the reader.
		dest.writeByte((byte) (isOwner ? 1 : 0));
		dest.writeString(aliyunToken);
		dest.writeString(ticketBid);
		// The strings from here on must keep this order to match the reads that follow ticketBid
		// in the constructor.
		dest.writeString(keyboardPwdVersion);
		dest.writeString(privilegeTypeCode);
		dest.writeString(cardKey);
		dest.writeString(isActivate);
		dest.writeString(lockid);
		dest.writeString(lockmac);
		dest.writeString(platformType);
		dest.writeString(control);
		dest.writeString(controlMessage);
	}
}
