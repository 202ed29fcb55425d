/*
 * Uploads the outcome of lock instructions to remote services and merges their answers into one
 * result. Each reply first goes to the protocol server through sendToServer, then to the business
 * platform through notifyResult or notifyResultWithKeys, with the platform status derived from the
 * protocol server's code; sendProtocol instead follows the protocol call with a task report
 * through reportTaskResult. Failed protocol uploads of cached instructions are stored in
 * BleCmdResultCache and sent again by retryCachedResults. The remote calls report 0 for success,
 * while the results handed to callers here mostly use 1 for success.
 */
package app.lock.command;

import app.lock.api2.LockApiClient;
import app.lock.api2.LockRemoteApi;
import app.lock.api2.LockTaskApi;
import app.BleCmdResultCache;
import app.UserBindCache;
import app.lock.model.LockAccountInfo;
import app.lock.model.LockKeyPair;
import lock.command.BtCommand;
import lock.command.LockInfo2;
import ble.lock.LockDataCodec;
import ble.lock.LockErrorCodes;
import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;
import app.lock.ble.PendingTaskLoader;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.BitConverter;
import com.melvotro.bleprotocol.utils.GsonUtil;
import link.here.iot.jni.DoorLockKit;

/**
 * @description 锁端指令结果上报
 */
public class LockCommandRelay {

    /**
     * Lazily created shared instance; the class has no other fields, so all state lives in the
     * caches and remote services it calls.
     */
    public static LockCommandRelay instance;

    public static LockCommandRelay getInstance() {
        // Checked outside and inside the class lock so concurrent first calls create only one
        // instance.
        if (instance == null) {
            synchronized (LockCommandRelay.class) {
                if (instance == null) {
                    instance = new LockCommandRelay();
                }
            }
        }
        return instance;
    }

    public void retryCachedResults() {
        // Sends again each entry returned by clearAll; with isCached true, an entry that fails
        // again is saved back to the cache by sendToServer. No callback is passed, which
        // sendToServer allows.
        for (String value : BleCmdResultCache.getInstance().clearAll().values()) {
            LockInfo2 lockInfo = GsonUtil.changeGsonToBean(value, LockInfo2.class);

            // Rebuilds the instruction from the stored JSON, reading fields under the getter names
            // LockInfo2 has; getType supplies the response data to upload.
            UserBtInstructKeyBean instructBean = new UserBtInstructKeyBean();
            instructBean.setSeqNum(lockInfo.getMac());
            instructBean.setInstructionNum(lockInfo.getModel());
            instructBean.setPid(lockInfo.getVersion());
            instructBean.setHuid(lockInfo.getName());
            instructBean.setLockmac(lockInfo.getKey());
            sendToServer(instructBean, lockInfo.getType(), true, null);
        }
    }

    public <T> void handleLockStatus(UserBtInstructKeyBean bean, CmdResult<DeviceFrame> result, LockApiExecuteCallBack callback) {
        DeviceFrame frame = result.getData();
        // Success needs both a zero transport code and frame status 1; otherwise the else branch
        // uploads the raw frame data when the transport worked, or an empty string when it failed.
        if (result.getCode() == 0 && frame.status == 1) {
            LockDataCodec.parseLockStatus(frame.data, new LockApiExecuteCallBack<LockKeyPair>() {
                @Override
                public void result(int code, String message, LockKeyPair keyPair) {
                    // A failed parse still leads to an upload, with an empty lock id, so the
                    // servers record the outcome.
                    String lockId = code == 1 ? keyPair.getLockId() : "";//上送LockId给服务器
                    sendWithRetry(bean, lockId, false, new LockApiExecuteCallBack<T>() {
                        @Override
                        public void result(int resultCode, String resultMessage, T body) {
                            //如果平台校验成功，本地缓存
                            if (resultCode == 1 && code == 1) {
                                // sendWithRetry reports full success as 1 and the parser uses 1
                                // too, so the bind is cached only when both succeed; the caller
                                // gets the server result either way.
                                UserBindCache.getInstance().saveBind30Key(bean.getHuid(), bean.getLockmac(), keyPair.getLockName());
                            }
                            callback.result(resultCode, resultMessage, body);
                        }
                    });
                }
            });
        } else {
            sendWithRetry(bean, result.getCode() == 0 ? frame.data : "", false, new LockApiExecuteCallBack<T>() {
                @Override
                public void result(int code, String message, T body) {
                    // The body is dropped on this path, so callers get no server data for a failed
                    // status reply.
                    callback.result(code, message, null);
                }
            });
        }
    }

    public <T> void sendWithResponse(UserBtInstructKeyBean bean, boolean isCached, CmdResult<DeviceFrame> result, LockApiExecuteCallBack callback) {
        // A reply without a frame is uploaded as an empty string; the merged result passes to the
        // caller unchanged.
        sendWithRetry(bean, result.getData() == null ? "" : result.getData().data, isCached, new LockApiExecuteCallBack<T>() {
            @Override
            public void result(int code, String message, T body) {
                callback.result(code, message, body);
            }
        });
    }

    public <T> void sendWithRetry(UserBtInstructKeyBean bean, String data, boolean isCached, LockApiExecuteCallBack callback) {
        // Protocol server first; the business platform is notified even when that upload failed,
        // so both sides record the attempt.
        sendToServer(bean, data, isCached, new LockApiExecuteCallBack() {
            @Override
            public void result(int code, String message, Object body) {
                // Status for the platform: protocol code 0 becomes "1", any other code is sent as
                // its number, e.g. -1 becomes "-1". For cached instructions sendToServer has
                // already turned -2000 into 0, so that case is sent as "1".
                String status = code == 0 ? "1" : "" + code;
                notifyResult(bean, status, new SdkExecuteCallBack() {
                    @Override
                    public void result(int resultCode, String resultMessage) {
                        // The same -2000 allowance applies to the platform's answer, again only
                        // for cached instructions.
                        if (isCached && resultCode == -2000) {
                            resultCode = 0;//-2000 按成功处理
                        }
                        // A protocol server error wins over a platform error, and the caller gets
                        // 1 with the success text only when both returned 0.
                        if (code != 0) {//代表服务器错误
                            callback.result(code, message, null);
                        } else if (resultCode != 0) {//代表业务平台错误
                            callback.result(resultCode, resultMessage, body);
                        } else {//正常
                            callback.result(1, "成功", body);
                        }
                    }
                });

            }
        });
    }
    //region 发送给锁端状态结果给平台

    public <T> void sendProtocol(final BtCommand command, String respData, LockApiExecuteCallBack callback) {
        // The current user phone goes in the slot that sendToServer fills with the huid.
        LockRemoteApi.getInstance().notifyProtocol(PendingTaskLoader.currentUserPhone, command.getPid(), command.getLockMac(),
                command.getCmd().getCmd(), command.getSeqNum(), respData, new LockApiExecuteCallBack<T>() {
                    @Override
                    public void result(int code, String message, T body) {
                        // Whatever the protocol call returns, the task result is still reported,
                        // with 1 for success or 2 for failure.
                        int taskResult = code == 0 ? 1 : 2;//锁端状态成功/失败
                        reportTaskResult(command.getSeqNum(), taskResult, new SdkExecuteCallBack() {
                            @Override
                            public void result(int resultCode, String resultMessage) {
                                // Same precedence as sendWithRetry: protocol error first, then the
                                // task report error, and 1 only when both returned 0.
                                if (code != 0) {
                                    callback.result(code, message, null);
                                } else if (resultCode != 0) {
                                    callback.result(resultCode, resultMessage, body);
                                } else {
                                    callback.result(1, "成功", body);
                                }
                            }
                        });
                    }
                });
    }
    //endregion

    public <T> void handleKeyRecovery(UserBtInstructKeyBean bean, CmdResult<DeviceFrame> result, LockApiExecuteCallBack callback) {
        // -1 marks a reply without a frame; it equals neither 1 nor 2, so such replies take the
        // failure branch and never match the status 2 case below.
        final int frameStatus = result.getData() == null ? -1 : result.getData().status;
        if (result.getCode() == 0 && frameStatus == 1) {
            LockDataCodec.parseLockKeyData(result.getData().data, new LockApiExecuteCallBack<LockAccountInfo>() {
                @Override
                public void result(int code, String message, LockAccountInfo accountInfo) {
                    // A key payload that fails to parse is still reported, with empty data and
                    // empty keys, but the caller gets the parser's code and message whatever the
                    // servers answer.
                    if (code != 1) {
                        sendToServer(bean, "", false, new LockApiExecuteCallBack() {
                            @Override
                            public void result(int serverCode, String serverMessage, Object serverBody) {
                                final String newStatus = serverCode == 0 ? "1" : "" + serverCode;
                                notifyResultWithKeys(bean, newStatus, "", "", new SdkExecuteCallBack() {
                                    @Override
                                    public void result(int resultCode, String resultMessage) {
                                        callback.result(code, message, serverBody);
                                    }
                                });
                            }
                        });
                        return;
                    }
                    // The alias goes to the protocol server. The token and serial go to the
                    // business platform as commandSecretKey and passwordSecretKey.
                    sendToServer(bean, accountInfo.getAlias(), false, new LockApiExecuteCallBack() {
                        @Override
                        public void result(int serverCode, String serverMessage, Object serverBody) {
                            String newStatus = serverCode == 0 ? "1" : "" + serverCode;
                            notifyResultWithKeys(bean, newStatus, accountInfo.getToken(), accountInfo.getSerial(),
                                    new SdkExecuteCallBack() {
                                        @Override
                                        public void result(int resultCode, String resultMessage) {
                                            // Prefixes name the service that failed; on success
                                            // the protocol server's body is passed on.
                                            if (serverCode != 0) {
                                                callback.result(serverCode, "协议平台错误：" + serverMessage, null);
                                            } else if (resultCode != 0) {
                                                callback.result(resultCode, "业务平台错误：" + resultMessage, null);
                                            } else {
                                                callback.result(1, "初始化成功！", serverBody);
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
        } else {
            final String dataText;
            final String errorMessage;
            if (result.getCode() == 0) {    //执行成功，上报锁端状态
                errorMessage = LockErrorCodes.getErrorMessage(frameStatus);
                // For a failure status from the lock, its encrypted payload is decrypted and
                // re-encoded as hex so the servers get the plain bytes; without a frame the data
                // is empty.
                dataText = result.getData() == null ? "" : BitConverter.toHexString(DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(result.getData().data, "")), "");
            } else {
                // A transport failure has no frame to upload, so only its message is kept for the
                // caller.
                errorMessage = result.getMessage();
                dataText = "";
            }
            sendToServer(bean, dataText, false, new LockApiExecuteCallBack() {
                @Override
                public void result(int code, String message, Object body) {
                    // Protocol code 0 becomes 1; any other protocol code is kept and also sent to
                    // the platform as the status.
                    int newCode = code == 0 ? 1 : code;
                    notifyResultWithKeys(bean, "" + newCode, "", "", new SdkExecuteCallBack() {
                        @Override
                        public void result(int resultCode, String resultMessage) {
                            // The business platform's answer does not change the result. Lock
                            // status 2 is returned as its own code; any other lock status yields
                            // newCode, so after a successful upload a status of, say, 3 reaches
                            // the caller as 1 with the lock's error text.
                            if (frameStatus == 2) {
                                callback.result(frameStatus, errorMessage, body);
                            } else {
                                callback.result(newCode, errorMessage, body);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Uploads one reply to the protocol server under the instruction's huid, pid, lock MAC,
     * instruction number and sequence number.
     */
    public final <T> void sendToServer(UserBtInstructKeyBean bean, String respData, boolean isCached, LockApiExecuteCallBack callback) {
        LockRemoteApi.getInstance().notifyProtocol(bean.getHuid(), bean.getPid(), bean.getLockmac(),
                bean.getInstructionNum(), bean.getSeqNum(), respData,
                new LockApiExecuteCallBack<T>() {
                    @Override
                    public void result(int code, String message, T body) {
                        int reportedCode = code;
                        if (code != 0 && isCached) {//1.将请求失败的结果缓存
                            // The saved entry holds everything retryCachedResults needs to rebuild
                            // the instruction and send respData again.
                            BleCmdResultCache.getInstance().saveResult(new LockInfo2(bean.getHuid(), bean.getSeqNum(), bean.getInstructionNum(),
                                    bean.getPid(), bean.getLockmac(), respData));
                            if (code == -2000) {    //-2000 按成功处理
                                reportedCode = 0;
                            }
                        }
                        // callback may be null, as retryCachedResults passes none.
                        if (callback != null) {
                            callback.result(reportedCode, message, body);
                        }
                    }
                });
    }

    /**
     * Reports a task's final status, 1 or 2 from sendProtocol, by sequence number and hands on
     * only the code and message, dropping the body.
     */
    public final void reportTaskResult(String seqNum, int status, SdkExecuteCallBack callback) {
        LockTaskApi.getInstance().reportTaskResult(seqNum, status, new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int code, String message, String body) {
                callback.result(code, message);
            }
        });
    }

    /**
     * Tells the business platform the status of one instruction; the reply body is discarded,
     * leaving code and message.
     */
    public final void notifyResult(UserBtInstructKeyBean bean, String status, SdkExecuteCallBack callback) {
        LockApiClient.getInstance().notifyResult(bean.getPid(), bean.getHuid(), bean.getInstructionNum(),
                bean.getSeqNum(), status, new LockApiExecuteCallBack<Object>() {
                    @Override
                    public void result(int code, String message, Object body) {
                        callback.result(code, message);
                    }
                });
    }

    /**
     * Like notifyResult but also sends two keys; handleKeyRecovery passes empty strings for both
     * when there is nothing to store.
     */
    public final void notifyResultWithKeys(UserBtInstructKeyBean bean, String status, String commandSecretKey, String passwordSecretKey, SdkExecuteCallBack callback) {
        LockApiClient.getInstance().notifyResultWithKeys(bean.getPid(), bean.getHuid(), bean.getInstructionNum(),
                bean.getSeqNum(), status, commandSecretKey, passwordSecretKey, new LockApiExecuteCallBack<Object>() {
                    @Override
                    public void result(int code, String message, Object body) {
                        callback.result(code, message);
                    }
                });
    }
}
