/*
 * Binds an NFC card number to a lock over Bluetooth and shows the card key held by the server.
 * onBindNFCCard waits for BleUtils to confirm Bluetooth, shows a loading dialog and hands lockInfo
 * and cardCodec to JSSafeLock's SEBindCard, then handles the result on the UI thread. A
 * duplicate-card error only gets a long toast. Other failures go through the Handler to a fail
 * dialog, whose create option collects a new card number and calls onBindNFCCard again, so retries
 * can repeat. onShowNfcCard fetches the key by tdId and personId and shows it only when the error
 * code is 0.
 */
package com.calveria.common.core.lock;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.facebook.react.bridge.UiThreadUtil;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.bean.LockNFCKeyBean;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.dialog.LockBindNFCCreateDialog;
import com.calveria.common.core.lock.dialog.LockBindNFCFailDialog;
import com.calveria.common.core.lock.dialog.LockBindNFCInfoDialog;
import com.calveria.common.core.lock.dialog.LockBindNFCLoadingDialog;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.utils.ToastUtils;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class BindNFCManager {

    /**
     * Message what 1 is the only one acted on; it opens the fail dialog with the lock's getTdName.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LockBindNFCFailDialog.newInstance(activity, new LockBindNFCFailDialog.OnBackCall() {
                    @Override
                    public void onNowCreate() {
                        LockBindNFCCreateDialog.newInstance(activity, new LockBindNFCCreateDialog.OnBackCall() {
                            @Override
                            public void onNowCreate(String cardId) {
                                // The retry binds the card number entered in this dialog.
                                cardCodec = cardId;
                                onBindNFCCard();
                            }

                            @Override
                            public void onNextTimes() {

                            }
                        }).show(lockInfo, cardCodec);
                    }

                    @Override
                    public void onNextTimes() {

                    }
                }).show(lockInfo.getTdName());
            }
        }
    };

    private Activity activity;
    private LockInfo lockInfo;
    private String cardCodec;

    /**
     * Each call builds a new manager, so activity, lockInfo and card number belong to that
     * instance alone.
     */
    public static BindNFCManager getInstance(Activity activity, LockInfo lockInfo, String cardCodec) {
        return new BindNFCManager(activity, lockInfo, cardCodec);
    }

    private BindNFCManager(Activity activity, LockInfo lockInfo, String cardCodec) {
        this.activity = activity;
        this.lockInfo = lockInfo;
        this.cardCodec = cardCodec;
    }

    public void onBindNFCCard() {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
            @Override
            public void onNext() {
                LockBindNFCLoadingDialog.newInstance(activity).show(lockInfo);
                JSSafeLock.getDefault(activity).SEBindCard(lockInfo, cardCodec, new OnLockOperationListener() {
                    @Override
                    public void onOperation(final boolean success, final BleLockError error, Object... obj) {
                        // Dismissing, toasting and posting run through UiThreadUtil on the UI
                        // thread, whatever thread delivers the lock callback.
                        UiThreadUtil.runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                LockBindNFCLoadingDialog.newInstance(activity).dismiss();
                                if (success) {
                                    UIUtils.showToast("绑定成功！");
                                    // Success posts SendRefreshRoomLocksEvent on the default
                                    // EventBus for its subscribers.
                                    EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                } else {
                                    // error is read only when success is false.
                                    // BINDLE_CARD_FAILED_repetition shows its message and skips
                                    // the retry dialog.
                                    if (error.getCode() == BleLockError.BINDLE_CARD_FAILED_repetition) {
                                        ToastUtils.show(activity, error.getErrorMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        // Any other failure is routed through the Handler rather
                                        // than opening the fail dialog here.
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFetchLog(String logRets) {

                    }

                    @Override
                    public void onFetchPower(int power) {

                    }
                });
            }
        });
    }

    public void onShowNfcCard() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getAccessCardKey(activity, lockInfo.getTdId(), lockInfo.getPersonId(), new ResponesCallBack<ResultBean<LockNFCKeyBean>>() {
            @Override
            public void onResposeResult(ResultBean<LockNFCKeyBean> result) {
                UIHelper.hideWaitingDialog();
                // A non-zero error code shows nothing. The waiting dialog is hidden on both the
                // result and the failure path.
                if (result.getErrorCode() == 0) {
                    LockBindNFCInfoDialog.newInstance(activity).show(lockInfo, result.getData());
                }
            }

            @Override
            public void onRequestFailure(int status, String msg) {
                UIHelper.hideWaitingDialog();
            }
        });
    }

}
