/*
 * Lets the user enter a six-digit long-term password for the lock passed in the intent, then
 * installs it on one of several paths chosen from the lock's platform type and model. confirm()
 * rejects a fixed list of easy codes, then either asks the server for a time limit and calls
 * HereLinkAPI.execSetPassword, or, inside BleUtils.needBleOpenFirst, adds the code through
 * KJXLockUtils or registers it with the server and sends the returned command through LockAPI or
 * JSLockUtils. On success each path opens a result page and finishes; showLoading and hideLoading
 * share the isLoading flag that onKeyDown uses to block the back key. AccountCache carries state
 * across calls: the server result that the success page reads, and a flag plus old code that tell
 * the add callback to delete the previous keyboard password.
 */
package com.calveria.plugin.lock.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.bumptech.glide.Glide;
import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockAPI;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.JSSyncKey;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SetLongTimePwdBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.JSLock.JSLockUtils;
import com.calveria.common.core.lock.JSLock.listener.OnJSLockOperationResultListener;
import com.calveria.common.core.lock.KJXBleLock;
import com.calveria.common.core.lock.KJXLock.KJXLockUtils;
import com.calveria.common.core.lock.callback.OnOperationResultListener;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.BottomLinePwdView;
import com.calveria.plugin.lock.R;

import java.util.Date;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.api.HereLinkAPI;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 设置长效密码页面
 */

@Route(path = "/lock/set/long/time/pwd/activity")
public class SetLongTimePwdActivity extends BaseHeaderActivity implements View.OnClickListener {

    private static final String tag = "SetLongTimePwdActivity";
    private BottomLinePwdView mPwdView;
    private ImageView mLoadView;
    private RelativeLayout mSettingRl;
    /**
     * True from showLoading until hideLoading; the HereLink path never sets it and uses the
     * waiting dialog instead, so the back key is only blocked on the Bluetooth paths.
     */
    private boolean isLoading = false;
    private LockInfo mLockInfo;
    /**
     * Bound to the main looper; the LockAPI callback posts all of its view and toast work through
     * this handler rather than running it directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Codes refused by confirm(): each repeated digit plus ascending and descending runs. The
     * match is exact, so "123456" is refused but "123457" passes.
     */
    private String[] errorPwd = {"000000", "111111", "222222", "333333", "444444",
            "555555", "666666", "777777", "888888", "999999", "012345", "123456", "234567",
            "345678", "456789", "987654", "876543", "765432", "654321", "543210"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_long_time_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // With swipe-back off, the page can only be left through the title bar or the back key,
        // and onKeyDown can block the back key while loading.
        getSwipeBackLayout().setEnableGesture(false);
        // Callers must put a LockInfo under this key; confirm() and both set paths read mLockInfo
        // without a null check.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mLockInfo = data.getParcelable("jump_key_lock_info");
        }
        getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.lock_long_time_pwd_title);
        AppCompatCheckedTextView instructionActv = getTitleBar().getRightCtv();
        instructionActv.setVisibility(View.VISIBLE);
        instructionActv.setText(com.calveria.lib.language.R.string.lock_use_instruction);
        // Opens the help page in a browser, titled with the same instruction text as this button.
        instructionActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openBrowser(SetLongTimePwdActivity.this, "http://help.example/FAQs/ArticleID/110",
                        UIUtils.getString(com.calveria.lib.language.R.string.lock_use_instruction));
            }
        });
        mPwdView = findViewById(R.id.pwd_view);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        mSettingRl = findViewById(R.id.setting_rl);
        mLoadView = findViewById(R.id.loadView);

        mPwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only at exactly six characters, so five or seven
                // digits leave it disabled and confirm() is reached with a six-character entry.
                if (s.length() == 6) {
                    confirmTv.setEnabled(true);
                } else {
                    confirmTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            confirm();
        }
    }

    /**
     * 确认
     */
    private void confirm() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            //如果软键盘是显示的，则隐藏；如果是隐藏的，则显示
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns at the first match after a toast, so no server or lock call is made for a listed
        // code.
        for (int i = 0; i < errorPwd.length; i++) {
            if (errorPwd[i].equals(mPwdView.getText().toString())) {
                UIUtils.showToast(com.calveria.lib.language.R.string.pwd_too_simple);
                return;
            }
        }
        // Platform type "2" takes the server-limited path; any other value, null included, goes to
        // the Bluetooth paths, and the literal on the left keeps a null type from throwing.
        if ("2".equals(mLockInfo.getPlatformType())) {
            setHerelinkLockLongPwd();
        } else {
            setOtherLockLongPwd();
        }
    }

    private void setHerelinkLockLongPwd() {
        // The dialog is given a 60 000 ms limit (1000 * 60); each outcome below hides it
        // explicitly.
        UIHelper.showWaitingDialog(activity, 1000 * 60);
        // Asks the server for the end time allowed for this tenant and person; its data string
        // becomes both the end time sent to the lock and the endTime shown on the next page.
        BusinessApis.tenant_longpassword_limit(activity, mLockInfo.getTdId(), AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(final ResultBean<String> result) {
                // Any non-zero error code ends here with the server message, and the lock is never
                // contacted.
                if (result.getErrorCode() != 0) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showLongToast(activity, result.getMessage());
                } else {
                    // Start time is the device clock when the server replies, formatted with the
                    // pattern yyyy-MM-dd HH:mm:ss.
                    String startTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss", new java.util.Date());
                    String huid = AccountCache.getHuid();

                    // Read when the server replies and held as final so the success bundle carries
                    // exactly the code that was sent to the lock.
                    final String password = mPwdView.getText().toString();
                    HereLinkAPI.execSetPassword(activity, huid, mLockInfo.getLockid(), mLockInfo.getLockmac(), password, startTime, result.getData(), "", new LockApiExecuteCallBack<Object>() {
                        @Override
                        public void result(int status, String msg, Object extra) {
                            UIHelper.hideWaitingDialog();
                            // Status 1 opens the page that shows the code and end time, then
                            // finishes; any other status toasts the message and keeps this page
                            // open for another try.
                            if (status == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("password", password);
                                bundle.putString("endTime", result.getData());
                                InternalHelper.showActivity(activity, "/lock/set/long/time/pwd/show/activity", bundle);
                                finish();
                            } else {
                                UIUtils.showLongToast(activity, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showLongToast(activity, errorMsg);
            }
        });
    }

    private void setOtherLockLongPwd() {
        // The whole Bluetooth flow runs inside onNext, which BleUtils.needBleOpenFirst is given
        // along with the lock model.
        BleUtils.needBleOpenFirst(this, mLockInfo.getLockModel(), new OnNextListener() {
            @Override
            public void onNext() {
                // The overlay and isLoading are set before branching, so every completion and
                // failure callback below must call hideLoading or the back key stays blocked.
                showLoading();
                // Calls equals on the model itself, so this path needs a non-null lock model.
                if (mLockInfo.getLockModel().equals("02")) {
                    Log.d(tag, "科技侠锁");
                    // The entered code is not passed to addKeyboardPwd separately; it reaches it
                    // only through mLockInfo.
                    mLockInfo.setFixPwd(mPwdView.getText().toString());
                    // No existing keyboard password means a plain add with the replace flag
                    // cleared; otherwise the old code is cached and the flag set, so
                    // addKeyboardPwdResult deletes the old code after the new one is added. Both
                    // branches make the same call.
                    if (TextUtils.isEmpty(mLockInfo.getKeyboardPwd())) {
                        //添加锁
                        Log.d(tag, "添加锁");
                        AccountCache.setIsFirstAddNewThenDeleteOldKeyboardPwd(false);
                        KJXLockUtils.getInstance().addKeyboardPwd(SetLongTimePwdActivity.this, mLockInfo, addKeyboardPwdResult);
                    } else {
                        //修改锁
                        Log.d(tag, "修改锁");
                        AccountCache.setIsFirstAddNewThenDeleteOldKeyboardPwd(true);
                        // Cached before the add because the deletion is started later, from a
                        // different callback that only has AccountCache to read it from.
                        AccountCache.setOldKeyboardPwd(mLockInfo.getKeyboardPwd());
                        KJXLockUtils.getInstance().addKeyboardPwd(SetLongTimePwdActivity.this, mLockInfo, addKeyboardPwdResult);
                    }
                } else {
                    Log.d(tag, "椰树锁");
                    //网络请求
                    BusinessApis.customLongPwd(SetLongTimePwdActivity.this, mLockInfo.getTdId(), mPwdView.getText().toString(),
                            false, new ResponesCallBack<ResultBean<SetLongTimePwdBean>>() {
                                @Override
                                public void onResposeResult(final ResultBean<SetLongTimePwdBean> result) {
                                    // A non-zero error code stops the flow before anything is
                                    // cached.
                                    if (result.getErrorCode() != 0) {
                                        hideLoading();
                                        UIUtils.showToast(result.getMessage());
                                        return;
                                    }
                                    // Written before isSuccess is checked;
                                    // SetLongTimePwdSuccessActivity parses this string to show the
                                    // code and end date, so it must be in place before that page
                                    // opens.
                                    AccountCache.setLongPwdResult(GsonHelper.createGsonString(result.getData()));
                                    if (result.getData().isSuccess()) {
                                        // Models "08" and "07" send CMD_02 with the server's
                                        // sequence number through LockAPI; any other model syncs a
                                        // JSSyncKey built from the response through JSLockUtils.
                                        if ("08".equals(mLockInfo.getLockModel()) || "07".equals(mLockInfo.getLockModel())) {
                                            LockAPI.execLockCmd(EnumCmd.CMD_02, mLockInfo.getLockmac(), result.getData().getSeqNum(), new LockCmdExecuteCallBack() {
                                                @Override
                                                public void result(int status, final String msg) {
                                                    //status=1 成功
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoading();
                                                            UIUtils.showLongToast(activity, "操作结果：" + msg);
                                                            // The result toast appears for every status, but
                                                            // only status 1 refreshes the room locks, opens the
                                                            // success page and finishes.
                                                            if (status == 1) {
                                                                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                                                UIHelper.showSetLongTimePwdSuccessActivity(SetLongTimePwdActivity.this);
                                                                finish();
                                                            }
                                                            // The status goes back to the server under the same
                                                            // sequence number whatever its value; status 1, for
                                                            // example, is sent as "1".
                                                            BusinessApis.notifyLockResult(result.getData().getSeqNum(), status + "");
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            // Mac, sheet id and sync command all come from the
                                            // server response rather than from mLockInfo, and
                                            // reach syncJSLockNew through mLockInfo.
                                            JSSyncKey jsSyncKey = new JSSyncKey();
                                            jsSyncKey.setMac(result.getData().getLockMac());
                                            jsSyncKey.setSheetId(result.getData().getSheetId());
                                            jsSyncKey.setCmd(result.getData().getSyncPwdCmd());
                                            mLockInfo.setJsSyncKey(jsSyncKey);
                                            JSLockUtils.getInstance().syncJSLockNew(SetLongTimePwdActivity.this, mLockInfo, new OnJSLockOperationResultListener() {
                                                @Override
                                                public void onOperationSuccess() {
                                                    hideLoading();
                                                    Log.d(tag, "椰树锁 成功 = ");
                                                    finish();
                                                    UIHelper.showSetLongTimePwdSuccessActivity(SetLongTimePwdActivity.this);

                                                }

                                                @Override
                                                public void onOperationFailure(String failReason) {
                                                    // On failure the page stays open with the reason
                                                    // toasted; the result cached in AccountCache is left
                                                    // as written.
                                                    hideLoading();
                                                    Log.d(tag, "椰树锁 失败 = " + failReason);
                                                    UIUtils.showToast(failReason);
                                                }

                                                // Loading and low-power events are ignored on this
                                                // path.
                                                @Override
                                                public void onOperationLoading() {
                                                }

                                                @Override
                                                public void onShowLowPower(int lockElectricQuantity) {
                                                }

                                            });
                                        }
                                    } else {
                                        // When isSuccess is false the server's message is shown,
                                        // or the fixed "操作失败" text when that message is empty.
                                        hideLoading();
                                        UIUtils.showToast(TextUtils.isEmpty(result.getData().getMessage()) ? "操作失败" : result.getData().getMessage());
                                    }
                                }

                                @Override
                                public void onRequestFailure(int errorCode, String errorMsg) {
                                    // Transport failures restore the form and toast the message;
                                    // nothing has been cached at this point.
                                    hideLoading();
                                    UIUtils.showToast(errorMsg);
                                }
                            });
                }

            }
        });

    }

    /**
     * 科技侠长效密码添加结果回调
     */
    private OnOperationResultListener addKeyboardPwdResult = new OnOperationResultListener() {
        @Override
        public void onOperationSucceess() {
            // Shared by both add branches; the cached replace flag decides whether the old code is
            // also deleted.
            hideLoading();
            UIHelper.showSetLongTimePwdSuccessActivity(SetLongTimePwdActivity.this);
            EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
            Log.d(tag, "AccountCache.getIsFirstAddNewThenDeleteOldKeyboardPwd() = " + AccountCache.getIsFirstAddNewThenDeleteOldKeyboardPwd());
            // The flag is cleared when the delete succeeds or a plain add starts. After a failed
            // delete it stays true and the cached old password remains.
            if (AccountCache.getIsFirstAddNewThenDeleteOldKeyboardPwd()) {
                //删除老锁
                KJXLockUtils.getInstance().deleteOneKeyboardPwd(SetLongTimePwdActivity.this, mLockInfo, AccountCache.getOldKeyboardPwd(), new DeleteOperationResult());
            }
            // Runs right after the delete is started, so DeleteOperationResult only logs and
            // updates AccountCache and never touches this page's views.
            finish();
        }

        @Override
        public void onOperationFailure(String failReason) {
            Log.d(tag, "科技侠添加长效密码 失败 = " + failReason);
            // Cancels the Bluetooth service before restoring the form; a replace flag and old code
            // cached for this attempt stay as they were.
            KJXBleLock.getDefault(SetLongTimePwdActivity.this).cancelBleServic();
            hideLoading();
            UIUtils.showToast(failReason);
        }

        @Override
        public void onOperationLoading() {

        }

        @Override
        public void onShowLowPower(int lockElectricQuantity) {
            // 低电提醒
        }
    };

    /**
     * A new instance is created for each deletion; success clears the replace flag, while failure
     * only logs.
     */
    class DeleteOperationResult implements OnOperationResultListener {

        @Override
        public void onOperationSucceess() {
            AccountCache.setIsFirstAddNewThenDeleteOldKeyboardPwd(false);
            Log.d(tag, "删除老锁成功");
        }

        @Override
        public void onOperationFailure(String failReason) {
            Log.d(tag, "删除老锁失败");
        }

        @Override
        public void onOperationLoading() {

        }

        @Override
        public void onShowLowPower(int lockElectricQuantity) {

        }
    }

    /**
     * Hides the toolbar and shows the full setting overlay, with Glide playing the animated
     * drawable inside it.
     */
    private void showLoading() {
        isLoading = true;
        getToolBar().setVisibility(View.GONE);
        mSettingRl.setVisibility(View.VISIBLE);
        Glide.with(SetLongTimePwdActivity.this).load(com.calveria.common.R.drawable.gif_setting_long_pwd).into(mLoadView);
    }

    /**
     * Only hides the overlay's container; the Glide load into mLoadView is not cleared.
     */
    private void hideLoading() {
        isLoading = false;
        getToolBar().setVisibility(View.VISIBLE);
        mSettingRl.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        Log.d(tag, "SetLongTimePwdActivity onDestroy");
        // StopTimer is posted on every destroy, whether or not an operation finished.
        EventBus.getDefault().post(new Event.StopTimer());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is checked; repeated events go straight to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //加载中屏蔽返回键
            if (isLoading) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
