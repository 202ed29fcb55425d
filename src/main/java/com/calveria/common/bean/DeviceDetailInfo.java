/*
 * Public-field location record that Android's Parcelable writes as eight values and rebuilds
 * through CREATOR in the same order.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the shared device in use stands. Parcelled with DeviceInfo.
 */
public class DeviceDetailInfo implements Parcelable {
    public String tdName;
    /**
     * Ids are boxed Integers that can be null, which is why they go through writeValue and
     * readValue rather than writeInt.
     */
    public Integer tdId;
    public Integer buildingId;
    public String buildingNo;
    public Integer floorId;
    public String floorNo;
    public Integer roomId;
    public String roomNo;

    public DeviceDetailInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: tdName, tdId, buildingId, buildingNo,
     * floorId, floorNo, roomId, roomNo; a swap puts values in the wrong fields or fails the
     * Integer cast.
     */
    protected DeviceDetailInfo(Parcel in) {
        tdName = in.readString();
        tdId = (Integer) in.readValue(Integer.class.getClassLoader());
        buildingId = (Integer) in.readValue(Integer.class.getClassLoader());
        buildingNo = in.readString();
        floorId = (Integer) in.readValue(Integer.class.getClassLoader());
        floorNo = in.readString();
        roomId = (Integer) in.readValue(Integer.class.getClassLoader());
        roomNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tdName);
        dest.writeValue(tdId);
        dest.writeValue(buildingId);
        dest.writeString(buildingNo);
        dest.writeValue(floorId);
        dest.writeString(floorNo);
        dest.writeValue(roomId);
        dest.writeString(roomNo);
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild single instances and arrays.
     */
    public static final Creator<DeviceDetailInfo> CREATOR = new Creator<DeviceDetailInfo>() {
        @Override
        public DeviceDetailInfo createFromParcel(Parcel in) {
            return new DeviceDetailInfo(in);
        }

        @Override
        public DeviceDetailInfo[] newArray(int size) {
            return new DeviceDetailInfo[size];
        }
    };
}
