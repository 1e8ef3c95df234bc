/*
 * Holds one reservation-related record: a date string plus five integer fields. It can be built
 * empty, from a ksoap2 SoapObject, or from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the date first, then the five ints as
 * declared. The SoapObject constructor reads each integer through SoapParseUtils.GetIntValue with
 * 0 as its third argument.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsReserveList implements Parcelable {
    private String mReserveDate;
    private int mMaintenance;
    private int mEngineOil;
    private int mMUseQty;
    private int mEUseQty;
    private int mIsReserve;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReserveDate);
        dest.writeInt(mMaintenance);
        dest.writeInt(mEngineOil);
        dest.writeInt(mMUseQty);
        dest.writeInt(mEUseQty);
        dest.writeInt(mIsReserve);
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. If one side is reordered
     * without the other, values shift into the wrong fields with no error, because the Parcel
     * stores no names.
     */
    public clsReserveList(Parcel in) {
        mReserveDate = in.readString();
        mMaintenance = in.readInt();
        mEngineOil = in.readInt();
        mMUseQty = in.readInt();
        mEUseQty = in.readInt();
        mIsReserve = in.readInt();
    }

    /**
     * Android locates this static CREATOR field by name when it rebuilds instances from a Parcel.
     * createFromParcel simply delegates to the Parcel constructor above.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public clsReserveList createFromParcel(Parcel in) {
                    return new clsReserveList(in);
                }

                public clsReserveList[] newArray(int size) {
                    return new clsReserveList[size];
                }
            };

    /**
     * Defaults are an empty string and zeros, so the getters of a default-built record never
     * return null.
     */
    public clsReserveList() {
        mReserveDate = "";
        mMaintenance = 0;
        mEngineOil = 0;
        mMUseQty = 0;
        mEUseQty = 0;
        mIsReserve = 0;
    }

    public clsReserveList(SoapObject so) {
        mReserveDate = SoapParseUtils.GetValue(so, "ReserveDate");
        mMaintenance = SoapParseUtils.GetIntValue(so, "Maintenance",0);
        mEngineOil = SoapParseUtils.GetIntValue(so, "EngineOil",0);
        mMUseQty = SoapParseUtils.GetIntValue(so, "MUseQty",0);
        mEUseQty = SoapParseUtils.GetIntValue(so, "EUseQty",0);
        mIsReserve = SoapParseUtils.GetIntValue(so, "IsReserve",0);
    }

    public String getReserveDate() {
        return mReserveDate;
    }

    public void setReserveDate(String mReserveDate) {
        this.mReserveDate = mReserveDate;
    }

    public int getMaintenance() {
        return mMaintenance;
    }

    public void setMaintenance(int mMaintenance) {
        this.mMaintenance = mMaintenance;
    }

    public int getEngineOil() {
        return mEngineOil;
    }

    public void setEngineOil(int mEngineOil) {
        this.mEngineOil = mEngineOil;
    }

    public int getMUseQty() {
        return mMUseQty;
    }

    public void setMUseQty(int mMUseQty) {
        this.mMUseQty = mMUseQty;
    }

    public int getEUseQty() {
        return mEUseQty;
    }

    public void setEUseQty(int mEUseQty) {
        this.mEUseQty = mEUseQty;
    }

    public int getIsReserve() {
        return mIsReserve;
    }

    public void setIsReserve(int mIsReserve) {
        this.mIsReserve = mIsReserve;
    }
}
