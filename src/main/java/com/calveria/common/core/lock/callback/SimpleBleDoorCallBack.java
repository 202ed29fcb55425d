/*
 * Implements every TTLockCallback method with an empty body, so a subclass overrides only the
 * events it handles. All other events are dropped without notice, including those that carry an
 * Error. Most callbacks pass the ExtendedBluetoothDevice concerned, the values the SDK reports and
 * an Error for the outcome. Nothing here inspects them, so any error checking belongs in the
 * overriding subclass.
 */
package com.calveria.common.core.lock.callback;

import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

/**
 * 门锁操作回调的空实现，
 * 子类只需覆写用到的回调
 */


public abstract class SimpleBleDoorCallBack implements TTLockCallback {
    /**
     * Carries the same five version numbers that KJXSDKParameterBean and LockCommandInfo store,
     * here in the order protocolType, protocolVersion, scene, groupId, orgId.
     */
    @Override
    public void onGetLockVersion(ExtendedBluetoothDevice extendedBluetoothDevice, int protocolType, int protocolVersion, int scene, int groupId, int orgId, Error error) {

    }

    /**
     * Empty, so a subclass that sends a lock command must override this to receive the reported
     * values and Error.
     */
    @Override
    public void onLock(ExtendedBluetoothDevice extendedBluetoothDevice, int electricQuantity, int uniqueId, int lockTime, long UnlockTime, Error error) {

    }

    /**
     * Empty like onLock, so a subclass that unlocks must override it to get the reported date and
     * Error.
     */
    @Override
    public void onUnlock(ExtendedBluetoothDevice extendedBluetoothDevice, int electricQuantity, int creditNumber, long date, Error error) {

    }

    /**
     * Has no Error parameter, nor do onDeviceConnected, onDeviceDisconnected and onReadDeviceInfo;
     * these report an event with no outcome to check.
     */
    @Override
    public void onFoundDevice(ExtendedBluetoothDevice extendedBluetoothDevice) {

    }

    @Override
    public void onReadDeviceInfo(ExtendedBluetoothDevice extendedBluetoothDevice, String s, String modelNum, String hardwareRevision, String firmwareRevision, String nationalNum) {

    }

    @Override
    public void onGetLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, long lockTimestamp, Error error) {

    }

    @Override
    public void onGetLockSwitchState(ExtendedBluetoothDevice extendedBluetoothDevice, int state, int battery,  Error error) {

    }

    @Override
    public void onGetOperateLog(ExtendedBluetoothDevice extendedBluetoothDevice, String adminPs, Error error) {

    }

    @Override
    public void onResetLock(ExtendedBluetoothDevice extendedBluetoothDevice, Error error) {

    }

    @Override
    public void onDeleteICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long cyclicConfig, Error error) {

    }

    @Override
    public void onSetLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, Error error) {

    }

    /**
     * Connection and disconnection are both ignored here, so a subclass that waits for a
     * connection before sending commands must override this pair.
     */
    @Override
    public void onDeviceConnected(ExtendedBluetoothDevice extendedBluetoothDevice) {

    }

    @Override
    public void onAddICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, int batteryCapacity, long updateTime, Error error) {

    }

    @Override
    public void onModifyICCardPeriod(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long updateTime, long modifyTime, long timeStamp, Error error) {

    }

    @Override
    public void onDeviceDisconnected(ExtendedBluetoothDevice extendedBluetoothDevice) {

    }

    /**
     * onFingerPrintCollection has two overloads. Each is a separate override, so handling one
     * leaves calls to the other empty.
     */
    @Override
    public void onFingerPrintCollection(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, int batteryCapacity, int maxCount, Error error) {

    }

    @Override
    public void onFingerPrintCollection(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error) {

    }

    /**
     * onAddFingerPrint likewise has two overloads with different parameter lists; a subclass must
     * override whichever one it needs, or both.
     */
    @Override
    public void onAddFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, int errorConfig, long updateTime, int maxCount, Error error) {

    }

    @Override
    public void onAddFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int uniqueId, int lockTime, long UnlockTime,  Error error) {

    }

    @Override
    public void onModifyFingerPrintPeriod(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long updateTime, long modifyTime, long timeStamp, Error error) {

    }

    @Override
    public void onDeleteFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, long updateTime, Error error) {

    }

    @Override
    public void onClearFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error) {

    }

    @Override
    public void onClearICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error) {

    }

    /**
     * The callbacks from here through onSetDeletePassword report keyboard-password command
     * results. A subclass that sends such a command must override the matching method, or the
     * result and its Error go nowhere.
     */
    @Override
    public void onAddKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, long updateTime, long modifyTime, Error error) {

    }

    @Override
    public void onModifyKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, String modifyPwdData, Error error) {

    }

    @Override
    public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, Error error) {

    }

    @Override
    public void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, Error error) {

    }

    @Override
    public void onResetKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, long updateTime, Error error) {

    }

    @Override
    public void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error) {

    }

    @Override
    public void onSetAdminKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error) {

    }

    @Override
    public void onSetDeletePassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error) {

    }

    @Override
    public void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice extendedBluetoothDevice, int progress, Error error) {

    }

    @Override
    public void onSearchDeviceFeature(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, Error error) {

    }

    @Override
    public void onSetLockName(ExtendedBluetoothDevice extendedBluetoothDevice, String name, Error error) {

    }

    @Override
    public void onModifyAutoLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, Error error) {

    }

    @Override
    public void onRecoveryData(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error) {

    }

    @Override
    public void onSearchPasscode(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error) {

    }

    @Override
    public void onSearchFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, String fingerName, Error error) {

    }

    @Override
    public void onSearchICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, String fingerName, Error error) {

    }

    @Override
    public void onSearchPasscodeParam(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, long updateTime, Error error) {

    }

    /**
     * Receives pwdData as an int, unlike the String pwdData of the other passcode callbacks.
     */
    @Override
    public void onScreenPasscodeOperate(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int pwdData, Error error) {

    }

    @Override
    public void onResetEKey(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error) {

    }

    @Override
    public void onSearchAutoLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, int lightTime, int lightStatus, Error error) {

    }

    @Override
    public void onEnterDFUMode(ExtendedBluetoothDevice extendedBluetoothDevice, Error error) {

    }

    /**
     * The two wristband callbacks carry only an Error and no device, so their arguments cannot tie
     * them to a particular lock.
     */
    @Override
    public void onSetWristbandKeyToDev(Error error) {

    }

    @Override
    public void onSetWristbandKeyRssi(Error error) {

    }

    @Override
    public void onSetWristbandKeyToLock(ExtendedBluetoothDevice extendedBluetoothDevice, int unique, Error error) {

    }

    /**
     * Takes fourteen arguments, the most of any callback here: many String values plus a long tel,
     * an int rssi and an Error. All are discarded unless a subclass overrides this.
     */
    @Override
    public void onAddAdministrator(ExtendedBluetoothDevice extendedBluetoothDevice, String ttLockDate,  String phone, String modelNum, String firmwareRevision, String hardWareRevision, String intelligentGateway, long tel, String deletePs, int rssi, String operate, String date, String time, Error error) {

    }
}
