/*
 * Shown when face verification for a mobile change has not passed. It reads a verification token
 * and a title from the launching intent, and its verify button retries verification with that
 * token. The retry first asks for camera and storage permissions, then runs RPVerify. A pass opens
 * the change-mobile screen, while a cancel or any other result only shows a toast. Tapping the
 * second suggestion text, which has a highlighted range, opens the dialer with a support number.
 */
package com.calveria.plugin.settings;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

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

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/ChangeMobileAliYunFaceVerifyFailedActivity")
public class ChangeMobileFaceVerifyFailedActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * Title from the intent. It is also compared with the login string to decide what the
     * title-bar left button does.
     */
    private String mTitle;
    /**
     * Face verification token from the intent, passed unchanged to RPVerify on each retry.
     */
    private String mToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_mobile_face_verify_failed;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The left title-bar button opens the main screen only when the title passed in equals the
        // login string.
        getTitleBar().getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.getString(com.calveria.lib.language.R.string.login).equals(mTitle)) {
                    UIHelper.showMain(ChangeMobileFaceVerifyFailedActivity.this);
                }
            }
        });

        TextView tvSuggestTwo = (TextView) view.findViewById(R.id.tv_suggest_two);
        SpannableString spannableString = new SpannableString(getResources().getString(com.calveria.lib.language.R.string.change_mobile_failed_suggest_two));
        // The span keeps the UnderlineSpan type but draws blue text with no underline. Its start
        // and end offsets are the lengths of two other string resources; for example, lengths 5
        // and 12 colour characters 5 through 11.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3DA5FF"));
                ds.setUnderlineText(false);
            }
        }, getResources().getString(com.calveria.lib.language.R.string.change_mobile_failed_suggest_two_start_length).length(), getResources().getString(com.calveria.lib.language.R.string.change_mobile_failed_suggest_two_end_length).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSuggestTwo.setText(spannableString);
        // The whole text view dials on tap, not only the coloured range.
        tvSuggestTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone("400-000-0000");
            }
        });
        view.findViewById(R.id.bt_verify).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If either extra is missing, the field stays null; a null title is also what the title
        // bar receives.
        mToken = getIntent().getStringExtra("key_login_ali_face_token");
        mTitle = getIntent().getStringExtra("title");
        getTitleBar().setTitleText(mTitle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_verify) {
            openAliYunFace(mToken);
        }
    }

    private void openAliYunFace(String aliYunToken) {
        // Verification starts only after both permission groups are granted; a denial shows a
        // toast and does nothing else.
        AndPermission.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // 启动认证
                RPVerify.start(activity, aliYunToken, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                        // AUDIT_PASS opens the change-mobile screen, AUDIT_NOT is reported as
                        // cancelled, and every other result is reported as a failed verification.
                        if (auditResult == RPResult.AUDIT_PASS) {
                            UIHelper.showChangeMobileActivity(activity);
                        } else if (auditResult == RPResult.AUDIT_NOT) {
                            UIUtils.showToast(com.calveria.lib.language.R.string.has_cancelled);
                        } else {
                            UIUtils.showToast(com.calveria.lib.language.R.string.ali_yun_face_verify_failed);
                        }
                    }
                });
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                UIUtils.showToast("请同意相机和文件相关权限。");
            }
        }).start();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
