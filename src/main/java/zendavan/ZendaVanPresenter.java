/*
 * Runs lock commands described by a LockRequest, first making sure a binding exists, then routing
 * on the command type to a handler that fetches an instruction bean from LockApiClient or
 * LockBindDispatcher and passes it to handleResult. handleResult sends a fetched instruction
 * through sendInstruction to LockCommandExecutor, answers a 304 by binding remotely and reporting
 * 0, and reports any other fetch code straight to the request's ApiCallBack. Most handlers re-run
 * themselves when their inner callback sees 0, so a rebind leads to a fresh fetch, and
 * sendInstruction answers a 227 by calibrating the lock time and resending. The card and
 * phone-card bind paths chain several server and lock rounds, each continuing only on the previous
 * step's success code.
 */
package zendavan;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import ble.lock.BlePackageUtil;

import app.UserBindCache;

import app.lock.api.LockBindDispatcher;

import app.lock.api2.LockApiClient;

import app.lock.command.CommandCode;
import app.lock.command.LockCommandExecutor;

import lock.exec.LockRequest;

import lock.firmware.FirmwareUpgrader;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.api.UserReqCmdEnum;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.api.bean.HuaweiNFCBean;
import link.here.btprotocol.http.api.bean.ProtocolNotifyResultBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.HereLinkBTUtils;

/**
 * Holds no state apart from the singleton. Each method reads what it needs from the LockRequest's
 * command and reports through that request's callbacks, so nothing from one request is kept here
 * for the next.
 */
public class ZendaVanPresenter {

    /**
     * Created on the first getInstance call and returned by every later one; because the field is
     * public, other code can also read it directly.
     */
    public static ZendaVanPresenter instance;

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside the class lock stops two threads that both saw null from each
     * building a presenter.
     */
    public static ZendaVanPresenter getInstance() {
        if (instance == null) {
            synchronized (ZendaVanPresenter.class) {
                if (instance == null) {
                    instance = new ZendaVanPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for one request. The command runs inside the callback of checkBindAndRun, so it
     * starts only after a cached binding is found, the type needs no binding, or a remote bind has
     * completed.
     */
    public void executeInstruction(LockRequest lockRequest) {
        checkBindAndRun(lockRequest, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                // 1 is the success code of the bind step. Any other code, for example a failed
                // bindSdk fetch code, is passed on with null data, and dispatchInstruction is not
                // reached.
                if (code != 1) {
                    lockRequest.getApiCallBack().result(code, msg, null);
                    return;
                }
                dispatchInstruction(lockRequest);
            }
        });
    }

    /**
     * Routes on the command type to one handler per type, and that handler owns the whole exchange
     * and all reporting to the request's callbacks. Types not listed in the switch do nothing, so
     * no callback fires for them.
     */
    public final void dispatchInstruction(LockRequest lockRequest) {
        switch (lockRequest.getCommand().getCmdType()) {
            case init: {
                initLock(lockRequest);
                break;
            }
            case reset: {
                resetLock(lockRequest);
                break;
            }
            case firmwareInfo: {
                queryFirmwareInfo(lockRequest);
                break;
            }
            case ota: {
                updateOta(lockRequest);
                break;
            }
            case obtainlockDetail: {
                obtainLockDetail(lockRequest);
                break;
            }
            case cleanCpuCard: {
                cleanCpuCard(lockRequest);
                break;
            }
            // Binding a new index has several variants, and dispatchBindCommand chooses one by the
            // command's index type.
            case bindIndex: {
                dispatchBindCommand(lockRequest);
                break;
            }
            case unbindIndex: {
                unbindIndex(lockRequest);
                break;
            }
            case editIndex: {
                editIndex(lockRequest);
                break;
            }
            case freezeIndex: {
                freezeIndex(lockRequest);
                break;
            }
            case unfreezeIndex: {
                unfreezeIndex(lockRequest);
                break;
            }
            case close: {
                closeLock(lockRequest);
                break;
            }
            case open: {
                openLock(lockRequest);
                break;
            }
            case delDynamicPwd: {
                delDynamicPwd(lockRequest);
                break;
            }
            case editDynamicPwdToCustom: {
                editDynamicPwdToCustom(lockRequest);
                break;
            }
            case resetTime: {
                resetTime(lockRequest);
                break;
            }
            case queryTimePower: {
                queryTimePower(lockRequest);
                break;
            }
            case queryLockLog: {
                queryLockLog(lockRequest);
                break;
            }
        }
    }

    /**
     * Decides whether the command may run without a new bind and reports 1 when it may. Example: a
     * cached key for the huid and lock MAC lets an open run at once; with no key, open goes
     * through bindLockRemote, while init, reset and obtainlockDetail still get 1 straight away.
     */
    public void checkBindAndRun(LockRequest lockRequest, SdkExecuteCallBack callBack) {
        String secretKey = UserBindCache.getInstance().getBind30Key(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getLockmac());
        // A non-empty key counts as bound. TextUtils.isEmpty treats null the same as an empty
        // string, so either one falls through to the type check.
        if (!TextUtils.isEmpty(secretKey)) {
            callBack.result(1, "绑定成功");
            return;
        }
        // These three types are exempt from binding. The message differs from the cached-key case,
        // but the code is 1 in both.
        if (lockRequest.getCommand().getCmdType() == UserReqCmdEnum.obtainlockDetail
                || lockRequest.getCommand().getCmdType() == UserReqCmdEnum.init
                || lockRequest.getCommand().getCmdType() == UserReqCmdEnum.reset) {
            callBack.result(1, "不需要绑定");
        } else {
            // The remote bind reports its own code, and executeInstruction treats it as success
            // only when it is 1.
            bindLockRemote(lockRequest, callBack);
        }
    }


    /**
     * Fetches the firmware-query instruction for the lock and runs it through handleResult. Most
     * handlers below follow this same shape with a different server call.
     */
    public final void queryFirmwareInfo(LockRequest lockRequest) {
        LockApiClient.getInstance().queryDoorLockFirmware(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid()
                , lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 reaching this point comes from handleResult's 304 branch
                                // after a rebind, or from the executor itself. Either way the
                                // query is fetched again from the server instead of being
                                // reported.
                                if (code == 0) {
                                    queryFirmwareInfo(lockRequest);
                                } else {
                                    // Any other code, success 1 included, ends the request with
                                    // the bean the executor returned.
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * OTA skips the fetch and send loop here. FirmwareUpgrader receives the whole request, so
     * reporting to its callbacks happens there.
     */
    public final void updateOta(LockRequest lockRequest) {
        FirmwareUpgrader.getInstance().upgradeFirmware(lockRequest);
    }

    /**
     * Builds the instruction locally instead of fetching it, addressed by the command's lock MAC
     * and huid.
     */
    public final void obtainLockDetail(LockRequest lockRequest) {
        UserBtInstructKeyBean data = new UserBtInstructKeyBean();
        data.setLockmac(lockRequest.getCommand().getLockmac());
        data.setHuid(lockRequest.getCommand().getHuid());
        // CMD_76 identifies the instruction and the content is the packet from
        // buildTimeSyncCommand, so this type needs no server round.
        data.setInstructionNum(CommandCode.CMD_76.getCmd());
        data.setInstructionContent(BlePackageUtil.buildTimeSyncCommand());
        // Passing 0 makes handleResult go straight to sendInstruction, which also stamps pid and
        // the custom password. The 304 rebind branch is never taken, which matches checkBindAndRun
        // letting this type through without a bind.
        handleResult(0, "message", lockRequest, data, new LockApiExecuteCallBack<LockDetailBean>() {
            @Override
            public void result(int code, String message, LockDetailBean data) {
                // Unlike the fetch-based handlers, nothing re-runs this request. Every result
                // sendInstruction reports, 0 included, goes straight to the ApiCallBack.
                lockRequest.getApiCallBack().result(code, message, data);
            }
        });
    }

    /**
     * The card id from the command selects which instruction the server returns. Otherwise this
     * follows the same fetch, send and re-run-on-0 loop.
     */
    public final void cleanCpuCard(LockRequest lockRequest) {
        LockApiClient.getInstance().cleanCpuCard(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac(), lockRequest.getCommand().getCardId()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 repeats the server call with the same card id from the
                                // command.
                                if (code == 0) {
                                    cleanCpuCard(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Fetches the reset instruction. checkBindAndRun lets reset through without a bind, so a 304
     * from this fetch is the point where a remote bind can still happen before the retry.
     */
    public final void resetLock(LockRequest lockRequest) {
        LockApiClient.getInstance().resetDoorLock(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    resetLock(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Same loop as resetLock, for the init instruction, and init is also exempt from the upfront
     * bind check.
     */
    public final void initLock(LockRequest lockRequest) {
        LockApiClient.getInstance().initDoorLock(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    initLock(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Chooses the bind flow by index type: password and fingerprint share addPassword, a card
     * needs a read and a write round before binding, and the phone-card type first checks device
     * support. Other index types are not handled, and no callback fires for them.
     */
    public final void dispatchBindCommand(LockRequest lockRequest) {
        switch (lockRequest.getCommand().getIndexType()) {
            // Password and fingerprint differ only in the index type code that addPassword sends
            // to the server.
            case CustomPassword:
            case Fingerprint:
                addPassword(lockRequest);
                break;
            // The card id is not known in advance; queryUserCards gets it through lock rounds
            // before it can call bindIndex.
            case BindCard:
                queryUserCards(lockRequest);
                break;
            // The phone-card type checks device support before any server or lock call is made.
            case BindHuaWeiMobile_Card:
                checkHmsSupport(lockRequest);
                break;
        }
    }


    /**
     * Binds a phone-based NFC card. Each step runs in the previous one's callback: the support
     * check, reading the device id, registering the card with the server, and then either opening
     * the card's activation link at once or configuring the lock and binding the card index before
     * opening it. A failure at any step ends the chain with a report to the ApiCallBack.
     */
    public final void checkHmsSupport(LockRequest lockRequest) {
        HereLinkBTUtils.isHmsSupport(new SdkExecuteCallBack() {

            @Override
            public void result(int code, String msg) {
                // The support check answers 1 when supported. Any other code ends the flow here
                // with code 100 and an empty result bean, and no device id is requested.
                if (code != 1) {
                    lockRequest.getApiCallBack().result(100, "当前手机不支持华为手机卡", new ProtocolNotifyResultBean());
                    return;
                }
                HereLinkBTUtils.getHuaweiDeviceId(new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String msg) {
                        // The device id arrives in msg and the code is ignored. Only an empty or
                        // null id stops the flow, with the same code 100 report.
                        if (TextUtils.isEmpty(msg)) {
                            lockRequest.getApiCallBack().result(100, "当前手机不支持华为手机卡", new ProtocolNotifyResultBean());
                            return;
                        } else {
                            // The device id is sent as the fourth argument, together with the
                            // name, start time and end time from the command.
                            LockApiClient.getInstance().addHuaweiNfc(lockRequest.getCommand().getHuid(),
                                    lockRequest.getCommand().getPid(), lockRequest.getCommand().getNonce(),
                                    msg, lockRequest.getCommand().getStartTime(), lockRequest.getCommand().getEndTime()
                                    , new LockApiExecuteCallBack<HuaweiNFCBean>() {
                                        @Override
                                        public void result(int code, String message, HuaweiNFCBean huaweiNFCBean) {
                                            // Server registration uses 0 for success. Other codes
                                            // are reported with an empty bean rather than null.
                                            if (code != 0) {
                                                lockRequest.getApiCallBack().result(code, message, new ProtocolNotifyResultBean());
                                            } else {
                                                // When the server reports lockSync as "1" and
                                                // openState as "0", no lock round is needed: success
                                                // is reported and the activation link is opened. Any
                                                // other combination, such as lockSync "0", goes
                                                // through configEf and bindIndex first.
                                                if ("1".equals(huaweiNFCBean.getLockSync()) && "0".equals(huaweiNFCBean.getOpenState())) {
                                                    // The result is reported before the activity launch,
                                                    // so a failed launch cannot change what the caller
                                                    // has already received.
                                                    lockRequest.getApiCallBack().result(1, "创建成功，请激活门卡", new ProtocolNotifyResultBean());
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        // The link is the server's schema string followed
                                                        // directly by its content, with no separator added.
                                                        intent.setData(Uri.parse(huaweiNFCBean.getSchema() + huaweiNFCBean.getContent()));
                                                        // Android requires this flag when starting an
                                                        // activity from a context that is not an Activity,
                                                        // and the context here comes from HereLinkManager.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        HereLinkManager.getInstance().getContext().startActivity(intent);
                                                    } catch (Exception e) {
                                                        // A launch failure is only printed; the caller has
                                                        // already been told the card was created.
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // Fetches a configuration instruction with the fixed
                                                    // arguments "1" and an empty string, and runs it
                                                    // through handleResult like the other lock rounds.
                                                    LockApiClient.getInstance().configEf(lockRequest.getCommand().getHuid()
                                                            , lockRequest.getCommand().getPid()
                                                            , lockRequest.getCommand().getLockmac()
                                                            , "1", ""
                                                            , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                                                @Override
                                                                public void result(int code, String message
                                                                        , UserBtInstructKeyBean data) {
                                                                    handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                                                        @Override
                                                                        public void result(int code, String message
                                                                                , ProtocolNotifyResultBean data) {
                                                                            // The flow continues only on 1. A 0 from the 304
                                                                            // rebind path is reported here like any other code
                                                                            // instead of being retried, unlike the single-step
                                                                            // handlers.
                                                                            if (code != 1) {
                                                                                lockRequest.getApiCallBack().result(code, message, data);
                                                                            } else {
                                                                                // Binds the card index with type "0A" and the card
                                                                                // number the server returned at registration,
                                                                                // together with the command's times, nonce and
                                                                                // params.
                                                                                LockApiClient.getInstance().bindIndex(lockRequest.getCommand().getHuid()
                                                                                        , lockRequest.getCommand().getPid()
                                                                                        , lockRequest.getCommand().getLockmac()
                                                                                        , "0A"
                                                                                        , huaweiNFCBean.getCardNo()
                                                                                        , lockRequest.getCommand().getStartTime()
                                                                                        , lockRequest.getCommand().getEndTime()
                                                                                        , lockRequest.getCommand().getNonce()
                                                                                        , lockRequest.getCommand().getParams(), new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                                                                            @Override
                                                                                            public void result(int code, String message, UserBtInstructKeyBean keyBean) {
                                                                                                handleResult(code, message
                                                                                                        , lockRequest, keyBean, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                                                                                            @Override
                                                                                                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                                                                                                // The index comes from the server's bind instruction
                                                                                                                // bean, not from the lock. A null result bean is
                                                                                                                // passed on without it.
                                                                                                                if (data != null)
                                                                                                                    data.setIndex(keyBean.getIndex());
                                                                                                                lockRequest.getApiCallBack().result(code, message, data);
                                                                                                                // The activation link opens only after a successful
                                                                                                                // bind and after the result has been reported.
                                                                                                                // Launch errors are printed and change nothing.
                                                                                                                if (code == 1) {
                                                                                                                    try {
                                                                                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                                                                        intent.setData(Uri.parse(huaweiNFCBean.getSchema() + huaweiNFCBean.getContent()));
                                                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                                        HereLinkManager.getInstance().getContext().startActivity(intent);
                                                                                                                    } catch (Exception e) {
                                                                                                                        e.printStackTrace();
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        });
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                }
                                            }

                                        }
                                    });
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the bind type's index type, index, start and end time and tags. Same fetch, send and
     * re-run-on-0 loop.
     */
    public final void editIndex(LockRequest lockRequest) {
        LockApiClient.getInstance().editIndex(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getIndexType().getIndexType()
                , lockRequest.getCommand().getIndex(),
                lockRequest.getCommand().getStartTime()
                , lockRequest.getCommand().getEndTime(), lockRequest.getCommand().getParams()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 sends the same edit again, starting from the server fetch;
                                // other codes end the request.
                                if (code == 0) {
                                    editIndex(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Freezes one index, identified by the command's index type code and index, through the usual
     * fetch, send and re-run-on-0 loop.
     */
    public final void freezeIndex(LockRequest lockRequest) {
        LockApiClient.getInstance().freezeIndex(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getIndexType().getIndexType()
                , lockRequest.getCommand().getIndex()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    freezeIndex(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Mirror of freezeIndex, with the same arguments, for the unfreeze instruction.
     */
    public final void unfreezeIndex(LockRequest lockRequest) {
        LockApiClient.getInstance().unfreezeIndex(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getIndexType().getIndexType()
                , lockRequest.getCommand().getIndex(), new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    unfreezeIndex(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Removes an index using the same index type code and index arguments as freezeIndex, and the
     * same loop.
     */
    public final void unbindIndex(LockRequest lockRequest) {
        LockApiClient.getInstance().unbindIndex(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getIndexType().getIndexType()
                , lockRequest.getCommand().getIndex(),
                new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    unbindIndex(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Close and open fetch their instruction from LockBindDispatcher instead of LockApiClient. The
     * send and retry handling is the same as in the other handlers.
     */
    public final void closeLock(LockRequest lockRequest) {
        LockBindDispatcher.getInstance().closeLock(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    closeLock(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same as closeLock except for the dispatcher call.
     */
    public final void openLock(LockRequest lockRequest) {
        LockBindDispatcher.getInstance().openLock(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                if (code == 0) {
                                    openLock(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The password from the command picks the dynamic password to delete.
     */
    public final void delDynamicPwd(LockRequest lockRequest) {
        LockApiClient.getInstance().deleteDynamicPassword(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getPassword()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // On 0 the same password is sent to the server again to get a
                                // fresh delete instruction.
                                if (code == 0) {
                                    delDynamicPwd(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Sends the old password with the bind type's index type, so that the dynamic password is
     * replaced by a custom one.
     */
    public final void editDynamicPwdToCustom(LockRequest lockRequest) {
        LockApiClient.getInstance().editDynamicPwdToCustom(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getPassword(), lockRequest.getCommand().getIndexType().getIndexType()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {

                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 fetches a new replace instruction with the same old password
                                // and index type.
                                if (code == 0) {
                                    editDynamicPwdToCustom(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The instruction comes from LockBindDispatcher.resetTime. calibrateLockTime uses the same
     * fetch for its own step.
     */
    public final void resetTime(LockRequest lockRequest) {
        LockBindDispatcher.getInstance().resetTime(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 fetches the reset-time instruction again. Other codes are
                                // reported, including a code from a calibration that
                                // sendInstruction ran on a 227.
                                if (code == 0) {
                                    resetTime(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The instruction comes from LockBindDispatcher.queryTimePower, and its result bean is
     * forwarded unchanged.
     */
    public final void queryTimePower(LockRequest lockRequest) {
        LockBindDispatcher.getInstance().queryTimePower(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // Same re-run rule; any non-0 code ends the query.
                                if (code == 0) {
                                    queryTimePower(lockRequest);
                                } else {
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Reads the lock log in batches by fetching and running the log instruction again for as long
     * as the result bean reports remaining entries.
     */
    public final void queryLockLog(LockRequest lockRequest) {
        LockApiClient.getInstance().queryLockLog(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        handleResult(code, message, lockRequest, data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 repeats the same batch after a rebind and does not count as
                                // a read.
                                if (code == 0) {
                                    queryLockLog(lockRequest);
                                } else {
                                    // more log entries remain: report the count and read the next batch
                                    if (data != null && data.getRemainingLogQuantity() > 0) {
                                        // Progress goes to getResultCallBack, not getApiCallBack,
                                        // as code 400 with the count as the message and null data.
                                        // Example: a batch reporting 3 remaining sends (400, "3",
                                        // null) and fetches again, and when a later batch reports
                                        // 0 the final code and bean go to the ApiCallBack. The
                                        // check runs for every non-0 code, not only 1.
                                        lockRequest.getResultCallBack().result(
                                                400, "" + data.getRemainingLogQuantity(), null);
                                        queryLockLog(lockRequest);
                                    } else {
                                        // A null bean or a remaining count of 0 or less ends the
                                        // read with the last code and bean.
                                        lockRequest.getApiCallBack().result(code, message, data);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Binds the app to the lock by fetching the bindSdk instruction and sending it straight
     * through LockCommandExecutor. It bypasses handleResult and sendInstruction, so no custom
     * password is stamped and no 227 calibration applies. A 304 from this fetch is reported as an
     * ordinary failure instead of starting another bind.
     */
    public final void bindLockRemote(LockRequest lockRequest, SdkExecuteCallBack callBack) {
        LockApiClient.getInstance().bindSdk(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        // The fetch uses 0 for success, and any other code goes to the caller
                        // unchanged.
                        if (code != 0) {
                            callBack.result(code, message);
                        } else {
                            // The fetched bean is addressed with the request's huid, pid and lock
                            // MAC before sending.
                            data.setHuid(lockRequest.getCommand().getHuid());
                            data.setPid(lockRequest.getCommand().getPid());
                            data.setLockmac(lockRequest.getCommand().getLockmac());
                            LockCommandExecutor.getInstance().sendCommand(data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                @Override
                                public void result(int code, String message, ProtocolNotifyResultBean data) {
                                    // Only code and message are passed on, and the executor's
                                    // result bean is dropped. Callers treat 1 as a completed bind.
                                    callBack.result(code, message);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Binds a custom password or fingerprint index. The card-id argument is empty because no card
     * is involved, and the command's times, nonce and params are sent with the index type.
     */
    public final void addPassword(LockRequest lockRequest) {
        LockApiClient.getInstance().bindIndex(lockRequest.getCommand().getHuid()
                , lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , lockRequest.getCommand().getIndexType().getIndexType()
                , ""
                , lockRequest.getCommand().getStartTime()
                , lockRequest.getCommand().getEndTime()
                , lockRequest.getCommand().getNonce()
                , lockRequest.getCommand().getParams()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean keyBean) {

                        handleResult(code, message, lockRequest, keyBean, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                            @Override
                            public void result(int code, String message, ProtocolNotifyResultBean data) {
                                // A 0 repeats the fetch and bind after a rebind.
                                if (code == 0) {
                                    addPassword(lockRequest);
                                } else {
                                    // The index from the server's instruction bean is copied into
                                    // the lock's result so the caller learns which index was used.
                                    // A null bean is reported without it.
                                    if (data != null) {
                                        data.setIndex(keyBean.getIndex());
                                    }
                                    lockRequest.getApiCallBack().result(code, message, data);
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Binds a card in three lock rounds: read the card through readNfcCard, write it with
     * setCpuCard using the read instruction's sequence number, then bind the card id from the
     * write instruction as an index. Only the read round re-runs on 0; the write round continues
     * only on 1, and the bind round's code is final.
     */
    public final void queryUserCards(LockRequest lockRequest) {
        LockApiClient.getInstance().readNfcCard(lockRequest.getCommand().getHuid(),
                lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean queryKeyBean) {
                        handleResult(code, message
                                , lockRequest
                                , queryKeyBean
                                , new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                    @Override
                                    public void result(int code, String message
                                            , ProtocolNotifyResultBean data) {
                                        // 1 means the read succeeded. Any code other than 0 or 1
                                        // ends the request with the read result.
                                        if (code == 0) queryUserCards(lockRequest);
                                        else if (code != 1) lockRequest.getApiCallBack().result(code, message, data);
                                        else {
                                            // The sequence number comes from the fetched read
                                            // instruction bean held in this closure, not from the
                                            // lock's read result.
                                            LockApiClient.getInstance().setCpuCard(
                                                    lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                                                    lockRequest.getCommand().getLockmac()
                                                    , queryKeyBean.getSeqNum()
                                                    , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                                        @Override
                                                        public void result(int code, String message, UserBtInstructKeyBean cardKeyBean) {
                                                            handleResult(code, message, lockRequest, cardKeyBean
                                                                    , new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                                                        @Override
                                                                        public void result(int code, String message
                                                                                , ProtocolNotifyResultBean data) {
                                                                            // A 0 is not retried here; it is reported like any
                                                                            // other code that is not 1.
                                                                            if (code != 1) {
                                                                                lockRequest.getApiCallBack().result(code, message, data);
                                                                                return;
                                                                            }
                                                                            // TextUtils.equals accepts null, so a card type of
                                                                            // "1" maps to index type "03" and any other value,
                                                                            // null included, maps to "04". Example: cardType "2"
                                                                            // binds as "04".
                                                                            String type = TextUtils.equals(cardKeyBean.getCardType(), "1") ? "03" : "04";
                                                                            Log.d("ReqZendaVanPersenter", "cardType=" + cardKeyBean.getCardType());
                                                                            // The card id is taken from the setCpuCard
                                                                            // instruction bean and sent with the command's
                                                                            // times, nonce and params.
                                                                            LockApiClient.getInstance().bindIndex(lockRequest.getCommand().getHuid()
                                                                                    , lockRequest.getCommand().getPid()
                                                                                    , lockRequest.getCommand().getLockmac()
                                                                                    , type
                                                                                    , cardKeyBean.getCardId()
                                                                                    , lockRequest.getCommand().getStartTime()
                                                                                    , lockRequest.getCommand().getEndTime()
                                                                                    , lockRequest.getCommand().getNonce()
                                                                                    , lockRequest.getCommand().getParams()
                                                                                    , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                                                                        @Override
                                                                                        public void result(int code, String message, UserBtInstructKeyBean registerKeyBean) {

                                                                                            handleResult(code, message, lockRequest, registerKeyBean, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                                                                                @Override
                                                                                                public void result(int code, String message, ProtocolNotifyResultBean data) {
                                                                                                    // As in addPassword, the index from the bind
                                                                                                    // instruction bean is added to the lock result, and
                                                                                                    // every code is reported as final.
                                                                                                    if (data != null)
                                                                                                        data.setIndex(registerKeyBean.getIndex());
                                                                                                    lockRequest.getApiCallBack().result(code, message, data);
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    });
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }
                });

    }

    /**
     * Connects a server fetch to the lock. code is the fetch result: 0 sends the instruction, 304
     * starts a remote bind, and anything else is reported to the ApiCallBack here without calling
     * callBack. So callBack receives either the executor's code, a calibration failure code from
     * sendInstruction, or a 0 after a successful rebind; that 0 is why the handlers re-run on 0.
     */
    public final <T> void handleResult(int code
            , String message, LockRequest lockRequest
            , UserBtInstructKeyBean data
            , LockApiExecuteCallBack callBack) {
        // The generic T only types the forwarding callback; the raw callBack receives whatever
        // bean sendInstruction returns.
        if (code == 0) sendInstruction(lockRequest, data, new LockApiExecuteCallBack<T>() {
            @Override
            public void result(int code, String message, T data) {
                callBack.result(code, message, data);
            }
        });
        else if (code == 304) {
            // bind remotely first; on success report 0 so the caller fetches the instruction again
            bindLockRemote(lockRequest, new SdkExecuteCallBack() {
                @Override
                public void result(int code, String msg) {
                    // The 0 carries the original fetched bean. A failed bind skips callBack and
                    // reports the fetched bean, not a lock result, to the ApiCallBack.
                    if (code == 1) callBack.result(0, msg, data);
                    else lockRequest.getApiCallBack().result(code, msg, data);
                }
            });
        } else {
            // On this path data is the bean from the fetch, which may be null, and the caller's
            // callBack is not told.
            lockRequest.getApiCallBack().result(code, message, data);
        }
    }

    /**
     * Stamps the request's identifiers and custom password onto the bean, then executes it. A 227
     * calibrates the lock time and resends the same bean with no limit on repeats, so only a
     * non-227 code ends the loop.
     */
    public <T> void sendInstruction(LockRequest lockRequest
            , UserBtInstructKeyBean data, LockApiExecuteCallBack callBack) {
        // The stamped values replace whatever the server put in these fields, so the executor
        // addresses the lock named in the command.
        data.setHuid(lockRequest.getCommand().getHuid());
        data.setPid(lockRequest.getCommand().getPid());
        data.setLockmac(lockRequest.getCommand().getLockmac());
        data.setCustomPassword(lockRequest.getCommand().getCustomPassword());
        // The executor's callback is raw-typed, so the response reaches callBack without a cast.
        LockCommandExecutor.getInstance().sendCommand(data
                , new LockApiExecuteCallBack() {
                    @Override
                    public void result(int code, String message, Object response) {
                        // 227: run calibrateLockTime, then send the same instruction again
                        if (code == 227) {
                            calibrateLockTime(lockRequest, new SdkExecuteCallBack() {
                                @Override
                                public void result(int code, String msg) {
                                    // If calibration fails, its code and message are reported
                                    // together with the response of the instruction that got 227,
                                    // and nothing is resent.
                                    if (code != 1) {
                                        callBack.result(code, msg, response);
                                    } else {
                                        // The resend reuses the same stamped bean and callBack, so
                                        // the caller sees only the final result.
                                        sendInstruction(lockRequest, data, callBack);
                                    }
                                }
                            });
                        } else {
                            // Every other code, success or failure, passes through unchanged with
                            // the executor's response.
                            callBack.result(code, message, response);
                        }
                    }
                });
    }

    /**
     * Fetches a time-reset instruction and executes it, and it reports the executor's code.
     * sendInstruction resends only when that code is 1.
     */
    public final void calibrateLockTime(LockRequest lockRequest, SdkExecuteCallBack callBack) {
        // Sends directly through the executor instead of sendInstruction, so a 227 here is
        // reported as a code and cannot start another calibration inside this step.
        LockBindDispatcher.getInstance().resetTime(lockRequest.getCommand().getHuid(), lockRequest.getCommand().getPid(),
                lockRequest.getCommand().getLockmac()
                , new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        // A failed fetch is reported with its code, and a 304 gets no rebind here.
                        if (code != 0) {
                            callBack.result(code, message);
                        } else {
                            // The same identifier copy as in bindLockRemote, needed before the
                            // executor can address the lock.
                            data.setHuid(lockRequest.getCommand().getHuid());
                            data.setPid(lockRequest.getCommand().getPid());
                            data.setLockmac(lockRequest.getCommand().getLockmac());
                            LockCommandExecutor.getInstance().sendCommand(data, new LockApiExecuteCallBack<ProtocolNotifyResultBean>() {
                                @Override
                                public void result(int code, String message, ProtocolNotifyResultBean data) {
                                    // The executor's result bean is dropped here.
                                    callBack.result(code, message);
                                }
                            });
                        }
                    }
                });
    }

}
