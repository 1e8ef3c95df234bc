/*
 * Holds one schedule event: ID, title, description, photo, venue, status, and start and end times.
 * All eight are kept as strings. It can be built empty, from a SoapObject whose property names
 * match the fields, or from a Parcel. writeToParcel and the Parcel constructor handle all eight
 * strings in the same order.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsScheduleEvent implements Parcelable {
    private String mEventID;
    private String mTitle;
    private String mDescription;
    private String mPhoto;
    private String mVenue;
    private String mStatus;
    private String mStartTime;
    private String mEndTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings in declaration order. The Parcel constructor reads them back
     * positionally, so both lists must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEventID);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mPhoto);
        dest.writeString(mVenue);
        dest.writeString(mStatus);
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. A mismatch would put, for example,
     * the venue into the status field with no error.
     */
    public clsScheduleEvent(Parcel in) {
        mEventID = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mPhoto = in.readString();
        mVenue = in.readString();
        mStatus = in.readString();
        mStartTime = in.readString();
        mEndTime = in.readString();
    }

    /**
     * Android finds this static field by name and creates each event through the Parcel
     * constructor.
     */
    public static final Creator CREATOR =
            new Creator() {
                public clsScheduleEvent createFromParcel(Parcel in) {
                    return new clsScheduleEvent(in);
                }

                public clsScheduleEvent[] newArray(int size) {
                    return new clsScheduleEvent[size];
                }
            };

    /**
     * Every field defaults to an empty string, so the getters of a default-built event never
     * return null.
     */
    public clsScheduleEvent() {
        mEventID = "";
        mTitle = "";
        mDescription = "";
        mPhoto = "";
        mVenue = "";
        mStatus = "";
        mStartTime = "";
        mEndTime = "";
    }

    /**
     * Start and end times are kept as the strings GetValue returns. No date parsing or validation
     * happens here, so any format checks belong with the callers.
     */
    public clsScheduleEvent(SoapObject so) {
        mEventID = SoapParseUtils.GetValue(so, "EventID");
        mTitle = SoapParseUtils.GetValue(so, "Title");
        mDescription = SoapParseUtils.GetValue(so, "Description");
        mPhoto = SoapParseUtils.GetValue(so, "Photo");
        mVenue = SoapParseUtils.GetValue(so, "Venue");
        mStatus = SoapParseUtils.GetValue(so, "Status");
        mStartTime = SoapParseUtils.GetValue(so, "StartTime");
        mEndTime = SoapParseUtils.GetValue(so, "EndTime");
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String mEventID) {
        this.mEventID = mEventID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

    public String getVenue() {
        return mVenue;
    }

    public void setVenue(String mVenue) {
        this.mVenue = mVenue;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }
}
