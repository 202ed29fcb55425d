/*
 * Drives secure-element operations on a Bluetooth lock: opening the door, syncing a long-lived
 * password, and binding an NFC card. Each public entry point waits for BleUtils.onSetup to call
 * onNext, then queues work on a single worker thread that creates a BleLockConnector for the
 * lock's MAC address, stores it in the shared lockConnector field and runs a private command
 * sequence. Each sequence reads a challenge code from the lock synchronously, calls backend APIs,
 * builds a signed SE command and posts it asynchronously. The result callback then reports to the
 * OnLockOperationListener and disconnects. Only the synchronous part runs in queue order; network
 * and BLE callbacks finish later on their own threads.
 */
package com.calveria.common.core.lock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jalsavel.lockprotocol.BitConverter;
import cn.jalsavel.lockprotocol.BleLockConnector;
import cn.jalsavel.lockprotocol.LockCommGetPower;
import cn.jalsavel.lockprotocol.LockCommGetPowerResponse;
import cn.jalsavel.lockprotocol.LockCommOpenResponse;
import cn.jalsavel.lockprotocol.LockCommOperateDNResponse;
import cn.jalsavel.lockprotocol.LockCommResponse;
import cn.jalsavel.lockprotocol.LockCommSyncPwdResponse;

import com.calveria.common.bean.JSSyncKey;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SendPwdReqBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.bean.BindNfCKeyBean;
import com.calveria.common.core.lock.bean.ChallengeType;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.error.JSError;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.core.lock.util.JuTreeSafeM2Utils;
import com.jalsavel.withse.LockCommGetChallenge;
import com.jalsavel.withse.LockCommGetChallengeResponse;
import com.jalsavel.withse.LockCommGetSEUID;
import com.jalsavel.withse.LockCommGetSEUIDResponse;
import com.jalsavel.withse.LockCommOpenWithSE;
import com.jalsavel.withse.LockCommOperateDNWithSE;
import com.jalsavel.withse.LockCommSyncPwdWithSE;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton, so every operation shares one context, one executor and one
 * lockConnector field.
 */
public class JSSafeLock {
    /**
     * Taken from the first getDefault call and kept for the singleton's lifetime; contexts passed
     * on later calls are ignored.
     */
    private Context context;
    private static JSSafeLock mInstance;

    /**
     * Reassigned by each operation when it starts on the worker thread and read later by its
     * network and BLE callbacks. Every success and failure path calls disconnect on whatever
     * connector the field holds at that moment.
     */
    private BleLockConnector lockConnector;
    private static final short LOG_READ_SIZE = 5;

    private JSSafeLock() {

    }


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two racing first callers from each building an instance.
     */
    public static JSSafeLock getDefault(Context context) {
        if (mInstance == null) {
            synchronized (JSSafeLock.class) {
                if (mInstance == null) {
                    mInstance = new JSSafeLock();
                    // The context is assigned only when the instance is created, so it cannot be
                    // replaced afterwards.
                    mInstance.context=context;
                }
            }
        }
        return mInstance;
    }

    /**
     * One thread with an unbounded queue, so queued operations start strictly one after another in
     * submission order. DiscardPolicy drops a task silently only if the executor rejects it.
     */
    private ExecutorService executor=new ThreadPoolExecutor(1,1,
             0L, TimeUnit.MILLISECONDS,new LinkedBlockingQueue(),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Opens the door using the MAC address from lockInfo.getKey(). Failures reach
     * listener.onOperation(false, …) with OPEN_DOOR_FAILD, and success reaches it with (true,
     * null).
     */
    public void open(final LockInfo lockInfo, final OnLockOperationListener listener) {
        BleUtils.onSetup(context, lockInfo.getKey().getLockMac(),listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions from creating the connector, or from the synchronous part
                            // of cmdSEOpenlock, land in the catch below. Exceptions thrown later
                            // inside callbacks do not.
                            lockConnector = BleLockConnector.create(context, lockInfo.getKey().getLockMac());
                            cmdSEOpenlock(lockInfo,listener);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The field may still be null if no connector was ever created, or may
                            // hold one from an earlier operation, hence the null check.
                            if (lockConnector != null) lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, "失败"));
                        }
                    }
                });
            }
        });

    }


    /**
     * Syncs a long-lived password. The MAC address comes from lockInfo.getLockmac() rather than
     * the key object used by open.
     */
    public void syncPwdWithSE(final LockInfo lockInfo, final OnLockOperationListener listener) {
        BleUtils.onSetup(context, lockInfo.getLockmac(),listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lockConnector = BleLockConnector.create(context, lockInfo.getLockmac());
                            // The timeout is set through the class rather than the instance, and
                            // only this operation sets it.
                            BleLockConnector.setTimeOut(10);
                            LongcmdSyncPwdWithSE(lockInfo,listener);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (lockConnector != null) lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "失败"));
                        }

                    }
                });
            }
        });
    }

    /**
     * Binds the given NFC card code to the lock. This runs the same setup-then-worker sequence as
     * open, and failures are reported with BINDLE_CARD_FAILED.
     */
    public void SEBindCard(final LockInfo lockInfo, final String cardCode, final OnLockOperationListener listener) {
        BleUtils.onSetup(context, lockInfo.getLockmac(),listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            lockConnector = BleLockConnector.create(context, lockInfo.getLockmac());
                            cmdSEBindNFCCard(lockInfo,cardCode,listener);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (lockConnector != null) lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, "失败"));
                        }
                    }
                });
            }
        });
    }


    /**
     * 绑定卡片SE
     */
    private void cmdSEBindNFCCard(final LockInfo lockInfo, final String cardCode, final OnLockOperationListener listener) {

        // This is a synchronous round trip to the lock on the worker thread, requesting a c16
        // challenge. The challenge is later signed locally and sent inside the bind command.
        final String challengeCodec=cmdChallengeCodec(ChallengeType.c16);
        // An empty result means cmdChallengeCodec caught an exception, so nothing is sent to the
        // backend.
        if(TextUtils.isEmpty(challengeCodec)){
            lockConnector.disconnect();
            listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, "获取挑战码失败"));
            return;
        }

        // The app certificate hex string is sent to the backend for signing. The returned
        // signature hex is appended to it to form the issued certificate bytes.
        final String certListApp = JuTreeSafeM2Utils.getInstance(context).appDatasCertificatesStr();
        BusinessApis.signCertificates(context, certListApp, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(final ResultBean<String> signResult) {
                // The card is registered only after signing succeeds; a signing failure goes to
                // the outer onRequestFailure instead.
                BusinessApis.register_card_keys(context, lockInfo.getTdId(), cardCode, lockInfo.getPersonId(), new ResponesCallBack<ResultBean<BindNfCKeyBean>>() {
                    @Override
                    public void onResposeResult(final ResultBean<BindNfCKeyBean> result) {
                        try {
                            String syncDnCmd = result.getData().getSyncDnCmd();
                            // Keeps only the text after the "SYDN/" marker, so "A/SYDN/QUJD"
                            // yields "QUJD". If the marker is missing, indexOf gives -1 and the
                            // substring starts at index 4.
                            String cmd = syncDnCmd.substring(syncDnCmd.indexOf("SYDN/") + 5);
                            byte[] cmdBytes = Base64.decode(cmd, Base64.DEFAULT);
                            // The certificate hex and the signature hex are joined as strings
                            // before conversion, so both must have even length for the bytes to
                            // line up.
                            byte[] issueCertificates = BitConverter.fromHexString(certListApp + signResult.getData());
                            // The fixed issueCertificate field is passed as the third certificate
                            // argument, the same way open does.
                            byte[] appCertificates = BitConverter.fromHexString(issueCertificate);
                            // Signs the challenge read at the start. The lock checks this
                            // signature against the challenge it issued, so the challenge and the
                            // command must come from the same connection.
                            byte[] SEChallengeCode = BitConverter.fromHexString(JuTreeSafeM2Utils.getInstance(context).dataSignCertificatesStre(challengeCodec));

                            LockCommOperateDNWithSE se = new LockCommOperateDNWithSE(cmdBytes, issueCertificates, appCertificates, SEChallengeCode);
                            // Setting a callback replaces any earlier one on this connector; the
                            // response to the post below arrives here.
                            lockConnector.setResultCallback(new BleLockConnector.IResultCallback() {
                                @Override
                                public void onExecutionResult(String macAddress, Exception e, LockCommResponse response) {
                                    // The response is cast straight to the DN response type and
                                    // the Exception parameter is not checked. A failure here
                                    // surfaces as an exception thrown from the callback.
                                    LockCommOperateDNResponse operateDnResponse = (LockCommOperateDNResponse) response;
                                    byte resultCode = operateDnResponse.getResultCode();

                                    // The lock accepted the card command. The returned cipher is
                                    // forwarded to the backend as hex with no separator, together
                                    // with the sheet id from the registration result.
                                    if (resultCode == JSError.SUCCESS.getErrorCode()) {
                                        String cipher = BitConverter.toHexString(operateDnResponse.getCmdCipher(), "");
                                        //（是否领取成功 1:成功掉，0失败掉）

                                        BusinessApis.notify_JUSHU_card_hasFinished_A_Business(context, result.getData().getSheetId(), cipher, "1", new ResponesCallBack<ResultBean<String>>() {
                                            @Override
                                            public void onResposeResult(ResultBean<String> bean) {
                                                lockConnector.disconnect();
                                                listener.onOperation(true, null);
                                            }

                                            // Once the lock has accepted the card, a failed
                                            // backend notification still reports success to the
                                            // listener.
                                            @Override
                                            public void onRequestFailure(int errorCode, String errorMsg) {
                                                lockConnector.disconnect();
                                                listener.onOperation(true, null);
                                            }
                                        });
                                        System.out.println("cmdSEBindNFCCard:绑定卡片成功");

                                    } else if (resultCode == 126) {
                                        // Result code 126 carries extra detail under key 125. That
                                        // detail is shown as hex next to the description of
                                        // JSError 161.
                                        byte[] retMSG = operateDnResponse.getValByKey(125);
                                        JSError error = JSError.getInstance(161);
                                        String errMessage = "绑定卡片失败:" + BitConverter.toHexString(retMSG, "") + ":" + error.getDescription();
                                        System.out.println(errMessage);
                                        lockConnector.disconnect();
                                        listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, errMessage));
                                    } else {
                                        //绑定卡片失败
                                        String errMessage = "绑定卡片失败:" + resultCode;
                                        System.out.println(errMessage);
                                        lockConnector.disconnect();
                                        listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, errMessage));
                                    }
                                }

                                @Override
                                public void onConnectionState(String s, BleLockConnector.ConnectionStateEnum connectionStateEnum, Exception e) {

                                }
                            });
                            // post is asynchronous; this method returns at once, and the outcome
                            // is delivered only through the callback set above.
                            lockConnector.post(se);
                        } catch (Exception ex) {
                            // Catches parsing failures such as missing data, a null command string
                            // or bad base64, which means no command has reached the lock yet.
                            ex.printStackTrace();
                            lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, "失败"));
                        }

                    }


                    @Override
                    public void onRequestFailure(int errorCode, String errorMsg) {
                        // These two backend codes are reported as BINDLE_CARD_FAILED_repetition so
                        // the caller can tell them apart from other registration failures. The
                        // backend message is passed on unchanged.
                        if (errorCode == 45067 || errorCode == 45074) {
                            lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED_repetition, errorMsg));
                        }else {
                            lockConnector.disconnect();
                            listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, "接口失败："+errorMsg));
                        }

                    }


                });
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                lockConnector.disconnect();
                listener.onOperation(false, new BleLockError(BleLockError.BINDLE_CARD_FAILED, "接口失败："+errorMsg));
            }
        });
    }

    /**
     * Opens the door in three stages: read a c16 challenge, have the backend sign the app
     * certificates, then read the battery level through getPower. Only after these does it post
     * the open command.
     */
    private void cmdSEOpenlock(final LockInfo lockInfo, final OnLockOperationListener listener) {

      final String challengeCodec=cmdChallengeCodec(ChallengeType.c16);
        if(TextUtils.isEmpty(challengeCodec)){
            lockConnector.disconnect();
            listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, "获取挑战码失败"));
            return;
        }
        final String certListApp = JuTreeSafeM2Utils.getInstance(context).appDatasCertificatesStr();
        BusinessApis.signCertificates(context, certListApp, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(final ResultBean<String> result) {
                try {

                    // getPower installs its own result callback, and its onNext runs whether or
                    // not the power read succeeds. The open command's callback is set only
                    // afterwards, so the two responses do not collide.
                    getPower(listener, new OnNextListener() {
                        @Override
                        public void onNext() {
                            try {
                            String aesKeyStr = lockInfo.getKey().getAesKeyStr();
                            // Keeps the text after "OPEN/" in the key's AES key string and
                            // base64-decodes it into the key bytes. The same index-4 fallback
                            // applies when the marker is absent.
                            String cmd = aesKeyStr.substring(aesKeyStr.indexOf("OPEN/") + 5);
                            byte[] aesKey = Base64.decode(cmd, Base64.DEFAULT);
                            // Here result is the signing response, and its data is the signature
                            // hex appended to the app certificate hex.
                            byte[] certList = BitConverter.fromHexString(certListApp + result.getData());
                            byte[] certListuhome = BitConverter.fromHexString(issueCertificate);
                            byte[] SEChallengeCode = BitConverter.fromHexString(JuTreeSafeM2Utils.getInstance(context).dataSignCertificatesStre(challengeCodec));
                            LockCommOpenWithSE openWithSE = new LockCommOpenWithSE(aesKey, certList, certListuhome, SEChallengeCode);
                            lockConnector.setResultCallback(new BleLockConnector.IResultCallback() {
                                @Override
                                public void onExecutionResult(String macAddress, Exception e, LockCommResponse response) {
                                    LockCommOpenResponse lockCommOpenResponse = (LockCommOpenResponse) response;
                                    byte resultCode = lockCommOpenResponse.getResultCode();

                                    // On success the connector is closed before the listener is
                                    // told. No backend notification follows an open.
                                    if (resultCode == JSError.SUCCESS.getErrorCode()) {
                                        System.out.println("cmdSEOpenlock:开门成功");
                                        lockConnector.disconnect();
                                        listener.onOperation(true, null);
                                    } else if (resultCode == 126) {
                                        byte[] retMSG = lockCommOpenResponse.getValByKey(125);
                                        JSError error = JSError.getInstance(161);
                                        String errMessage = "开门失败:" + BitConverter.toHexString(retMSG, "") + ":" + error.getDescription();
                                        System.out.println(errMessage);
                                        lockConnector.disconnect();
                                        listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, errMessage));
                                    } else {
                                        //开门失败
                                        JSError error = JSError.getInstance(resultCode);
                                        // For codes other than success and 126, the code itself
                                        // selects the JSError whose description goes into the
                                        // message.
                                        String errMessage = "开门失败:" + error.getDescription();
                                        System.out.println(errMessage);
                                        lockConnector.disconnect();
                                        listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, errMessage));
                                    }

                                }

                                @Override
                                public void onConnectionState(String s, BleLockConnector.ConnectionStateEnum connectionStateEnum, Exception e) {

                                }
                            });
                            lockConnector.post(openWithSE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                lockConnector.disconnect();
                                listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, "失败"));
                            }

                        }
                    });
                } catch (Exception ex) {
                    // This only covers exceptions thrown while setting up getPower. Failures while
                    // building or posting the open command are handled inside onNext.
                    ex.printStackTrace();
                    lockConnector.disconnect();
                        listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, "失败"));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                lockConnector.disconnect();
                listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, "接口失败："+errorMsg));
            }
        });
    }


    /**
     * 获取长效
     */
    private void LongcmdSyncPwdWithSE(final LockInfo lockInfo, final OnLockOperationListener listener) {

        // The password sync uses a c8 challenge, whereas open and bind use c16. Here the raw
        // challenge hex goes to the backend instead of being signed locally.
        final String challengeCodec = cmdChallengeCodec(ChallengeType.c8);
        if(TextUtils.isEmpty(challengeCodec)){
            lockConnector.disconnect();
            listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "获取挑战码失败"));
            return;
        }
        // Read synchronously after the challenge. If reading fails, an empty string is sent to the
        // backend in its place.
        final String SEUID=cmdCommGetSEUID();
        System.out.println("#################################LongcmdSyncPwdWithSE##############################################");
        BusinessApis.pwdSetSafettJalsavel(context, lockInfo.getPersonId(), lockInfo.getTdId(), challengeCodec, SEUID, new ResponesCallBack<ResultBean<SendPwdReqBean>>() {
            @Override
            public void onResposeResult(final ResultBean<SendPwdReqBean> result) {
                try {

                    // A response that arrives but carries a non-zero error code is treated as a
                    // failure before any data is read.
                    if (result.getErrorCode() != 0) {
                        lockConnector.disconnect();
                        listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "接口失败：钥匙为null"));
                        return;
                    }
                    // Records the returned MAC address, sheet id and command on lockInfo. lockInfo
                    // also gets the password, so the caller's object changes even if the lock
                    // later rejects the command.
                    JSSyncKey syncKey = new JSSyncKey(JSSyncKey.CMDType.CREATE_KEY);
                    syncKey.setMac(result.getData().getLockMac());
                    syncKey.setSheetId(result.getData().getSheetId());
                    syncKey.setCmd(result.getData().getSyncPwdCmd());
                    lockInfo.setFixPwd(result.getData().getPwd());
                    lockInfo.setJsSyncKey(syncKey);

                    // The backend supplies the APDU as hex, and it is sent alongside the decoded
                    // command.
                    final byte[] APDU = BitConverter.fromHexString(result.getData().getApdu());
                    String syncPwdCmd = result.getData().getSyncPwdCmd();
                    if (TextUtils.isEmpty(syncPwdCmd)) {
                        lockConnector.disconnect();
                        listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "接口失败：钥匙为null"));
                        return;
                    }
                    String cmd;
                    // The command can carry either an "SPWD/" or a "UPWD/" marker. If neither is
                    // present, indexOf returns -1 and the text from index 4 on is decoded.
                    if(syncPwdCmd.contains("SPWD/")) {
                        cmd = syncPwdCmd.substring(syncPwdCmd.indexOf("SPWD/") + 5);
                    }else {
                        cmd = syncPwdCmd.substring(syncPwdCmd.indexOf("UPWD/") + 5);
                    }
                    byte[] cmdBytes = Base64.decode(cmd, Base64.DEFAULT);
                    LockCommSyncPwdWithSE syncPwdWithSE = new LockCommSyncPwdWithSE(cmdBytes, APDU);

                    // Uses the same callback scheme as bind: on success the cipher goes to the
                    // backend, and on failure the listener gets ADD_PWD_FAILED.
                    lockConnector.setResultCallback(new BleLockConnector.IResultCallback() {
                        @Override
                        public void onExecutionResult(String macAddress, Exception e, LockCommResponse response) {
                            LockCommSyncPwdResponse lockCommSyncPwdResponse = (LockCommSyncPwdResponse) response;
                            byte resultCode = lockCommSyncPwdResponse.getResultCode();
                            System.out.println("resultCode:" + resultCode);
                            if (resultCode == JSError.SUCCESS.getErrorCode()) {

                                String cipher = BitConverter.toHexString(lockCommSyncPwdResponse.getCmdCipher(), "");
                                BusinessApis.notify_JUSHU_hasFinished_A_Business(context, result.getData().getSheetId(), cipher, new ResponesCallBack<ResultBean<Object>>() {
                                    @Override
                                    public void onResposeResult(ResultBean<Object> bean) {
                                        lockConnector.disconnect();
                                        listener.onOperation(true, null);
                                    }

                                    // The lock already holds the password, so a failed
                                    // notification still counts as success.
                                    @Override
                                    public void onRequestFailure(int errorCode, String errorMsg) {
                                        lockConnector.disconnect();
                                        listener.onOperation(true, null);
                                    }
                                });
                                System.out.println("activateSendAPDU:成功");

                            } else if (resultCode == 126) {
                                // The detail under key 125 is only logged; the message given to
                                // the listener carries just the description of JSError 161.
                                byte[] retMSG = lockCommSyncPwdResponse.getValByKey(125);
                                JSError error = JSError.getInstance(161);
                                String errMessage = "获取长效失败:" + error.getDescription();
                                System.out.println(errMessage + BitConverter.toHexString(retMSG, "") + ":");

                                lockConnector.disconnect();
                                listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, errMessage));
                            } else {
                                // The code returned by the lock selects the error description, as
                                // in the open failure branch.
                                JSError error = JSError.getInstance(resultCode);
                                String errMessage = "获取长效失败:" + error.getDescription();
                                System.out.println(errMessage);
                                lockConnector.disconnect();
                                listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, errMessage));

                            }

                        }

                        @Override
                        public void onConnectionState(String s, BleLockConnector.ConnectionStateEnum connectionStateEnum, Exception e) {

                        }
                    });
                    lockConnector.post(syncPwdWithSE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    lockConnector.disconnect();
                    listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "失败"));
                }

            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {

                // A request failure leaves the lock untouched apart from the challenge and UID
                // reads, so disconnecting is the only cleanup.
                lockConnector.disconnect();
                listener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "接口失败："+errorMsg));
            }
        });
    }




    /**
     * Certificate hex passed as the third certificate argument of the SE open and bind commands.
     * It is converted to bytes each time it is used.
     */
    private String issueCertificate = "12CA0000010000000220300401000001040011401CCB0760F4C6804661AF1FEECF192250A47B4893949DE994EF8A12201389CA2813E6F9308B167EC1F41811663FB60EF94F205CEB496D409715094AFE479CEBA828E7B87709CA273CFAE71AA1E1FCD20B1446AC81BB40C1B56914807792140714AA9751CE30ACE3BCF1BE48147B34A20635F2CEDEB130926D0C630B9F647EE204";

    /**
     * 获取挑战码
     */
    private String cmdChallengeCodec(ChallengeType challengeType) {
        // The empty default is returned on any exception, and callers treat empty as "no
        // challenge".
        String challengeCodecStr="";
        try {
            // The payload is a single byte holding the bit value of the requested ChallengeType,
            // c8 or c16.
            byte[] payload = new byte[1];
            payload[0] = challengeType.getBit();
            LockCommGetChallenge lockCommGetChallenge = new LockCommGetChallenge(payload);
            // send, unlike post, returns the response directly and blocks the worker thread until
            // it arrives, which is why this runs before any callback is installed.
            LockCommResponse response = lockConnector.send(lockCommGetChallenge);

            LockCommGetChallengeResponse challengeResponse = new LockCommGetChallengeResponse(response);

            System.out.println("resultCode:" + challengeResponse.resultCode());
            System.out.println("--验签方式" + challengeResponse.algorithmType());
            System.out.println("- 挑战码:" + BitConverter.toHexString(challengeResponse.challengeCode()));
            System.out.println("--有效期:" + BitConverter.toHexString(challengeResponse.validity()));

            // Uses the empty-separator overload so the string can be fed back into fromHexString
            // unchanged; the log lines above use the default overload.
            return BitConverter.toHexString(challengeResponse.challengeCode(), "");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return challengeCodecStr;
    }



    /**
     * Reads the secure element's UID synchronously and returns it as hex, or an empty string if
     * anything throws.
     */
    private String cmdCommGetSEUID() {
        String seUIDStr="";
        try {

            System.out.println("===========================cmdCommGetSEUID===========================");
            LockCommGetSEUID lockCommGetSEUID = new LockCommGetSEUID();
            LockCommResponse response = lockConnector.send(lockCommGetSEUID);

            LockCommGetSEUIDResponse lockCommGetSEUIDResponse = new LockCommGetSEUIDResponse(response);

            System.out.println("resultCode:" + lockCommGetSEUIDResponse.resultCode());
            System.out.println("--seUID:" + BitConverter.toHexString(lockCommGetSEUIDResponse.seUID(), ""));

            // The result code is printed but not checked, so whatever UID bytes the response holds
            // are returned.
            return BitConverter.toHexString(lockCommGetSEUIDResponse.seUID(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return seUIDStr;
    }

    /**
     * Installs a one-shot callback for the battery-level response, reports the level to the
     * listener, then hands control to onNextListener. Callers must set their own callback only
     * inside onNext, after this response has arrived.
     */
    private void getPower(final OnLockOperationListener listener, final OnNextListener onNextListener) {
        LockCommGetPower power = new LockCommGetPower();
        lockConnector.setResultCallback(new BleLockConnector.IResultCallback() {
            @Override
            public void onExecutionResult(String macAddress, Exception e, LockCommResponse response) {
                try {
                    LockCommGetPowerResponse power = (LockCommGetPowerResponse) response;
                    // If the cast or the read fails, the exception is swallowed and no power value
                    // is reported.
                    listener.onFetchPower(power.getPower());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed outside the try so the next step runs even when the power response could
                // not be read.
                onNextListener.onNext();
            }

            @Override
            public void onConnectionState(String s, BleLockConnector.ConnectionStateEnum connectionStateEnum, Exception e) {

            }
        });

        lockConnector.post(power);
    }

    public void release() {


    }


}
