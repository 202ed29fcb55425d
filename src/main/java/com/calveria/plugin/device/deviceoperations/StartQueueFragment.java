/*
 * Shows the current queue for a device and lets the user join it with a chosen use time.
 * getInstance stores the DeviceInfo and initView binds the widgets. initData then reads the ids
 * and the argument, and init fills the chooser, the queue length and the estimated wait; onRender
 * redraws with newer data. A click checks that a positive number of minutes is chosen, asks for
 * confirmation and sends the join request. Whatever the result, the device state is refreshed and
 * the page stays open.
 */
package com.calveria.plugin.device.deviceoperations;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.device.DeviceTimeChooser;
import com.calveria.plugin.device.R;

/**
 * 开始排队界面
 */
public class StartQueueFragment extends BaseHeaderFragment implements OnRenderListner, View.OnClickListener {
    private ImageView mImg;
    private TextView mInfo;
    private TextView mExtra;
    private DeviceTimeChooser mDeviceTimeChooser;
    private Button mBtnSubmit;

    /**
     * Read from AccountCache in initData and sent with the join request.
     */
    private String personId;
    private String roomId;
    /**
     * Replaced by onRender, so startQueue sends the newest device id.
     */
    private DeviceInfo mDeviceInfo;

    public static StartQueueFragment getInstance(DeviceInfo deviceInfo) {
        StartQueueFragment fragment = new StartQueueFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", deviceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_ope_simple;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mImg = (ImageView) view.findViewById(R.id.img);
        mInfo = (TextView) view.findViewById(R.id.info);
        mExtra = (TextView) view.findViewById(R.id.extra);
        mDeviceTimeChooser = (DeviceTimeChooser) view.findViewById(R.id.deviceTimeChooser);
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
        // The chooser starts from the default use time rather than from a time already set.
        mDeviceTimeChooser.setup(personId, roomId, deviceInfo.getDeviceId(), deviceInfo.getRoute(),deviceInfo.getMaxSecond(), deviceInfo.getDefaultUseSecond(), deviceInfo.getUsedSecond(),
                deviceInfo.getPriceInfo());

        if (getTitleBar() != null)
            getTitleBar().setTitleText(deviceInfo.getDeviceName());
        mBtnSubmit.setText(DeviceUtils.getDeviceButtonText(deviceInfo.getRoute()));
        mImg.setImageResource(com.calveria.common.R.drawable.device_queue);
        mExtra.setVisibility(View.VISIBLE);
        // The whole queue size is shown as the people ahead, so 3 shows 3, while the leave-queue
        // screen subtracts one.
        DeviceUtils.markTextLargeAndRed(mInfo, String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_before_you_has_wait), deviceInfo.getQueueSize()));
        // The total wait is divided by 60 for the estimate; for example, 1200 shows 20.
        DeviceUtils.markTextLargeAndRed(mExtra, String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_estimate_time), deviceInfo.getTotalWaitInQueueTime() / 60));
    }

    @Override
    public void onClick(View v) {
        // Read at click time and kept final so the confirm listener sends this value.
        final int useTimeMinute = mDeviceTimeChooser.getMinute();
        // Zero or negative minutes stop here with a prompt, and no request is sent.
        if (useTimeMinute <= 0) {
            DialogHelper.showOK(activity, "请选择设备使用时间");
            return;
        }
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_if_queue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startQueue(useTimeMinute);
            }
        });
    }

    private void startQueue(int useTimeMinute) {
        UIHelper.showWaitingDialog(activity);
        // Sends the chosen minutes with the stored device id; the waiting dialog shown just before
        // is hidden in each callback.
        BusinessApis.startQueue(activity, personId, roomId, mDeviceInfo.getDeviceId(), useTimeMinute, new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {//如果申请使用成功
                    // Success keeps the page open, refreshes the state as a rejection does, and
                    // shows the success toast.
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_queue_success));
                } else {
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                // A request failure also refreshes the state, then hides the dialog and shows the
                // error text.
                DeviceUtils.refreshDeviceState();
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }

    @Override
    public void onRender(DeviceInfo deviceInfo) {
        // Replaces the device so later requests use the new id, then redraws through init.
        mDeviceInfo = deviceInfo;
        init(mDeviceInfo);
    }
}
