/*
 * Asks the server whether a newer app version exists and, if so, opens UpdateTipActivity with the
 * details. checkUpdate() posts the installed version code; the callback builds an UpdateInfo from
 * a successful result and then onFinshCheck() decides what to show. When isBackgroud is true a
 * wait dialog covers the request and the user is told about a failure or about already having the
 * latest version; when it is false those dialogs are skipped and a failed request ends silently.
 */
package com.calveria.common.core.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.calveria.common.bean.AppVersionBean;
import com.calveria.common.bean.AppVersionInfoBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.dialog.V7DialogHelper;
import com.calveria.common.core.http.HttpManager;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 更新检查类
 */
public class UpdateCenter {
    private Context mContext;
    /**
     * Chooses whether the wait, failure and latest-version dialogs are shown; it is also copied
     * into UpdateInfo for the next screen.
     */
    private boolean isBackgroud;
    private ProgressDialog _waitDialog;
    /**
     * Set only by a successful response; after an unsuccessful result it keeps whatever an earlier
     * check on this instance left.
     */
    private UpdateInfo mUpdateInfo;

    public UpdateCenter(Context context, boolean isBackgroud) {
        mContext = context;
        this.isBackgroud = isBackgroud;
    }

    public void checkUpdate() {
        if (isBackgroud) {
            showCheckDialog();
        }

        HashMap<String, String> params = new HashMap<>();
        // The installed version code is sent as a string under "versionId".
        String versionId = StringUtils.toString(SystemTool.getAppCode(mContext));
        params.put("versionId", versionId);
        HttpManager.getInstance().postAsync(ServerUrl.URL_CHECKUPDATE, params, new ResponesCallBack<ResultBean<AppVersionBean>>() {
            @Override
            public void onResposeResult(ResultBean<AppVersionBean> object) {
                if (isBackgroud) {
                    hideCheckDialog();
                }
                if (object.isSuccess()) {
                    mUpdateInfo = new UpdateInfo(object.getData());
                    mUpdateInfo.isBackgroud = isBackgroud;
                }
                // Runs for successful and unsuccessful results alike, so an unsuccessful result
                // with no earlier UpdateInfo ends in the latest-version dialog when dialogs are
                // enabled.
                onFinshCheck();
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                if (isBackgroud) {
                    hideCheckDialog();
                    showFaileDialog(errorMsg);
                }
            }
        });
    }

    private void onFinshCheck() {
        if (haveNew()) {
            showUpdateInfo();
        } else if (isBackgroud) {
            showLatestDialog();
        }
    }

    /**
     * A new version needs a non-empty download URL and a server code above the installed one.
     * Example: installed 12, server 13 gives true; server 12 gives false even with a URL.
     */
    private boolean haveNew() {
        return mUpdateInfo != null && !StringUtils.isEmpty(mUpdateInfo.url) &&
                SystemTool.getAppCode(mContext) < mUpdateInfo.newVersionCode;
    }

    private void showUpdateInfo() {
        if (mUpdateInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, UpdateTipActivity.class);
        intent.putExtra("data", mUpdateInfo);
        // Needed because mContext may not be an Activity, and starting an activity from any other
        // Context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void showCheckDialog() {
        // The wait dialog is built once per UpdateCenter and reused on later checks.
        if (_waitDialog == null) {
            _waitDialog = V7DialogHelper.getWaitDialog(mContext, mContext.getString(R.string.fetch_newst_version_info));
        }
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null)
            _waitDialog.dismiss();
    }

    private void showLatestDialog() {
        DialogHelper.showOK(mContext, mContext.getString(R.string.no_updates));
    }

    private void showFaileDialog(String errMsg) {
        // An empty server message is replaced by the generic network-error text.
        DialogHelper.showOK(mContext, StringUtils.isEmpty(errMsg) ? mContext.getString(R.string.cannot_update_4_net_error) : errMsg);
    }

    /**
     * Serializable so it can travel as an Intent extra to UpdateTipActivity, UpdateForceActivity
     * and UpdateService.
     */
    public static class UpdateInfo implements Serializable {
        public boolean isBackgroud;
        public int newVersionCode;
        public boolean isForced;
        public String url;
        public String newMessage;
        public String newVersionName;

        public UpdateInfo(AppVersionBean ver) {
            this.newVersionCode = ver.getId();
            this.url = ver.getPublishUrl();
            this.newVersionName = ver.getVersionNo();
            // Forced only when the server value is present and equals 1; null or any other value
            // means optional.
            this.isForced = ver.getForceUpdate() != null && ver.getForceUpdate() == 1;
            // Release notes are joined as HTML line breaks, starting with one. Remarks "A" and "B"
            // give "<br/>A<br/>B<br/>"; a null or empty list gives "<br/>".
            StringBuilder sb = new StringBuilder();
            sb.append("<br/>");
            if (ver.getInfolist() != null && !ver.getInfolist().isEmpty()) {
                for (AppVersionInfoBean vi : ver.getInfolist()) {
                    sb.append(vi.getRemark()).append("<br/>");
                }
            }
            this.newMessage = sb.toString();
        }

        /**
         * The app-specific external Downloads directory, so DownloadRequest writes there.
         */
        public String filePath() {
            return UIUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        }

        /**
         * The app label followed by the version code, without a suffix; DownloadRequest adds
         * ".apk" on completion.
         */
        public String fileName() {
            return UIUtils.getString(R.string.app_label) + newVersionCode;
        }

        /**
         * Points at the same path DownloadRequest gives a completed download, so callers can test
         * whether the package is already on disk.
         */
        public File apkFile() {
            return new File(filePath(), fileName() + ".apk");
        }
    }
}
