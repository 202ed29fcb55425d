/*
 * Offers the next step after a face verification that neither passed nor was cancelled: retry the
 * face check, or switch to login by SMS code or by password. The login name, ticket id and face
 * token arrive as intent extras in initData and are reused by every button. A retry keeps this
 * screen open, so the user can try as often as needed, while either alternative login opens its
 * own screen and closes this one.
 */
package com.calveria.plugin.account.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.account.utils.LoginUtil;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/AliYunFaceVerifyFailedActivity")
public class AliYunFaceVerifyFailedActivity extends BaseHeaderActivity implements View.OnClickListener {

    private String mMobile;
    private String mTicketId;
    private String mToken;


    @Override
    public int setTitle() {
        return R.string.login ;
    }

    @Override
    public int getLayoutId() {
        return com.calveria.plugin.account.R.layout.activity_ali_yun_face_verify_failed;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        getTitleBar().getDivider().setVisibility(View.GONE);
        view.findViewById(com.calveria.plugin.account.R.id.bt_verify).setOnClickListener(this);
        view.findViewById(com.calveria.plugin.account.R.id.tv_login_code).setOnClickListener(this);
        view.findViewById(com.calveria.plugin.account.R.id.tv_login_pwd).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing extra leaves the field null; the values are read once and are not refreshed
        // while the screen is open.
        mMobile = getIntent().getStringExtra("key_login_name");
        mTicketId = getIntent().getStringExtra("key_login_ticket");
        mToken = getIntent().getStringExtra("key_login_ali_face_token");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calveria.plugin.account.R.id.bt_verify) {
            // The screen is not finished here, because the verification result is shown as a toast
            // on top of it.
            openAliYunFace(mToken, mTicketId, mMobile);

        } else if (id == com.calveria.plugin.account.R.id.tv_login_code) {
            UIHelper.showLoginUseSMSCode(this, mMobile);
            finish();

        } else if (id == com.calveria.plugin.account.R.id.tv_login_pwd) {
            UIHelper.showLoginUsePwd(this, mMobile);
            finish();
        }
    }

    /**
     * Takes its arguments in the order token, ticket id, mobile, unlike the check screen's
     * version, which starts with the mobile.
     */
    private void openAliYunFace(final String token, final String ticketId, final String mobile) {

        AndPermission.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                RPVerify.start(activity, token, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                        if (auditResult == RPResult.AUDIT_PASS) {
                            // Only a pass logs in, with the stored ticket id; a cancel or a
                            // failure shows a toast and leaves the buttons available for another
                            // attempt.
                            LoginUtil.handleLogin(activity, mobile, "", "", "2", ticketId, "1");

                        } else if (auditResult == RPResult.AUDIT_NOT) {
                            UIUtils.showToast(R.string.has_cancelled);

                        } else {
                            UIUtils.showToast(R.string.ali_yun_face_verify_failed);
                        }
                    }
                });
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // A permission refusal only shows a toast, and the user stays here to retry or
                // pick another login.
                UIUtils.showToast("请同意相机和文件相关权限。");
            }
        }).start();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
