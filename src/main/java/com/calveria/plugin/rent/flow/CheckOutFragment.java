/*
 * Lets the user request checkout of a room on a chosen date. initData reads the room id, shows
 * today's date and builds a date picker whose selection updates selectDate and the button text.
 * Submit sends selectDate through the checkout API. On success it posts two room refresh events
 * and shows a notice dialog that closes the activity; on failure it shows a toast with the
 * server's message or a default one.
 */
package com.calveria.plugin.rent.flow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.pickerview.TimePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;
import com.calveria.plugin.rent.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rent/checkout")
public class CheckOutFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TimePickerView pvTime;
    private Button mDate;
    private String roomId;
    /**
     * Defaults to the current time, so submitting without opening the picker sends today's date.
     */
    private Date selectDate = new Date();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_checkout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mDate = (Button) view.findViewById(R.id.date);
        mDate.setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            // roomId stays null when the fragment has no arguments.
            roomId = extras.getString("key_room_id");
        }
        mDate.setText(DateUtils.getNowString("yyyy\u5e74M\u6708d\u65e5"));

        // Both picker bounds are the current moment, and the wheel is set to it as well.
        pvTime = new TimePickerView(activity, WheelTime.Type.YEAR_MONTH_DAY, new Date(), new Date());
        pvTime.setTime(new Date());

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                selectDate = date;
                mDate.setText(DateUtils.toString(date, "yyyy\u5e74M\u6708d\u65e5"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date) {
            pvTime.show();
        } else if (id == R.id.submit) {
            handlerCheckOut();
        }
    }

    private void handlerCheckOut() {
        UIHelper.showWaitingDialog(activity);
        // The date is sent in DateUtils' default format.
        BusinessApis.checkOut(activity, AccountCache.getPersonId(), roomId, DateUtils.toString(selectDate), new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                // Error code 0 means accepted. In both branches a non-empty server message is
                // shown in preference to the default text.
                if (result.getErrorCode() == 0) {
                    // Refreshes both the single-room view and the room list before the dialog
                    // appears.
                    EventBus.getDefault().post(new Event.RefreshRoomEevent());
                    EventBus.getDefault().post(new Event.RefreshRoomListEvent());
                    showNoticeDialog(StringUtils.isEmpty(result.getMessage()) ? getString(com.calveria.lib.language.R.string.apply_checkout_success_wait_2_handler) : result.getMessage());
                } else {
                    UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? getString(com.calveria.lib.language.R.string.apply_checkout_falid) : result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void showNoticeDialog(String msg) {
        final CommonDialog ad = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        ad.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        ad.setMessage(msg);
        ad.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        // Cancelling the dialog also dismisses it and finishes the activity, so the screen closes
        // either way once checkout was accepted.
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                activity.finish();
            }
        });
        ad.show();
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_checkout;
    }
}
