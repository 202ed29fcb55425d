/*
 * Fetches a lock password on demand and shows the result, with a countdown that blocks repeat
 * requests. initView reads a LockInfo and a password type from the arguments: one type takes the
 * temporary path and any other type takes the long-lived path. Each path sets its tip texts, then
 * wires a button that disables itself and calls LockManager. On success it starts the Chronometer,
 * whose ticks count the shared time field down before the button is re-enabled; on failure the
 * button is re-enabled at once. The temporary path shows the fetched password with a copy row,
 * while the long path only shows a sent notice.
 */
package com.calveria.plugin.lock;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.callback.OnNextWithParamsListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.UIUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lock/fatch/pwd/lock/fragment")
public class FatchPWDLockFragment extends BaseHeaderFragment {

    private static final String tag = FatchPWDLockFragment.class.getSimpleName();

    private View llCopy;
    private TextView tvNum;
    private TextView btnOK;
    private TextView tv_tips_more;
    private Chronometer chronometer;
    // 定义时长 单位秒
    private int time = 10;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_fatchpwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tv_tips_more = (TextView) view.findViewById(R.id.tv_tips_more);
        btnOK = (TextView) view.findViewById(R.id.btnOK);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        llCopy = view.findViewById(R.id.ll_copy);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvTempTip = (TextView) view.findViewById(R.id.tv_temp_tip);

        // Copies whatever tvNum shows to the clipboard; the toast appears only when the clipboard
        // service is available.
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", tvNum.getText());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                    UIUtils.showToast(com.calveria.lib.language.R.string.temp_copy_success);
                }
            }
        });

        // The arguments bundle is required, since it is used without a null check, and the
        // LockInfo it holds is passed to both fetch paths.
        Bundle bundle = getArguments();
        LockInfo lockInfo = bundle.getParcelable("jump_key_lock_info");
        String pwdType = bundle.getString("jump_key_pwd_type");
        Log.d(tag, "获取的type是 =" + pwdType);
        //租客获取临时密码
        if ("15000002".equals(pwdType)) {
            // Only this exact type string selects the temporary path; null or any other value
            // falls to the long-password branch.
            getTitleBar().setTitleText(com.calveria.lib.language.R.string.lock_temp_pwd_list_item);
            tv_tips_more.setVisibility(View.VISIBLE);
            tvTempTip.setVisibility(View.VISIBLE);
            // The copy row stays hidden until a fetch succeeds and there is a password to copy.
            llCopy.setVisibility(View.GONE);
            showFetchTempPwd(lockInfo);
            // 获取长时效密码
        } else {
            tv_tips_more.setVisibility(View.VISIBLE);
            tvTempTip.setVisibility(View.GONE);
            // On this path the copy row is never shown, because success only updates the tip text.
            llCopy.setVisibility(View.GONE);
            getTitleBar().setTitleText(com.calveria.lib.language.R.string.lock_long_pwd_list_item);
            showFetchLongPwd(lockInfo);
        }

    }

    private void showFetchTempPwd(final LockInfo lockInfo) {
        String tipText = "";
        // Lock model is checked before platform type, so a model match wins even when the platform
        // type also matches; anything unmatched gets the generic tip.
        if ("02".equals(lockInfo.getLockModel())) {
            tipText = UIUtils.getString(com.calveria.lib.language.R.string.fatch_temp_pwd_info_kejixia);
        } else if ("04".equals(lockInfo.getLockModel())) {
            tipText = UIUtils.getString(com.calveria.lib.language.R.string.fatch_temp_pwd_info_jushu);
        } else if ("2".equals(lockInfo.getPlatformType())) {
            tipText = UIUtils.getString(com.calveria.lib.language.R.string.fatch_temp_pwd_info_here20);
        } else {
            tipText = UIUtils.getString(com.calveria.lib.language.R.string.fatch_temp_pwd_info_other);
        }
        tv_tips_more.setText(tipText);
        btnOK.setText(com.calveria.lib.language.R.string.fatch_temp_pwd_ok);

        // The chronometer ticks once per second. With time set to 61 by the click, the first tick
        // after start shows 60, and when the count reaches 0 the button is re-enabled and ticking
        // stops.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                time--;
                btnOK.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.fatch_pwd_ok_countdown), time));
                if (time <= 0) {
                    btnOK.setText(com.calveria.lib.language.R.string.fatch_temp_pwd_ok);
                    btnOK.setEnabled(true);
                    chronometer.stop();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before the request so that a success starts a fresh countdown; the button
                // stays disabled through both loading and countdown.
                time = 61;
                btnOK.setEnabled(false);
                btnOK.setText(com.calveria.lib.language.R.string.fatch_pwd_ok_loading);
                // The success callback receives the password string; the failure callback receives
                // nothing and only restores the button.
                LockManager.getInstance().fetchzukeTemporyPwdOnline(activity, lockInfo, new OnNextWithParamsListener<String>() {
                    @Override
                    public void onNext(String data) {
                        tv_tips_more.setVisibility(View.GONE);
                        llCopy.setVisibility(View.VISIBLE);
                        tvNum.setText(data);
                        btnOK.setText(com.calveria.lib.language.R.string.fatch_temp_pwd_ok);
                        // The base is set to now so the chronometer starts its own timing from
                        // zero alongside the countdown.
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                    }
                }, new OnNextListener() {
                    @Override
                    public void onNext() {
                        btnOK.setText(com.calveria.lib.language.R.string.fatch_temp_pwd_ok);
                        btnOK.setEnabled(true);
                        // On failure the button is usable again at once, with no countdown.
                        chronometer.stop();
                    }
                });
            }
        });
    }

    private void showFetchLongPwd(final LockInfo lockInfo) {
        tv_tips_more.setText(com.calveria.lib.language.R.string.fatch_long_pwd_info);
        btnOK.setText(com.calveria.lib.language.R.string.fatch_long_pwd_ok);

        // Same countdown as the temporary path, but at 0 it also puts back the default tip,
        // replacing the coloured sent notice.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                time--;
                btnOK.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.fatch_pwd_ok_countdown), time));
                if (time <= 0) {
                    btnOK.setText(com.calveria.lib.language.R.string.fatch_long_pwd_ok);
                    btnOK.setEnabled(true);
                    tv_tips_more.setText(com.calveria.lib.language.R.string.fatch_long_pwd_info);
                    chronometer.stop();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time = 61;
                btnOK.setEnabled(false);
                btnOK.setText(com.calveria.lib.language.R.string.fatch_pwd_ok_loading);
                LockManager.getInstance().fetchzukeLongPwdOnline(activity, lockInfo, new OnNextListener() {
                    @Override
                    public void onNext() {
                        // The sent notice is formatted with the login name and wrapped in a font
                        // tag so that Html.fromHtml shows it in the fixed colour.
                        String sentNotice = String.format(UIUtils.getString(com.calveria.lib.language.R.string.fatch_long_pwd_sended), AccountCache.getLoginName());
                        tv_tips_more.setText(Html.fromHtml("<font color='#EC4624'>" + sentNotice + "</font>"));
                        btnOK.setText(com.calveria.lib.language.R.string.fatch_long_pwd_ok);
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                    }
                }, new OnNextListener() {
                    @Override
                    public void onNext() {
                        // Failure leaves the tip text as it was and re-enables the button straight
                        // away.
                        btnOK.setText(com.calveria.lib.language.R.string.fatch_long_pwd_ok);
                        btnOK.setEnabled(true);
                        chronometer.stop();
                    }
                });
            }
        });
    }

}
