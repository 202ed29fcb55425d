/*
 * Starts Aliyun real-person face verification for the signed-in user. A button tap fetches a
 * verification token for the cached person id. A request status of -1 sends the user to the other
 * certification page instead; otherwise the token goes to the face SDK once camera and storage
 * permissions are granted. The SDK's audit result is mapped to a numeric status and, unless it
 * means not verified, is passed with the ticket id and request status to the status page. The
 * other-method link opens the same certification page, and an OnBack event closes the host
 * activity.
 */
package com.calveria.plugin.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.aliyun.face.model.VerifyTokenMo;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.UIUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 阿里云人脸识别入口
 */
@Route(path = "/userInfo/AuthenEnterFragment")
public class AuthenEnterFragment extends BaseHeaderFragment {
    private Button btnAliyunAuth;
    private TextView tvOtherAuth;

    /**
     * Status handed to the status page; it starts at 404 and is reset to 404 at the start of every
     * SDK callback, so an unmapped result is reported as 404.
     */
    private int statusCode = 404;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authen_enter;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_authen_enter;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        btnAliyunAuth = contentView.findViewById(R.id.btn_aliyun_auth);
        tvOtherAuth = contentView.findViewById(R.id.tv_other_auth);
        // Listeners are attached only after both views have been bound above.
        setListener();
    }

    private void setListener() {
        btnAliyunAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestToken();
            }
        });

        tvOtherAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCertifation(activity);
            }
        });
    }

    /**
     * 请求服务器获取人脸识别TOKEN
     */
    private void requestToken() {
        // Each callback path hides this dialog before doing anything else.
        UIHelper.showWaitingDialog(activity, 15 * 1000);
        //判认证状态
        String personId = AccountCache.getPersonId();
        // Passes 1 and the cached person id, with the other two arguments null; the returned
        // VerifyTokenMo carries the token, the ticket id and the request status.
        BusinessApis.getVerifyToken(activity, 1, null, personId, null, new ResponesCallBack<ResultBean<VerifyTokenMo>>() {
            @Override
            public void onResposeResult(ResultBean<VerifyTokenMo> result) {
                UIHelper.hideWaitingDialog();
                if (result != null && result.isSuccess() && result.getData() != null) {
                    VerifyTokenMo data = result.getData();
                    if (data == null) {
                        return;
                    }
                    String requestStatusCode = data.getRequestStatusCode();
                    // A request status of -1 skips face verification and opens the same
                    // certification page as the other-method link.
                    if ("-1".equals(requestStatusCode)) {
                        UIHelper.showCertifation(activity);
                        return;
                    }

                    // The request status travels on as btnStatus, so the status page receives it
                    // unchanged.
                    openAliYunFace(data.getToken(), data.getTicketBid(), requestStatusCode);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // A failed token request only hides the dialog; no message is shown and the user
                // stays on this page.
                UIHelper.hideWaitingDialog();
            }
        });
    }

    /**
     * 阿里云人脸识别
     */
    private void openAliYunFace(final String token, final String ticketBid, final String btnStatus) {
        // An empty or null token stops here with a toast, before any permission prompt.
        if (TextUtils.isEmpty(token)) {
            UIUtils.showToast("token不能为空");
            return;
        }
        AndPermission.with(getActivity())
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //阿里云人脸识别
                        RPVerify
                                .start(activity, token, new RPEventListener() {
                                    @Override
                                    public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                                        // The mapping is AUDIT_PASS to 1, AUDIT_FAIL to 2,
                                        // AUDIT_IN_AUDIT to 0, AUDIT_NOT to -1 and AUDIT_EXCEPTION
                                        // to 500; any other result keeps this 404.
                                        statusCode = 404;//异常
                                        if (auditResult == RPResult.AUDIT_PASS) {//认证通过
                                            statusCode = 1;
                                        } else if (auditResult == RPResult.AUDIT_FAIL) {//认证不通过
                                            statusCode = 2;
                                        } else if (auditResult == RPResult.AUDIT_IN_AUDIT) {//认证中
                                            statusCode = 0;
                                        } else if (auditResult == RPResult.AUDIT_NOT) {//未认证
                                            statusCode = -1;
                                        } else if (auditResult == RPResult.AUDIT_EXCEPTION) {//系统异常
                                            statusCode = 500;
                                        }

                                        // A -1 result opens nothing, so the user remains on this
                                        // entry page.
                                        if (statusCode != -1) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("status", statusCode);
                                            bundle.putString("ticketBid", ticketBid);
                                            bundle.putString("btnStatus", btnStatus);
                                            UIHelper.showAuthenStatus(activity, bundle);
                                        }

                                    }
                                });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The toast asks for camera and file permissions; tapping the button again
                        // repeats the whole token request and permission check.
                        UIUtils.showToast("请同意相机和文件相关权限。");
                    }
                })
                .start();
    }

    /**
     * 销毁
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(Event.OnBack event) {
        // Runs on the main thread for each Event.OnBack received and finishes the host activity.
        activity.finish();
    }
}
