/*
 * Shows a device that nobody is waiting for and lets the user start using it right away.
 * getInstance packs the DeviceInfo into the arguments. initView binds the widgets, and initData
 * reads the account ids and that argument before init fills the screen, so the views must already
 * be bound when data arrives. onRender lets the host push a newer DeviceInfo, which replaces the
 * stored one and redraws the screen. A button click checks the chosen minutes, asks for
 * confirmation and sends the start request. The device state is refreshed whatever the outcome.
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
 * 无人排队，可直接启动
 */
public class DirectCanUseFragment extends BaseHeaderFragment implements OnRenderListner, View.OnClickListener {
    private ImageView mImg;
    private TextView mInfo;
    private TextView mExtra;
    private DeviceTimeChooser mDeviceTimeChooser;
    private Button mBtnSubmit;

    /**
     * Read from AccountCache in initData and sent with each request from this screen.
     */
    private String personId;
    private String roomId;
    /**
     * Replaced by onRender, so a request sent later carries the newest device id.
     */
    private DeviceInfo mDeviceInfo;

    /**
     * The key "device_info" must match the one initData reads back.
     */
    public static DirectCanUseFragment getInstance(DeviceInfo deviceInfo) {
        DirectCanUseFragment fragment = new DirectCanUseFragment();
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
        // Needs the arguments set by getInstance, since getArguments returns null for a fragment
        // built without them.
        mDeviceInfo = getArguments().getParcelable("device_info");
        init(mDeviceInfo);
    }


    private void init(DeviceInfo deviceInfo) {
        // The chooser starts at the device's default use time, not at a time already set as on the
        // leave-queue and in-use screens.
        mDeviceTimeChooser.setup(personId, roomId, deviceInfo.getDeviceId(),deviceInfo.getRoute(), deviceInfo.getMaxSecond(), deviceInfo.getDefaultUseSecond(),deviceInfo.getUsedSecond(), deviceInfo.getPriceInfo());

        if (getTitleBar() != null)
            getTitleBar().setTitleText(deviceInfo.getDeviceName());
        mBtnSubmit.setText(DeviceUtils.getDeviceButtonText(deviceInfo.getRoute()));
        mImg.setImageResource(com.calveria.common.R.drawable.device_canuser);
        mInfo.setText(com.calveria.lib.language.R.string.device_nobody_wait_can_direct_use);
        // INVISIBLE hides the extra line but keeps its space in the layout.
        mExtra.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Read at click time and kept final so the confirm listener sends this value.
        final int useTimeMinute = mDeviceTimeChooser.getMinute();
        // Zero or negative minutes stop here with a prompt, and no request is sent.
        if (useTimeMinute <= 0) {
            DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_set_estimate_time));
            return;
        }
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_if_start_use), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUse(useTimeMinute);
            }
        });
    }

    private void startUse(int useTimeMinute) {
        // The waiting dialog is hidden again in both callbacks.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.startUseDevice(activity, personId, roomId, mDeviceInfo.getDeviceId(), useTimeMinute, new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {//如果申请使用成功
                    // Success does not close the page; the device state is refreshed and a success
                    // toast is shown.
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_start_use_success));
                } else {
                    // A rejected request also refreshes the state, then shows the server's
                    // message.
                    DeviceUtils.refreshDeviceState();
                    UIUtils.showToast(activity, bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                // A request failure refreshes the state too, then hides the dialog and shows the
                // error text.
                DeviceUtils.refreshDeviceState();
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }

    @Override
    public void onRender(DeviceInfo deviceInfo) {
        // Replaces the stored device and redraws every widget through init.
        mDeviceInfo = deviceInfo;
        init(mDeviceInfo);
    }
}
