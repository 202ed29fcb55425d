/*
 * Parcelable carrying one bill payment: a SubmitBillDetailInfo with the id and amount, plus a
 * subject. The parcel holds the detail first, then the subject.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitBillInfo implements Parcelable {
    public SubmitBillDetailInfo detail;
    public String billSubject;
    // not written to the parcel
    public int roomId;

    /**
     * Builds the nested detail from the id and amount, so detail is non-null after this
     * constructor.
     */
    public SubmitBillInfo(int _id, String _toPayAmount, String billSubject, int roomId) {
        detail = new SubmitBillDetailInfo(_id,_toPayAmount);
        this.billSubject = billSubject;
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.detail, flags);
        dest.writeString(this.billSubject);
    }

    /**
     * Reads in write order. roomId is not in the parcel, so it arrives as 0; a bill sent with
     * roomId 12 is received with roomId 0.
     */
    protected SubmitBillInfo(Parcel in) {
        this.detail = in.readParcelable(SubmitBillDetailInfo.class.getClassLoader());
        this.billSubject = in.readString();
    }

    public static final Parcelable.Creator<SubmitBillInfo> CREATOR = new Parcelable.Creator<SubmitBillInfo>() {
        @Override
        public SubmitBillInfo createFromParcel(Parcel source) {
            return new SubmitBillInfo(source);
        }

        @Override
        public SubmitBillInfo[] newArray(int size) {
            return new SubmitBillInfo[size];
        }
    };
}
