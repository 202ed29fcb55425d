/*
 * Shows a prompt for an available app update as soon as initData runs, built from the
 * UpdateCenter.UpdateInfo passed in the "data" extra. The dialog's buttons decide what happens
 * next. Postponing tells UpdateService to stop. Downloading goes through prepareStartUpdate, which
 * either starts a download in UpdateService or opens UpdateForceActivity for a forced update. Each
 * path that leaves the dialog dismisses it and finishes the activity, so the activity lives only
 * as long as the prompt.
 */
package com.calveria.common.core.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.calveria.common.R;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.utils.NotificationsUtils;
import com.calveria.common.utils.UIUtils;

public class UpdateTipActivity extends BaseActivity {
    private static final String tag = "UpdateTipActivity";
    /**
     * Read once from the launching intent in initData; every later step dereferences it, so the
     * "data" extra must be present.
     */
    private UpdateCenter.UpdateInfo mUpdateInfo;
    private int request;

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUpdateInfo = (UpdateCenter.UpdateInfo) getIntent().getSerializableExtra("data");
        showNoticeDialog();
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        final CommonDialog commonDialog = new CommonDialog(this, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.have_update_version));

        // 更新日志
        String message = "";
        // The release notes fall back to an empty message when reading them throws.
        try {
            message = mUpdateInfo.newMessage;
        } catch (Exception e) {
        }
        commonDialog.setMessage(message, Gravity.LEFT);
        // Forced updates get no postpone button, which leaves download as the only way out of the
        // dialog.
        if (!mUpdateInfo.isForced) { // 不强行升级
            commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.postpone),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commonDialog.dismiss();
                            // Postponing sends the stop-self mode to UpdateService instead of
                            // starting a download.
                            startUpdateService(UpdateService.PARAM_STOP_SELF);
                            finish();
                        }
                    });
        }
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.dowload),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Downloading first checks whether the app may post notifications. When it
                        // may not, a second dialog asks the user before continuing, and the update
                        // dialog stays open beneath it.
                        boolean isEnabled = NotificationsUtils.isNotificationEnabled(getApplication());
                        if (!isEnabled) {
                            DialogHelper.show(UpdateTipActivity.this, UIUtils.getString(com.calveria.lib.language.R.string.notification_tip),
                                    UIUtils.getString(com.calveria.lib.language.R.string.notification_content), UIUtils.getString(com.calveria.lib.language.R.string.notification_left),
                                    UIUtils.getString(com.calveria.lib.language.R.string.notification_right), new DialogHelper.DialogHelperListener() {
                                        @Override
                                        public void onLeftClick() {
                                            // The left choice goes ahead with the update even
                                            // though notifications stay off.
                                            commonDialog.dismiss();
                                            prepareStartUpdate();
                                            finish();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            // The right choice only opens the notification
                                            // settings; both dialogs remain and the update is not
                                            // started.
                                            NotificationsUtils.jumpToSetting(UpdateTipActivity.this);
                                        }
                                    }, false);
                        } else {
                            Log.d(tag, "通知处理");
                            commonDialog.dismiss();

                            prepareStartUpdate();

                            finish();
                        }


                    }
                });
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back-key event with a zero repeat count is consumed, so a single back press
                // closes neither the dialog nor the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 显示提示
        commonDialog.show();

    }

    /**
     * 准备开启升级
     */
    private void prepareStartUpdate() {
        // Non-forced updates are downloaded by UpdateService in the background. Forced ones hand
        // the same UpdateInfo to UpdateForceActivity under the "info" key.
        if (!mUpdateInfo.isForced) {
            // 下载安装
            startUpdateService(UpdateService.PARAM_START_DOWNLOAD);
        } else {
            //启用强制升级
            Intent intent = new Intent(UpdateTipActivity.this, UpdateForceActivity.class);
            intent.putExtra("info", mUpdateInfo);
            startActivity(intent);
        }
    }

    /**
     * 开始执行下载服务
     *
     * @param request 请求模式
     */
    private void startUpdateService(int request) {
        // Records the mode last sent, then starts UpdateService with the mode under "data" and the
        // update info under "info".
        this.request = request;
        Intent service = new Intent(this, UpdateService.class);
        service.putExtra("data", request);
        service.putExtra("info", mUpdateInfo);
        startService(service);
    }

    private boolean isDownload() {
        return mUpdateInfo.apkFile().exists();
    }

}
