/*
 * Edits the end time of one door-lock key privilege, read from the application's shared holder.
 * The start time is shown but cannot be changed. A time picker writes the new end time into the
 * end field, and each pick is checked against the start time. The canSubmit flag records whether
 * the last pick was valid and gates the submit button. On success, submit sends the shown end time
 * to the delay API and finishes the host activity with RESULT_OK.
 */
package com.calveria.plugin.lockauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.pickerview.TimePickerView;

import java.util.Date;

/**
 * 修改授权
 */
@Deprecated
public class DoorLockAuthModifyFragment extends BaseFragment {


    private CheckBox cb;
    private LinearLayout lyEnd;
    private TextView txtStart, txtEnd;
    private Button btnReset, btnOK;

    private TimePickerView pvTime;
    /**
     * Starts true. It is set false only by a pick that fails the start-before-end check, and set
     * true again by opening the picker or by reset.
     */
    private boolean canSubmit = true;

    /**
     * Taken from BaseApplication in initData. Its id goes to the delay request and its end time
     * seeds the picker.
     */
    private DoorlockPrivilegeBean doorlockPrivilegeBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_modify;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        cb = (CheckBox) view.findViewById(R.id.cb);
        lyEnd = (LinearLayout) view.findViewById(R.id.ly_endTime);
        txtStart = (TextView) view.findViewById(R.id.txt_startTime);
        txtEnd = (TextView) view.findViewById(R.id.txt_endTime);
        btnReset = (Button) view.findViewById(R.id.btn_reset);
        btnOK = (Button) view.findViewById(R.id.btn_submit);
        initListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Putting the end field back to the hint colour also clears any red left by an invalid
        // pick, which is what lets reset restore the look.
        txtEnd.setTextColor(getResources().getColor(com.calveria.common.R.color.hint_color));
        doorlockPrivilegeBean = BaseApplication.getDoorlockPrivilege();
        cb.setText(doorlockPrivilegeBean.getTdName());
        // Only the end time is editable; the start field is disabled and just shows the stored
        // value.
        txtStart.setEnabled(false);
        txtStart.setText(doorlockPrivilegeBean.getStartTime());
        txtEnd.setText(doorlockPrivilegeBean.getEndTime());
    }

    protected void initListener() {

        lyEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the picker clears the previous error colour and flag before the new
                // choice is made.
                txtEnd.setTextColor(getResources().getColor(com.calveria.common.R.color.hint_color));
                canSubmit = true;//可以提交了
                // A new picker is built on every click, given the current date and the privilege's
                // stored end time parsed by DateUtils.toDate.
                pvTime = new TimePickerView(getActivity(), new Date(), DateUtils.toDate(doorlockPrivilegeBean.getEndTime()));
                pvTime.setTime(new Date());
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        // The chosen date is written to the field before the check because the
                        // check reads both times back from the two text views. For example,
                        // choosing an end earlier than the start turns the field red, shows a
                        // toast and blocks submit until the picker is reopened or reset is
                        // pressed.
                        txtEnd.setText(DateUtils.toString1(date));

                        //判断
                        if (!DateUtils.isStartTimeBeforeEndTime(txtStart.getText().toString(), txtEnd.getText().toString())) {
                            txtEnd.setTextColor(UIUtils.getColor(com.calveria.common.R.color.red));
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_time_errror_with_start_smaller_end));
                            canSubmit = false;
                        }
                    }
                });
                pvTime.show();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the bean's original times and colours, and allows submitting again.
                initData(null);
                canSubmit = true;
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.reset_success));
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is refused while the last pick was invalid.
                if (!canSubmit) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_time_error_retry));
                    return;
                }

                //取最新的时间
                UIHelper.showWaitingDialog(getActivity());
                // Sends whatever the end field currently shows: the last pick, or the stored end
                // time after reset or when nothing was picked.
                BusinessApis.delay(getActivity(), AccountCache.getPersonId(), doorlockPrivilegeBean.getId(), txtEnd.getText().toString(), new ResponesCallBack<ResultBean<DoorlockPrivilegeBean>>() {

                    @Override
                    public void onResposeResult(ResultBean<DoorlockPrivilegeBean> jsonResult) {
                        UIHelper.hideWaitingDialog();
                        // On error code zero the fragment sets RESULT_OK and finishes its
                        // activity, so the caller can tell the change went through.
                        if (jsonResult.getErrorCode() != 0) {
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_failed_with) + jsonResult.getMessage());
                        } else {
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String message) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });
            }
        });
    }

}
