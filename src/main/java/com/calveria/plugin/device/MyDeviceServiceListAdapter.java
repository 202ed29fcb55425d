/*
 * List adapter for the user's devices: every row uses item_mydevice, converts its
 * QueueShareResourceUsageVo to a DeviceInfo and fills name, status and detail text according to
 * the route.
 */
package com.calveria.plugin.device;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.utils.DeviceUtils;
import com.calveria.common.utils.UIUtils;

public class MyDeviceServiceListAdapter extends BaseListAdapter<QueueShareResourceUsageVo> {
    public MyDeviceServiceListAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int position, QueueShareResourceUsageVo deviceInfo) {
        return R.layout.item_mydevice;
    }

    @Override
    protected void convert(ViewHolder viewHolder, QueueShareResourceUsageVo deviceInfo, int position) {
        // Conversion happens on every bind, not once per item.
        DeviceInfo info = DeviceUtils.trans2DeviceInfo(deviceInfo);
        viewHolder.setText(R.id.title, info.getDeviceName());
        // Empty defaults mean rows on other routes clear text left in a reused view.
        String status = "";
        String others = "";

        if (info.getRoute() == DeviceInfo.DeviceRoute.ENDUSE) {
            status = UIUtils.getString(com.calveria.lib.language.R.string.device_status_using);
            // Remaining seconds are rounded up, e.g. 61 gives 2 and shows "2" plus the minute
            // word, while 60 gives 1 and shows the less-than-one-minute text; used time is
            // floored, so 125 shows 2.
            int restMinute = (int) Math.ceil(info.getRemainingUsingTime() / 60f);
            others = String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_hasused_left_time), info.getUsedSecond() / 60, restMinute > 1 ? (restMinute + UIUtils.getString(com.calveria.lib.language.R.string.minute)) : UIUtils.getString(com.calveria.lib.language.R.string.less_then_1_munite));

        } else if (info.getRoute() == DeviceInfo.DeviceRoute.ENDQUEUE) {
            status = UIUtils.getString(com.calveria.lib.language.R.string.device_status_queuing);
            // Rounded up the same way, with the same more-than-one-minute threshold.
            int totalWaitMinute = (int) Math.ceil(info.getTotalWaitInQueueTime() / 60f);

            // The count shown is the queue size minus one.
            others = String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_queue_waiting), info.getQueueSize() - 1, totalWaitMinute > 1 ? totalWaitMinute + UIUtils.getString(com.calveria.lib.language.R.string.minute) : UIUtils.getString(com.calveria.lib.language.R.string.less_then_1_munite));
        } else if (info.getRoute() == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE) {
            status = UIUtils.getString(com.calveria.lib.language.R.string.device_status_waiting);
            others = String.format(UIUtils.getString(com.calveria.lib.language.R.string.device_maintain_to_use), info.getWait2UseTimeOutTime());
        }
        viewHolder.setText(R.id.status, status);
        viewHolder.setText(R.id.info, others);

    }
}
