// Stand-in for the TTLock BLE SDK's TTLockCallback (SDK not served): the callbacks the app's
// SimpleBleDoorCallBack implements, called by the stand-in TTLockAPI.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public interface TTLockCallback {
    void onGetLockVersion(ExtendedBluetoothDevice extendedBluetoothDevice, int protocolType, int protocolVersion, int scene, int groupId, int orgId, Error error);
    void onLock(ExtendedBluetoothDevice extendedBluetoothDevice, int electricQuantity, int uniqueId, int lockTime, long UnlockTime, Error error);
    void onUnlock(ExtendedBluetoothDevice extendedBluetoothDevice, int electricQuantity, int creditNumber, long date, Error error);
    void onFoundDevice(ExtendedBluetoothDevice extendedBluetoothDevice);
    void onReadDeviceInfo(ExtendedBluetoothDevice extendedBluetoothDevice, String s, String modelNum, String hardwareRevision, String firmwareRevision, String nationalNum);
    void onGetLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, long lockTimestamp, Error error);
    void onGetLockSwitchState(ExtendedBluetoothDevice extendedBluetoothDevice, int state, int battery, Error error);
    void onGetOperateLog(ExtendedBluetoothDevice extendedBluetoothDevice, String adminPs, Error error);
    void onResetLock(ExtendedBluetoothDevice extendedBluetoothDevice, Error error);
    void onDeleteICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long cyclicConfig, Error error);
    void onSetLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, Error error);
    void onDeviceConnected(ExtendedBluetoothDevice extendedBluetoothDevice);
    void onAddICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, int batteryCapacity, long updateTime, Error error);
    void onModifyICCardPeriod(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long updateTime, long modifyTime, long timeStamp, Error error);
    void onDeviceDisconnected(ExtendedBluetoothDevice extendedBluetoothDevice);
    void onFingerPrintCollection(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, int batteryCapacity, int maxCount, Error error);
    void onFingerPrintCollection(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error);
    void onAddFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, int errorConfig, long updateTime, int maxCount, Error error);
    void onAddFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int uniqueId, int lockTime, long UnlockTime, Error error);
    void onModifyFingerPrintPeriod(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, long updateTime, long modifyTime, long timeStamp, Error error);
    void onDeleteFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, long updateTime, Error error);
    void onClearFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error);
    void onClearICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int errorConfig, Error error);
    void onAddKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, long updateTime, long modifyTime, Error error);
    void onModifyKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, String modifyPwdData, Error error);
    void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, Error error);
    void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, Error error);
    void onResetKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, long updateTime, Error error);
    void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error);
    void onSetAdminKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error);
    void onSetDeletePassword(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error);
    void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice extendedBluetoothDevice, int progress, Error error);
    void onSearchDeviceFeature(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, Error error);
    void onSetLockName(ExtendedBluetoothDevice extendedBluetoothDevice, String name, Error error);
    void onModifyAutoLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, Error error);
    void onRecoveryData(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error);
    void onSearchPasscode(ExtendedBluetoothDevice extendedBluetoothDevice, String pwdData, Error error);
    void onSearchFingerPrint(ExtendedBluetoothDevice extendedBluetoothDevice, int fingerNumber, String fingerName, Error error);
    void onSearchICCard(ExtendedBluetoothDevice extendedBluetoothDevice, int cardNumber, String fingerName, Error error);
    void onSearchPasscodeParam(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, String pwdData, long updateTime, Error error);
    void onScreenPasscodeOperate(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int pwdData, Error error);
    void onResetEKey(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, Error error);
    void onSearchAutoLockTime(ExtendedBluetoothDevice extendedBluetoothDevice, int orgId, int lightConfig, int lightTime, int lightStatus, Error error);
    void onEnterDFUMode(ExtendedBluetoothDevice extendedBluetoothDevice, Error error);
    void onSetWristbandKeyToDev(Error error);
    void onSetWristbandKeyRssi(Error error);
    void onSetWristbandKeyToLock(ExtendedBluetoothDevice extendedBluetoothDevice, int unique, Error error);
    void onAddAdministrator(ExtendedBluetoothDevice extendedBluetoothDevice, String ttLockDate, String phone, String modelNum, String firmwareRevision, String hardWareRevision, String intelligentGateway, long tel, String deletePs, int rssi, String operate, String date, String time, Error error);
}
