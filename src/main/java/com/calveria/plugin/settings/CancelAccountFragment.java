/*
 * Deletes the signed-in account after the user confirms in a dialog, then logs out and closes the
 * activity. A click on the button opens the confirmation dialog. Confirming calls customerDel with
 * the mobile number from AccountCache and shows a waiting dialog until the reply arrives. An error
 * code or a failed request is shown as a toast, and the user stays on the screen. On success, a
 * final dialog's only button logs out and finishes the activity.
 */
package com.calveria.plugin.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/CancelAccountFragment")
public class CancelAccountFragment extends BaseHeaderFragment implements View.OnClickListener {
    private Button cancelAccontButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancelaccount;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.cancel_accout_title);
        cancelAccontButton = view.findViewById(R.id.cancelAccontButton);
        cancelAccontButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelAccontButton) {
            final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
            commonDialog.setMessage("是否确认注销？");
            // The positive slot carries the "否" label and only dismisses the dialog.
            commonDialog.setPositiveButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    commonDialog.dismiss();
                }
            });
            // The negative slot carries the "是" label and is the one that starts the deletion.
            commonDialog.setNegativeButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    commonDialog.dismiss();
                    cancelAccount();
                }
            });
            commonDialog.show();
        }
    }

    private void cancelAccount() {
        UIHelper.showWaitingDialog(activity);
        // The account to delete is identified by the mobile number cached in AccountCache.
        String mobile = AccountCache.getMobile();
        BusinessApis.customerDel(getContext(), mobile, new ResponesCallBack<ResultBean<Object>>() {
            @Override
            public void onResposeResult(ResultBean<Object> model) {
                UIHelper.hideWaitingDialog();
                // A nonzero code means the deletion did not happen: the server message is toasted
                // and the screen stays open.
                if (model.getErrorCode() != 0) {
                    ToastUtils.show(activity, model.getMessage());
                    return;
                }
                final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
                commonDialog.setTitle("您的账号已注销");
                commonDialog.setMessage("感谢陪伴，期待再见！");
                // The positive button is hidden, so the user's only way out is the button that
                // logs out.
                commonDialog.setPositiveButtonVisible(false);
                commonDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        commonDialog.dismiss();
                        // Logs out before finishing the activity, so leaving the screen also ends
                        // the session of the deleted account.
                        AccountUtils.Logout(activity);
                        activity.finish();
                    }
                });
                commonDialog.show();
            }

            @Override
            public void onRequestFailure(int errorCode, String serverErroString) {
                // The waiting dialog is hidden on both paths, and the failure message is toasted
                // without retrying.
                UIHelper.hideWaitingDialog();
                ToastUtils.show(activity, serverErroString);
            }
        });
    }
}
