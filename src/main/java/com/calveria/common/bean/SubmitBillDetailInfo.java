package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a bill id and the amount to pay. Field order in the parcel is fixed: the int
 * id first, then the amount (decimal text, as the bill gives it).
 */
public class SubmitBillDetailInfo implements Parcelable {
    public int id;
    public String toPayAmount;

    public SubmitBillDetailInfo(int _id, String _toPayAmount) {
        id = _id;
        toPayAmount = _toPayAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.toPayAmount);
    }

    /**
     * Reads in the same order writeToParcel writes, int then text. Changing one order without
     * the other garbles both values.
     */
    protected SubmitBillDetailInfo(Parcel in) {
        this.id = in.readInt();
        this.toPayAmount = in.readString();
    }

    public static final Parcelable.Creator<SubmitBillDetailInfo> CREATOR = new Parcelable.Creator<SubmitBillDetailInfo>() {
        @Override
        public SubmitBillDetailInfo createFromParcel(Parcel source) {
            return new SubmitBillDetailInfo(source);
        }

        @Override
        public SubmitBillDetailInfo[] newArray(int size) {
            return new SubmitBillDetailInfo[size];
        }
    };
}
