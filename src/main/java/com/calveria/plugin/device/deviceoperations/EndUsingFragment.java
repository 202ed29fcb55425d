/*
 * Shows a device the user is using now, with a countdown of the time left, and lets them end the
 * use early. initData reads the ids and the DeviceInfo argument, and init sets up a read-only
 * chooser, restarts the countdown and shows how many are waiting behind. When the countdown ends,
 * onFinish fetches fresh device data. If the device is still on the end-use route with no time
 * left, it prompts and ends the use; otherwise it refreshes the list and closes.
 * cancelTimerWhenPushComing cancels only the countdown, while onDestroyView stops both the
 * countdown and the chooser's timer.
 */
package com.calveria.plugin.device.deviceoperations;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.CountDownTimeTextView;
import com.calveria.plugin.device.DeviceTimeChooser;
import com.calveria.plugin.device.R;

/**
 * 启用界面
 */
public class EndUsingFragment extends BaseHeaderFragment  implements CountDownTimeTextView.onCountDownFinishListener,OnCancelTimerWhenPushComingListner, OnRenderListner, View.OnClickListener {
    private TextView mTitle;
    private TextView mInfo;
    private CountDownTimeTextView mCountDownTimeTextView;
    private DeviceTimeChooser mDeviceTimeChooser;
    private Button mBtnSubmit;

    /**
     * Read from AccountCache in initData and sent with both the end-use and the device-info
     * requests.
     */
    private String personId;
    private String roomId;
    /**
     * Replaced by onRender; endUse and onFinish both read its device id at call time.
     */
    private DeviceInfo mDeviceInfo;

    public static EndUsingFragment getInstance(DeviceInfo deviceInfo) {
        EndUsingFragment fragment = new EndUsingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", deviceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_using;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mInfo = (TextView) view.findViewById(R.id.info);
        mTitle = (TextView) view.findViewById(R.id.title);
        mCountDownTimeTextView = (CountDownTimeTextView) view.findViewById(R.id.countdown);
        mDeviceTimeChooser =(DeviceTimeChooser) view.findViewById(R.id.deviceTimeChooser);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        personId = AccountCache.getPersonId();
        roomId = AccountCache.getRoomId();
        mDeviceInfo = getArguments().getParcelable("device_info");
        init(mDeviceInfo);
    }

    private void init(DeviceInfo deviceInfo) {
        // The seek bar info is hidden before setup and the bar is locked after it, so the set time
        // is shown but cannot be changed.
        mDeviceTimeChooser.hideSeekBarInfo();
        mDeviceTimeChooser.setup(personId,roomId,deviceInfo.getDeviceId(),deviceInfo.getRoute(),deviceInfo.getMaxSecond(),deviceInfo.getHasSetSecond(),deviceInfo.getUsedSecond(),deviceInfo.getPriceInfo());
        mDeviceTimeChooser.setCanMoveSeekbar(false);//不能动
        if(getTitleBar()!=null)
            getTitleBar().setTitleText(deviceInfo.getDeviceName());
        mBtnSubmit.setText(DeviceUtils.getDeviceButtonText(deviceInfo.getRoute()));
        // The old countdown is cancelled first, so a redraw from onRender starts again from the
        // new remaining time.
        mCountDownTimeTextView.cancelCountDown();
        // The remaining time is multiplied by 1000 for the countdown; for example, 90 becomes
        // 90000.
        mCountDownTimeTextView.setCountDownTime(deviceInfo.getRemainingUsingTime() * 1000);
        // The chooser's own timer is stopped, leaving the countdown as the running clock on this
        // screen.
        mDeviceTimeChooser.stopTimer();
        mCountDownTimeTextView.start();
        // getDetailInfo must not return null here, because its tdName field is read directly.
        mTitle.setText(StringUtils.toString(deviceInfo.getDetailInfo().tdName));
        // Unlike the leave-queue screen, the full queue size is shown as the count waiting behind,
        // with nothing subtracted.
        DeviceUtils.markTextLargeAndRed(mInfo, String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_after_you_has_wait), deviceInfo.getQueueSize()));
        mCountDownTimeTextView.setOnCountDownFinishListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ending needs only confirmation; no value from the locked chooser is sent.
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_if_enduse), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endUse();
            }
        });
    }

    private void endUse() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.endUseDevice(activity, personId, roomId, mDeviceInfo.getDeviceId(), new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {//如果申请使用成功
                    // Success refreshes the device list and closes the hosting activity.
                    DeviceUtils.refreshDeviceList();
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_enduse_success));
                    activity.finish();
                } else {
                    // A rejection refreshes only the state and keeps the page open with the
                    // server's message.
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                // A request failure refreshes the state, hides the dialog and shows the error
                // text.
                DeviceUtils.refreshDeviceState();
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Called when the countdown view reaches zero; what happens next depends on freshly fetched
     * data, not on the local countdown.
     */
    @Override
    public void onFinish() {
        //先获取最新数据，若无剩余时间，弹窗提醒用户，若有剩余时间，推出该页面，并重新刷新列表
        BusinessApis.getDeviceInfo(activity, personId, roomId, mDeviceInfo.getDeviceId(), new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {
                    // A null conversion result ends handling with no message and leaves the page
                    // as it is.
                    DeviceInfo deviceInfo = DeviceUtils.trans2DeviceInfo(bean.getData());
                    if(deviceInfo!=null) {
                        // Only the ENDUSE route with exactly 0 seconds left counts as a failed
                        // end, and confirming the dialog retries endUse.
                        if (deviceInfo.getRoute() == DeviceInfo.DeviceRoute.ENDUSE && deviceInfo.getRemainingUsingTime() == 0) {
                            DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_end_use_failed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    endUse();
                                }
                            });
                        } else {
                            // Any other route, or any remaining time above zero, refreshes the
                            // list, closes the activity and reports that the use time is over.
                            DeviceUtils.refreshDeviceList();
                            activity.finish();
                            UIUtils.showToast(com.calveria.lib.language.R.string.device_your_use_time_has_finished);
                        }
                    }
                } else {
                    // A rejected fetch only shows the server message; the page stays open.
                    UIUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                // A request failure shows the error text and leaves the page open.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }

    @Override
    public void cancelTimerWhenPushComing() {
        // Cancels only the countdown; a later onRender restarts it through init.
        mCountDownTimeTextView.cancelCountDown();
    }

    @Override
    public void onDestroyView() {
        // Both clocks are stopped before the base class tears down the view.
        mCountDownTimeTextView.cancelCountDown();
        mDeviceTimeChooser.stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onRender(DeviceInfo deviceInfo) {
        // Fresh data replaces the device, and init restarts the countdown from its remaining time.
        mDeviceInfo = deviceInfo;
        init(mDeviceInfo);
    }
}
