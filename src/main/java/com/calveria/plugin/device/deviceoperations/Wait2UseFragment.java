/*
 * Shows the waiting-to-use screen for one device: a countdown of the remaining wait and a chooser
 * for how long to use it. The DeviceInfo arrives as a fragment argument, and both initData and
 * onRender pass it through init, which fills the chooser, title and button text and restarts the
 * countdown. Submitting asks for confirmation, then calls the start-use API and refreshes device
 * state whatever the outcome. When the countdown ends the user is told and the host activity
 * closes; a push can cancel the countdown first, and both timers stop when the view is destroyed.
 */
package com.calveria.plugin.device.deviceoperations;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.CountDownTimeTextView;
import com.calveria.plugin.device.DeviceTimeChooser;
import com.calveria.plugin.device.R;

public class Wait2UseFragment extends BaseHeaderFragment
        implements CountDownTimeTextView.onCountDownFinishListener, OnCancelTimerWhenPushComingListner, OnRenderListner, View.OnClickListener {
    private Button mBtnSubmit;
    private CountDownTimeTextView mCountDownTimeTextView;
    private DeviceTimeChooser mDeviceTimeChooser;
    private DeviceInfo mDeviceInfo;
    private String personId;
    private String roomId;

    /**
     * Stores the device under the "device_info" key, which initData reads back, so a fragment
     * built without this factory has no arguments to read.
     */
    public static Wait2UseFragment getInstance(DeviceInfo deviceInfo) {
        Wait2UseFragment fragment = new Wait2UseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", deviceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_wait2use;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // init dereferences these views, so this must have run before initData or onRender.
        mCountDownTimeTextView = (CountDownTimeTextView) view.findViewById(R.id.countdown);
        mDeviceTimeChooser = (DeviceTimeChooser) view.findViewById(R.id.deviceTimeChooser);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        personId = AccountCache.getPersonId();
        roomId = AccountCache.getRoomId();

        mDeviceInfo = getArguments().getParcelable("device_info");
        init(mDeviceInfo);
    }

    /**
     * Can run more than once: the old countdown is cancelled before the new time is set, so a
     * re-render restarts it instead of leaving the old one running.
     */
    private void init(DeviceInfo deviceInfo) {
        mDeviceTimeChooser.setup(personId,
                roomId,
                deviceInfo.getDeviceId(),
                deviceInfo.getRoute(),
                deviceInfo.getMaxSecond(),
                deviceInfo.getHasSetSecond(),
                deviceInfo.getUsedSecond(),
                deviceInfo.getPriceInfo());
        if (getTitleBar() != null) {
            getTitleBar().setTitleText(deviceInfo.getDeviceName());
        }
        mBtnSubmit.setText(DeviceUtils.getDeviceButtonText(deviceInfo.getRoute()));
        mCountDownTimeTextView.cancelCountDown();
        // The remaining wait is the total minus the part already waited, times 1000; e.g. a total
        // of 600 with 120 waited gives 480 * 1000 = 480000.
        mCountDownTimeTextView.setCountDownTime((deviceInfo.getTotalWait4UseTime() - deviceInfo.getHasWait4UseTime()) * 1000);
        // The chooser's own timer is stopped while the device is still in the waiting state.
        mDeviceTimeChooser.stopTimer();
        mCountDownTimeTextView.start();
        mCountDownTimeTextView.setOnCountDownFinishListener(this);
    }

    @Override
    public void onClick(View v) {
        // The minute is read at tap time and captured, so the confirmation sends that value even
        // if the chooser changes before OK is pressed.
        final int minute = mDeviceTimeChooser.getMinute();
        // Zero or less means no time was chosen; the user is prompted and no request is sent.
        if (minute <= 0) {
            DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_choose_use_time));
        } else {
            DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_if_start_use), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startUse(minute);
                }
            });
        }
    }

    /**
     * 开启使用
     */
    private void startUse(int minute) {
        // The waiting dialog is hidden on every callback path, and device state is refreshed after
        // a success, a rejected result or a failed request alike; only the toast text differs.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.startUseDevice(activity, personId, roomId, mDeviceInfo.getDeviceId(), minute, new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> result) {
                UIHelper.hideWaitingDialog();
                if (result.isSuccess()) {
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_start_use_success));
                } else {
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int code, String error) {
                DeviceUtils.refreshDeviceState();
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(error);
            }
        });
    }

    @Override
    public void onFinish() {
        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_rerange_your_order), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The device list is refreshed before the activity closes.
                DeviceUtils.refreshDeviceList();
                activity.finish();
            }
        });
    }

    @Override
    public void cancelTimerWhenPushComing() {
        // Only the countdown stops, so this countdown does not raise the finish dialog; the
        // chooser timer is left as it is.
        mCountDownTimeTextView.cancelCountDown();
    }

    @Override
    public void onDestroyView() {
        // Both timers are stopped before the view is torn down so their callbacks do not reach
        // views that are gone.
        mCountDownTimeTextView.cancelCountDown();
        mDeviceTimeChooser.stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onRender(DeviceInfo deviceInfo) {
        // The field is replaced as well, so a later startUse sends the new device's id.
        mDeviceInfo = deviceInfo;
        init(deviceInfo);
    }
}
