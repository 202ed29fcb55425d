/*
 * Turns a server-side queue and usage record for a shared resource into the DeviceInfo model the
 * UI shows, and supplies the texts and text styling that go with it. trans2DeviceInfo copies and
 * converts the record's fields, derives remaining times, and picks a DeviceRoute from the user's
 * own status. getDeviceTitle and getDeviceButtonText then map that route to a title and a button
 * label. The mark methods style a TextView around spaces or a colon, and the refresh methods post
 * EventBus events so that subscribers elsewhere reload.
 */
package com.calveria.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calveria.common.bean.DeviceDetailInfo;
import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.bean.ShareResourceTargetDeviceVo;
import com.calveria.common.bean.ShareResourceUserUseStatusEnum;
import com.calveria.lib.language.R;

import org.greenrobot.eventbus.EventBus;

public class DeviceUtils {
    /**
     * Read once, when the class is first loaded, so UIUtils must already be able to resolve string
     * resources by then; it is filled with the queue size for the queue-join status text.
     */
    private static final String FORMAT = UIUtils.getString(R.string.device_format_waiting);

    /**
     * queueShareResourceUsageVo must not be null, since its getters are called directly.
     */
    public static DeviceInfo trans2DeviceInfo(QueueShareResourceUsageVo queueShareResourceUsageVo) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setDeviceId(StringUtils.toInt(queueShareResourceUsageVo.getResId()));
        deviceInfo.setTitle(StringUtils.toString(queueShareResourceUsageVo.getResName()));

        deviceInfo.setMaxSecond(StringUtils.toInt(queueShareResourceUsageVo.getMaxUseSecond()));

        deviceInfo.setHasSetSecond(StringUtils.toInt(queueShareResourceUsageVo.getCustomUseSecond()));
        deviceInfo.setUsedSecond(StringUtils.toInt(queueShareResourceUsageVo.getSelfUsedSecond()));

        deviceInfo.setPriceInfo(StringUtils.toString(queueShareResourceUsageVo.getPrice(), queueShareResourceUsageVo.getPriceUnit()));

        deviceInfo.setTotalWaitInQueueTime(StringUtils.toInt(queueShareResourceUsageVo.getEstimatedWaitSecond()));
        deviceInfo.setHasWaitInQueueTime(StringUtils.toInt(queueShareResourceUsageVo.getSelfInQueueCanNotUseWaitedSecond()));

        deviceInfo.setQueueSize(StringUtils.toInt(queueShareResourceUsageVo.getQueueSize()));

        deviceInfo.setTotalWait4UseTime(StringUtils.toInt(queueShareResourceUsageVo.getInQueueCanUseMaxWaitSecond()));
        deviceInfo.setHasWait4UseTime(StringUtils.toInt(queueShareResourceUsageVo.getSelfInQueueCanUseWaitedSecond()));

        deviceInfo.setDeviceName(StringUtils.toString(queueShareResourceUsageVo.getResName()));
        // Assumes millisecond timestamps: the span from start to estimated finish, minus the
        // seconds already used (scaled to ms), is converted to seconds and rounded up. E.g. finish
        // 100500, start 40000, used 20 gives 60500 - 20000 = 40500 ms, which is 40.5 and becomes
        // 41.
        deviceInfo.setRemainingUsingTime((int) Math.ceil((StringUtils.toLong(queueShareResourceUsageVo.getEstimatedUseFinishTimeStamp()) - StringUtils.toLong(queueShareResourceUsageVo.getStartUseTimeStamp()) - StringUtils.toInt(queueShareResourceUsageVo.getSelfUsedSecond()) * 1000) / 1000f));
        // Uses the values set just above through the getters, so these lines must stay after those
        // setters; e.g. a total of 300 with 120 already waited leaves 180.
        deviceInfo.setRemainingWait2UseTime(deviceInfo.getTotalWait4UseTime() - deviceInfo.getHasWait4UseTime());
        deviceInfo.setRemainingQueueTime(deviceInfo.getTotalWaitInQueueTime() - deviceInfo.getHasWaitInQueueTime());

        deviceInfo.setWait2UseTimeOutTime(queueShareResourceUsageVo.getSelfInQueueCanUseTimeOutTime());

        deviceInfo.setDefaultUseSecond(StringUtils.toInt(queueShareResourceUsageVo.getDefaultUseSecond()));

        // Stays "unknown", and this method sets no route, when the user's own status is none of
        // Free, Using or InQueue.
        String info = "unknown";
        // When the resource is free, the user may either start at once or must join the queue; the
        // queue text shows the current queue length.
        if (queueShareResourceUsageVo.getSelfUseStatus() == ShareResourceUserUseStatusEnum.Free) {// 空闲
            if (queueShareResourceUsageVo.getIsSelfCanUse()) {// 可使用
                // 直接启动
                deviceInfo.setRoute(DeviceInfo.DeviceRoute.DIRECT_CAN_STARTUSE);
                // 可使用
                info = UIUtils.getString(R.string.device_status_canuse);
            } else {
                // 排队
                deviceInfo.setRoute(DeviceInfo.DeviceRoute.STARTQUEUE);
                info = String.format(FORMAT, queueShareResourceUsageVo.getQueueSize());
            }
        } else if (queueShareResourceUsageVo.getSelfUseStatus() == ShareResourceUserUseStatusEnum.Using) {// 被自己使用
            // 结束使用
            deviceInfo.setRoute(DeviceInfo.DeviceRoute.ENDUSE);
            info = UIUtils.getString(R.string.device_status_using);
        } else if (queueShareResourceUsageVo.getSelfUseStatus() == ShareResourceUserUseStatusEnum.InQueue) {// 排队中
            // While queued, permission to use means the user's turn has come and they can start;
            // otherwise they are still waiting and the offered action is leaving the queue.
            if (queueShareResourceUsageVo.getIsSelfCanUse()) {
                deviceInfo.setRoute(DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE);
                info = UIUtils.getString(R.string.device_status_waiting);
            } else {
                // 结束排队
                deviceInfo.setRoute(DeviceInfo.DeviceRoute.ENDQUEUE);
                info = UIUtils.getString(R.string.device_status_queuing);
            }
        }

        deviceInfo.setInfo(info);

        // 添加详细信息
        ShareResourceTargetDeviceVo shardeResourceTargetDeviceVo = queueShareResourceUsageVo.getSelfUsingTd();

        // Location details are only attached when the record names a target device the user is
        // using; otherwise the detail info is left as DeviceInfo's default.
        if(shardeResourceTargetDeviceVo != null) {
            DeviceDetailInfo deviceDetailInfo = new DeviceDetailInfo();

            deviceDetailInfo.tdName = shardeResourceTargetDeviceVo.getTdName();
            deviceDetailInfo.tdId = shardeResourceTargetDeviceVo.getTdId();
            deviceDetailInfo.buildingId = shardeResourceTargetDeviceVo.getBuildingId();
            deviceDetailInfo.buildingNo = shardeResourceTargetDeviceVo.getBuildingNo();
            deviceDetailInfo.floorId = shardeResourceTargetDeviceVo.getFloorId();
            deviceDetailInfo.floorNo = shardeResourceTargetDeviceVo.getFloorNo();
            deviceDetailInfo.roomId = shardeResourceTargetDeviceVo.getRoomId();
            deviceDetailInfo.roomNo = shardeResourceTargetDeviceVo.getRoomNo();

            deviceInfo.setDetailInfo(deviceDetailInfo);
        }

        return deviceInfo;
    }

    /**
     * Titles are fixed literals rather than string resources; both start routes share one title,
     * and a null or unmatched route gives "unknown".
     */
    public static String getDeviceTitle(DeviceInfo.DeviceRoute route) {
        String deviceTitle = "unknown";
        if (route == DeviceInfo.DeviceRoute.DIRECT_CAN_STARTUSE) {
            // 直接启动
            deviceTitle = "我要使用";
        } else if (route == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE) {
            // 排队可用后启动
            deviceTitle = "我要使用";
        } else if (route == DeviceInfo.DeviceRoute.ENDUSE) {
            deviceTitle = "使用中";
        } else if (route == DeviceInfo.DeviceRoute.STARTQUEUE) {
            deviceTitle = "我要排队";
        } else if (route == DeviceInfo.DeviceRoute.ENDQUEUE) {
            deviceTitle = "排队中";
        }

        return deviceTitle;
    }

    /**
     * Same route mapping as getDeviceTitle, but labels come from string resources; both start
     * routes share the begin-use label, and a null or unmatched route gives "unknown".
     */
    public static String getDeviceButtonText(DeviceInfo.DeviceRoute route) {
        String deviceButtonText = "unknown";
        if (route == DeviceInfo.DeviceRoute.DIRECT_CAN_STARTUSE) {
            // 直接启动
            deviceButtonText = UIUtils.getString(R.string.device_begin_use);
        } else if (route == DeviceInfo.DeviceRoute.QUEUE_FINISHED_CAN_STARTUSE) {
            // 排队可用后启动
            deviceButtonText = UIUtils.getString(R.string.device_begin_use);
        } else if (route == DeviceInfo.DeviceRoute.ENDUSE) {
            // 结束使用
            deviceButtonText = UIUtils.getString(R.string.device_end_use);
        } else if (route == DeviceInfo.DeviceRoute.STARTQUEUE) {
            // 开始排队
            deviceButtonText = UIUtils.getString(R.string.device_start_queue);
        } else if (route == DeviceInfo.DeviceRoute.ENDQUEUE) {
            // 取消排队
            deviceButtonText = UIUtils.getString(R.string.device_cancel_queue);
        }

        return deviceButtonText;
    }

    // 标记文本大号字体
    public static void markTextLarge(TextView textView, String content){
        SpannableString spannableString = new SpannableString(content);
        // Enlarges the text from the first space up to, but not including, the last space. E.g.
        // "Wait 12 min" gives 4 and 7, so " 12" is enlarged. content must contain a space; with
        // exactly one space, start equals end and the span is empty.
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), content.indexOf(' '), content.lastIndexOf(' '), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    // 标记文本大号字体和红色
    public static void markTextLargeAndRed(TextView textView, String content){
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF9649"));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        // Both spans share these bounds, so the same substring is enlarged and recolored, with the
        // same space rules as markTextLarge.
        int start = content.indexOf(' ');
        int end = content.lastIndexOf(' ');
        spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    // 标记文本红色
    public static void markeText(TextView textView, String content){
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EC413F"));
        // If ": " is absent, indexOf gives -1, the start becomes 0, and the whole text is colored.
        final int index = content.indexOf(": ");
        // Colors from the space after the colon to the end. E.g. "Status: busy" gives index 6, so
        // " busy" (from 7 on) turns red.
        spannableString.setSpan(foregroundColorSpan, index + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    public static void refreshDeviceList() {
        // Posted on the default EventBus; each subscriber registered for this event type receives
        // it. The three refresh methods differ only in the event class they post.
        EventBus.getDefault().post(new Event.RefreshSharedDeviceListEvent());
    }

    public static void refreshDeviceState() {
        EventBus.getDefault().post(new Event.SwitchSharedDeviceStateEvent());
    }

    public static void refreshDeviceFloatBall() {
        EventBus.getDefault().post(new Event.RefreshDeviceFloatballEvent());
    }
}
