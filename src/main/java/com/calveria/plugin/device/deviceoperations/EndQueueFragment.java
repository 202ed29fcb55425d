/*
 * Shows the user's place in a device queue and lets them leave it. The DeviceInfo given to
 * getInstance is read back in initData after initView has bound the widgets. init then fills the
 * chooser, the number of people ahead and the estimated wait, and onRender repeats this with newer
 * data. A click only asks for confirmation, then sends the leave-queue request with the stored
 * device id. On success the device list is refreshed and the activity closes; otherwise the device
 * state is refreshed and the page stays open.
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
 * 取消排队界面
 */
public class EndQueueFragment extends BaseHeaderFragment implements OnRenderListner, View.OnClickListener {
    private ImageView mImg;
    private TextView mInfo;
    private TextView mExtra;
    private DeviceTimeChooser mDeviceTimeChooser;
    private Button mBtnSubmit;

    /**
     * Read from AccountCache in initData and passed to the leave-queue request.
     */
    private String personId;
    private String roomId;
    /**
     * Replaced by onRender, so endQueue sends the newest device id.
     */
    private DeviceInfo mDeviceInfo;

    public static EndQueueFragment getInstance(DeviceInfo deviceInfo) {
        EndQueueFragment fragment = new EndQueueFragment();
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
        // Unlike the start screens, the chooser starts from the time already set, getHasSetSecond,
        // rather than the default use time.
        mDeviceTimeChooser.setup(personId, roomId, deviceInfo.getDeviceId(),deviceInfo.getRoute(), deviceInfo.getMaxSecond(), deviceInfo.getHasSetSecond(),deviceInfo.getUsedSecond(), deviceInfo.getPriceInfo());

        if (getTitleBar() != null)
            getTitleBar().setTitleText(deviceInfo.getDeviceName());
        mBtnSubmit.setText(DeviceUtils.getDeviceButtonText(deviceInfo.getRoute()));
        mImg.setImageResource(com.calveria.common.R.drawable.device_queue);
        mExtra.setVisibility(View.VISIBLE);
        // One is subtracted from the queue size to get the count shown; for example, a queue size
        // of 3 shows 2.
        DeviceUtils.markTextLargeAndRed(mInfo, String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_before_you_has_wait), deviceInfo.getQueueSize() - 1));
        // The total wait is divided by 60 for the estimate; for example, 600 shows 10.
        DeviceUtils.markTextLargeAndRed(mExtra, String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_estimate_time), deviceInfo.getTotalWaitInQueueTime() / 60));
    }

    @Override
    public void onClick(View v) {
        // No time check is made here, because endQueue sends no duration.
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_if_dequeue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endQueue();
            }
        });
    }

    private void endQueue() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.endQueue(activity, personId, roomId, mDeviceInfo.getDeviceId(), new ResponesCallBack<ResultBean<QueueShareResourceUsageVo>>() {
            @Override
            public void onResposeResult(ResultBean<QueueShareResourceUsageVo> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.isSuccess()) {//如果申请使用成功
                    // Success refreshes the whole device list and then closes the activity hosting
                    // this fragment.
                    DeviceUtils.refreshDeviceList();
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.device_dequeue_success));
                    activity.finish();
                } else {
                    // On rejection only the state is refreshed, and the page stays open with the
                    // server's message.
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
        // Newer data replaces the stored device and redraws the chooser, the count and the
        // estimate.
        mDeviceInfo = deviceInfo;
        init(mDeviceInfo);
    }
}
