/*
 * Runs a download the user cannot skip: it reads the UpdateInfo extra, shows a progress dialog
 * that cannot be dismissed, and downloads the package through DownloadRequest. Success records the
 * version in AccountCache and starts the installer; success and failure both dismiss the dialog
 * and close the activity.
 */
package com.calveria.common.core.update;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.herelink.permission.AndPermission;
import com.calveria.common.R;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.UIUtils;

import java.io.File;

public class UpdateForceActivity extends BaseActivity {
    public static final String INTENT_INFO = "info";
    private ProgressDialog progressDialog;
    private UpdateCenter.UpdateInfo mUpdateInfo;

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller must put an UpdateInfo under INTENT_INFO; downloadApp() reads its url, path
        // and name with no null check.
        mUpdateInfo = (UpdateCenter.UpdateInfo) getIntent().getSerializableExtra(INTENT_INFO);
        // The dialog must exist before the download starts, because every listener callback uses
        // progressDialog.
        showForceUpdateDialog();
        downloadApp();
    }

    private void showForceUpdateDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, android.R.style.Theme_Material_Light_Dialog);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // With cancel by back key and by outside touch both off, only a download result closes
            // the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.vertion_update));
            progressDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.downloading_update_kit));
            progressDialog.show();
        }
    }

    private void downloadApp() {
        DownloadRequest.download(mUpdateInfo.url, mUpdateInfo.filePath(), mUpdateInfo.fileName(),
                new DownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Records that the package for this version code is downloaded before the
                        // installer is launched with the received file.
                        AccountCache.saveUpdateApk(mUpdateInfo.newVersionCode, true);
                        AndPermission.with(UpdateForceActivity.this).install().file(file).start();
                        progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailure(String errMsg) {
                        // Shows the failure text as a toast and closes the activity, leaving no
                        // retry on this screen.
                        UIUtils.showToast(errMsg);
                        progressDialog.dismiss();
                        finish();
                    }
                });
    }

}
