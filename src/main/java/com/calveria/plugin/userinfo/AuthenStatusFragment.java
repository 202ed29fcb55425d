/*
 * Shows the outcome of a real-person verification and lets the user act on it. initData reads
 * status, btnStatus and ticketBid from the fragment arguments. Unless status is -1, it asks the
 * server to confirm the status, then wires the button and picks an icon and texts: 0 in progress,
 * 1 success, any other value failure. On a failure screen the button either opens manual
 * certification (btnStatus "2") or requests a fresh verification token. openAliYunFace then asks
 * for camera and storage permission, runs RPVerify, opens a new status screen with the mapped
 * result and finishes the current activity. The status and btnStatus fields are written in
 * initData and read by the click listener.
 */
package com.calveria.plugin.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.aliyun.face.model.VerifyStatusMo;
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

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userInfo/AuthenStatusFragment")
public class AuthenStatusFragment extends BaseHeaderFragment {

    private TextView tvMessage;
    private TextView tvStatus;
    private Button btnSumbit;
    private ImageView ivStatus;
    private TextView tvTips;
    /**
     * Defaults to 2, so missing arguments or a missing "status" key lead to the failure layout.
     */
    private int status = 2;
    /**
     * Carries the request status code that a previous token request passed on. "2" turns the
     * failure screen into a manual-review offer.
     */
    private String btnStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authen_status;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_authen_status;
    }

    /**
     * Posts OnBack before the base class handles back, the same event the confirm button posts
     * when it closes the screen.
     */
    @Override
    public boolean onBackClick() {
        EventBus.getDefault().post(new Event.OnBack());
        return super.onBackClick();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        btnSumbit = (Button) view.findViewById(R.id.btn_submit);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the method returns before setListener, so the button gets no click
        // listener and the switch below never runs.
        if (bundle == null) {
            return;
        }
        status = bundle.getInt("status", 2);
        btnStatus = bundle.getString("btnStatus");
        String ticketBid = bundle.getString("ticketBid");
        // A status of -1 skips the server query but still falls to the default failure branch
        // below.
        if (-1 != status) {
            getVerifyStatus(ticketBid, status);
        }
        setListener();

        // Any value other than 0 or 1 lands in default. For example, 500 or 404 from
        // openAliYunFace shows the failure texts.
        switch (status) {
            case 0:
                ivStatus.setImageResource(com.calveria.common.R.drawable.ic_ing);
                tvStatus.setText("认证中");
                tvMessage.setText("系统自动认证中，请稍后查看审核结果");
                btnSumbit.setText("确定");
                break;

            case 1:
                ivStatus.setImageResource(com.calveria.common.R.drawable.ic_success);
                tvStatus.setText("认证成功");
                tvMessage.setText("愿未来早点来到您身边");
                btnSumbit.setText("确定");
                break;

            default:
                if ("2".equals(btnStatus)) {
                    tvTips.setText("实人认证失败次数超限，您可提交证件照片发起人工审核");
                    btnSumbit.setText("发起人工审核");
                } else {
                    btnSumbit.setText("重新认证");
                }
                tvStatus.setText("认证失败");
                ivStatus.setImageResource(com.calveria.common.R.drawable.ic_error);
                break;
        }
    }

    private void setListener() {
        btnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success and in-progress screens only close; retrying is offered only on failure.
                if (1 == status || status == 0) {
                    EventBus.getDefault().post(new Event.OnBack());
                    activity.finish();
                } else {
                    // "2" sends the user to manual certification instead of another face
                    // verification.
                    if ("2".equals(btnStatus)) {
                        UIHelper.showCertifation(activity);
                        activity.finish();
                    } else {
                        requestToken();
                    }
                }
            }
        });
    }

    /**
     * 查询认证结果
     *
     * @param ticketBid 业务唯一标识
     * @param code      认证结果
     */
    private void getVerifyStatus(String ticketBid, final int code) {
        // Each callback below hides this dialog again, whether the request succeeds or fails.
        UIHelper.showWaitingDialog(activity, 15 * 1000);
        // The code is sent as text, for example 2 becomes "2".
        BusinessApis.getVerifyStatus(getContext(), 1, ticketBid, code + "", new ResponesCallBack<ResultBean<VerifyStatusMo>>() {
            @Override
            public void onResposeResult(ResultBean<VerifyStatusMo> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean != null && resultBean.isSuccess() && resultBean.getData() != null) {
                    // code is the status field here, so the server remark replaces the message
                    // only on a failure screen. For example, status 2 shows the remark, while 0
                    // and 1 keep their fixed texts.
                    if (status != 1 && code != 0) {
                        tvMessage.setText(resultBean.getData().remark);
                    }
                    // Both refresh events go out on any successful response, whatever the status.
                    EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                    EventBus.getDefault().post(new Event.RefreshPersonCardEvent());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // On failure only the dialog is hidden, and the texts chosen in initData stay.
                UIHelper.hideWaitingDialog();
                //接口异常
            }
        });
    }

    /**
     * 获取阿里云认证Token
     */
    private void requestToken() {
        UIHelper.showWaitingDialog(activity, 15 * 1000);
        final String personId = AccountCache.getPersonId();
        // The verification token is requested for the cached person id.
        BusinessApis.getVerifyToken(activity, 1, null, personId, null, new ResponesCallBack<ResultBean<VerifyTokenMo>>() {
            @Override
            public void onResposeResult(ResultBean<VerifyTokenMo> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean != null && resultBean.isSuccess() &&
                        resultBean.getData() != null) {
                    VerifyTokenMo verifyTokenMo =  resultBean.getData();
                    if (verifyTokenMo == null) {
                        return;
                    }

                    String requestStatusCode = verifyTokenMo.getRequestStatusCode();
                    // "-1" opens manual certification directly, and this activity is not finished
                    // on this path.
                    if ("-1".equals(requestStatusCode)) {
                        UIHelper.showCertifation(activity);
                    } else {
                        // requestStatusCode becomes the next screen's btnStatus, deciding its
                        // retry button.
                        openAliYunFace(verifyTokenMo.getToken(), verifyTokenMo.getTicketBid(), requestStatusCode);
                    }
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                // A failed request only hides the dialog, so the user stays on this screen.
                UIHelper.hideWaitingDialog();
                //接口异常
            }
        });
    }

    /**
     * 开启阿里云人脸识别认证
     */
    private void openAliYunFace(final String token, final String ticketBid, final String requestStatusCode) {
        // An empty token stops here with a toast, before any permission is requested.
        if (TextUtils.isEmpty(token)) {
            UIUtils.showToast("token不能为空");
            return;
        }
        // Camera and storage groups must both be granted before RPVerify starts. Denial only shows
        // a toast.
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        RPVerify.start(activity, token, new RPEventListener() {
                            @Override
                            public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                                // 404 remains for any result not matched below.
                                int statusCode = 404;
                                if (auditResult == RPResult.AUDIT_PASS) {
                                    statusCode = 1; //成功

                                } else if (auditResult == RPResult.AUDIT_FAIL) {
                                    statusCode = 2; //失败

                                } else if (auditResult == RPResult.AUDIT_IN_AUDIT) {
                                    statusCode = 0; //审核中

                                } else if (auditResult == RPResult.AUDIT_NOT) {
                                    statusCode = -1; //未认证

                                } else if(auditResult == RPResult.AUDIT_EXCEPTION){
                                    statusCode = 500;
                                }
                                // A "not verified" result (-1) opens no status screen, but the
                                // activity below still finishes.
                                if (statusCode != -1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("status", statusCode);
                                    bundle.putString("ticketBid", ticketBid);
                                    bundle.putString("btnStatus", requestStatusCode);
                                    // Opens a new instance of this screen. Its initData then
                                    // queries the server for this ticketBid and status.
                                    UIHelper.showAuthenStatus(activity, bundle);
                                }
                                // Runs for every result, so only the newly opened status screen
                                // remains.
                                activity.finish();
                            }
                        });
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                UIUtils.showToast("请同意相机和文件相关权限。");
            }
        }).start();
    }
}
