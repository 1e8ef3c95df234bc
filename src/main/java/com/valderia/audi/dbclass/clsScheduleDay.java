/*
 * Wraps a single day string for Parcel transfer. It can be built empty, from the SoapObject
 * property "Day", or from a Parcel, which holds just that one string.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsScheduleDay implements Parcelable {
    private String mDay;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDay);
    }

    public clsScheduleDay(Parcel in) {
        mDay = in.readString();
    }

    /**
     * Creator resolves to Parcelable.Creator because the class implements Parcelable. Android
     * finds this field by name and rebuilds instances through the Parcel constructor.
     */
    public static final Creator CREATOR =
            new Creator() {
                public clsScheduleDay createFromParcel(Parcel in) {
                    return new clsScheduleDay(in);
                }

                public clsScheduleDay[] newArray(int size) {
                    return new clsScheduleDay[size];
                }
            };

    public clsScheduleDay() {
        mDay = "";
    }

    public clsScheduleDay(SoapObject so) {
        mDay = SoapParseUtils.GetValue(so, "Day");
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }
}
