/*
 * Groups the door keys of one person with that person's id, name, address and effective state. It
 * implements Parcelable so it can be passed between Android components, and the Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. CREATOR is the entry point
 * Android uses to rebuild instances and arrays.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The keys one person holds or granted, with where they are.
 */
public class TDoorKeysOfPersonItemBean implements Parcelable {
    private String personId;
    private String personName;
    private String addr;
    private TDoorKeysEffectiveEnumBean effective;
    private List<DoorlockPrivilegeBean> keys;

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getAddr() {
        return addr;
    }

    public TDoorKeysEffectiveEnumBean getEffective() {
        return effective;
    }

    public List<DoorlockPrivilegeBean> getKeys() {
        return keys;
    }

    /**
     * Reads in write order: id, name, address, effective name, keys. Adding or moving a field on
     * one side only makes every following field read wrong.
     */
    protected TDoorKeysOfPersonItemBean(Parcel in) {
        personId = in.readString();
        personName = in.readString();
        addr = in.readString();
        String effectiveName = in.readString();
        // The enum travels as its name, so a null stays null. A name that no longer exists in the
        // enum makes valueOf throw IllegalArgumentException.
        effective = effectiveName == null ? null : TDoorKeysEffectiveEnumBean.valueOf(effectiveName);
        // A null list written by writeTypedList comes back as null. Each element is rebuilt with
        // DoorlockPrivilegeBean's CREATOR.
        keys = in.createTypedArrayList(DoorlockPrivilegeBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personId);
        dest.writeString(personName);
        dest.writeString(addr);
        // Writing the name instead of the ordinal keeps parcels readable even if the enum
        // constants are reordered.
        dest.writeString(effective == null ? null : effective.name());
        dest.writeTypedList(keys);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by name to unparcel the bean, so it must keep this
     * exact name and type.
     */
    public static final Creator<TDoorKeysOfPersonItemBean> CREATOR = new Creator<TDoorKeysOfPersonItemBean>() {
        @Override
        public TDoorKeysOfPersonItemBean createFromParcel(Parcel in) {
            return new TDoorKeysOfPersonItemBean(in);
        }

        @Override
        public TDoorKeysOfPersonItemBean[] newArray(int size) {
            return new TDoorKeysOfPersonItemBean[size];
        }
    };
}
