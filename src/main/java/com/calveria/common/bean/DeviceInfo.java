/*
 * Holds one device's state for use and queue screens as a Parcelable data holder, with no checks
 * in its setters. The route field drives getDrawable and getTextColor, which choose a button
 * background resource and a text color from the same split of routes. All fields are flattened to
 * a Parcel in a fixed order by writeToParcel and rebuilt in that same order by the protected
 * Parcel constructor, which CREATOR calls. The nested DeviceDetailInfo travels as its own
 * Parcelable inside the same parcel.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calveria.common.R;
import com.calveria.common.utils.UIUtils;

public class DeviceInfo implements Parcelable {
    /**
     * Nothing here reads this value apart from its accessors and the parcel methods.
     */
    private String info;


    /**
     * The order these constants are declared in fixes the ordinal that writeToParcel stores, so
     * writer and reader must share the same order, or a stored number maps to a different route.
     */
    public enum DeviceRoute {
        DIRECT_CAN_STARTUSE, //直接开始使用
        QUEUE_FINISHED_CAN_STARTUSE,//排队结束进入使用
        ENDUSE, //结束使用
        STARTQUEUE, //加入排队
        ENDQUEUE, //退出排队
        CANNOTUSER; //不可使用

    }
    /**
     * Stays null until setRoute runs; the two style methods treat null like every route other than
     * DIRECT_CAN_STARTUSE and STARTQUEUE, and the parcel stores null as -1.
     */
    private DeviceRoute route;
    private int deviceId;
    private String deviceName;

    private String title;
    private int maxSecond;//最大可使用时间
    private int hasSetSecond;//已设定开始使用时间
    private int usedSecond;//已使用时间
    private String priceInfo;//价格描述信息
    private int queueSize;//队列长度

    private int totalWaitInQueueTime;//排队等待时间（计算待等待时间）
    private int hasWaitInQueueTime;//排队等待时间（计算已排队等待时间）

    private int totalWait4UseTime;//待使用时间(计算待等待时间)
    private int hasWait4UseTime;//待使用时间（计算已等待时间）

    private int remainingUsingTime;//计算剩余可使用时间（计费页面用）
    private int remainingQueueTime; //计算剩余排队等待时间（记费页面用）

    private int remainingWait2UseTime;//计算剩余使用等待时间（提示消息页面用）

    private String wait2UseTimeOutTime;//结束时间（20161106081823）

    private int defaultUseSecond;//默认开始使用时长

    /**
     * May be null; it is written and read as a nested Parcelable rather than field by field.
     */
    private DeviceDetailInfo detailInfo; //座椅信息



    public int getDefaultUseSecond() {
        return defaultUseSecond;
    }

    public void setDefaultUseSecond(int defaultUseSecond) {
        this.defaultUseSecond = defaultUseSecond;
    }

    public DeviceDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public String getWait2UseTimeOutTime() {
        return wait2UseTimeOutTime;
    }

    public void setWait2UseTimeOutTime(String wait2UseTimeOutTime) {
        this.wait2UseTimeOutTime = wait2UseTimeOutTime;
    }

    public void setDetailInfo(DeviceDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getTitle() {


        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DeviceRoute getRoute() {
        return route;
    }

    public void setRoute(DeviceRoute route) {
        this.route = route;
    }
    /**
     * Returns a drawable resource id: btn_getcode_bg for DIRECT_CAN_STARTUSE and STARTQUEUE,
     * btn_bg_orange for any other route, null included. Keep it in step with getTextColor, which
     * splits routes the same way, e.g. STARTQUEUE gives btn_getcode_bg with text_dark and ENDQUEUE
     * gives btn_bg_orange with white.
     */
    public int getDrawable() {

        if(route== DeviceRoute.DIRECT_CAN_STARTUSE||route==DeviceRoute.STARTQUEUE) {
            return R.drawable.btn_getcode_bg;
        }else {
            return R.drawable.btn_bg_orange;
        }
    }
    /**
     * Unlike getDrawable, this returns what UIUtils.getColor yields for the color resource, not
     * the resource id itself.
     */
    public int getTextColor() {
        if(route==DeviceRoute.DIRECT_CAN_STARTUSE||route==DeviceRoute.STARTQUEUE) {
            return UIUtils.getColor(R.color.text_dark);
        }else {
            return UIUtils.getColor(R.color.white);
        }

    }


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getMaxSecond() {
        return maxSecond;
    }

    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
    }

    public int getHasSetSecond() {
        return hasSetSecond;
    }

    public void setHasSetSecond(int hasSetSecond) {
        this.hasSetSecond = hasSetSecond;
    }

    public int getUsedSecond() {
        return usedSecond;
    }

    public void setUsedSecond(int usedSecond) {
        this.usedSecond = usedSecond;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getRemainingQueueTime() {
        return remainingQueueTime;
    }

    public void setRemainingQueueTime(int remainingQueueTime) {
        this.remainingQueueTime = remainingQueueTime;
    }

    public int getRemainingWait2UseTime() {
        return remainingWait2UseTime;
    }

    public void setRemainingWait2UseTime(int remainingWait2UseTime) {
        this.remainingWait2UseTime = remainingWait2UseTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRemainingUsingTime() {
        return remainingUsingTime;
    }

    public void setRemainingUsingTime(int remainingUsingTime) {
        this.remainingUsingTime = remainingUsingTime;
    }

    public int getTotalWaitInQueueTime() {
        return totalWaitInQueueTime;
    }

    public void setTotalWaitInQueueTime(int totalWaitInQueueTime) {
        this.totalWaitInQueueTime = totalWaitInQueueTime;
    }

    public int getHasWaitInQueueTime() {
        return hasWaitInQueueTime;
    }

    public void setHasWaitInQueueTime(int hasWaitInQueueTime) {
        this.hasWaitInQueueTime = hasWaitInQueueTime;
    }

    public int getTotalWait4UseTime() {
        return totalWait4UseTime;
    }

    public void setTotalWait4UseTime(int totalWait4UseTime) {
        this.totalWait4UseTime = totalWait4UseTime;
    }

    public int getHasWait4UseTime() {
        return hasWait4UseTime;
    }

    public void setHasWait4UseTime(int hasWait4UseTime) {
        this.hasWait4UseTime = hasWait4UseTime;
    }

    /**
     * All ints start at 0, and the strings, route and detailInfo start as null, until setters run.
     */
    public DeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
        dest.writeInt(this.route == null ? -1 : this.route.ordinal());
        dest.writeInt(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.title);
        dest.writeInt(this.maxSecond);
        dest.writeInt(this.hasSetSecond);
        dest.writeInt(this.usedSecond);
        dest.writeString(this.priceInfo);
        dest.writeInt(this.queueSize);
        dest.writeInt(this.totalWaitInQueueTime);
        dest.writeInt(this.hasWaitInQueueTime);
        dest.writeInt(this.totalWait4UseTime);
        dest.writeInt(this.hasWait4UseTime);
        dest.writeInt(this.remainingUsingTime);
        dest.writeInt(this.remainingQueueTime);
        dest.writeInt(this.remainingWait2UseTime);
        dest.writeString(this.wait2UseTimeOutTime);
        dest.writeInt(this.defaultUseSecond);
        dest.writeParcelable(this.detailInfo, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A stored route of -1 restores null; any
     * other number indexes DeviceRoute.values(), so 2 gives ENDUSE, and a number outside 0 to 5
     * throws ArrayIndexOutOfBoundsException.
     */
    protected DeviceInfo(Parcel in) {
        this.info = in.readString();
        int tmpRoute = in.readInt();
        this.route = tmpRoute == -1 ? null : DeviceRoute.values()[tmpRoute];
        this.deviceId = in.readInt();
        this.deviceName = in.readString();
        this.title = in.readString();
        this.maxSecond = in.readInt();
        this.hasSetSecond = in.readInt();
        this.usedSecond = in.readInt();
        this.priceInfo = in.readString();
        this.queueSize = in.readInt();
        this.totalWaitInQueueTime = in.readInt();
        this.hasWaitInQueueTime = in.readInt();
        this.totalWait4UseTime = in.readInt();
        this.hasWait4UseTime = in.readInt();
        this.remainingUsingTime = in.readInt();
        this.remainingQueueTime = in.readInt();
        this.remainingWait2UseTime = in.readInt();
        this.wait2UseTimeOutTime = in.readString();
        this.defaultUseSecond = in.readInt();
        // DeviceDetailInfo's class loader is used to build the nested object; a null written by
        // writeParcelable reads back as null.
        this.detailInfo = in.readParcelable(DeviceDetailInfo.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its name to rebuild instances; createFromParcel
     * hands off to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
