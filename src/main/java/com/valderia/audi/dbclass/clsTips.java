/*
 * Holds one tips record as plain fields and moves it between a database Cursor row, a SOAP
 * response object and an Android Parcel. Each source has its own constructor. writeToParcel and
 * the Parcel constructor must handle the eleven fields in the same order and with the same types,
 * because a Parcel stores values by position and not by name. Every string field starts empty and
 * mSEQ starts at 0 until a constructor or setter replaces it, and getters and setters pass values
 * through unchanged.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsTips implements Parcelable{
    private String mTipsID = "";
    private String mPhoto = "";
    private String mSection = "";
    private String mName = "";
    private String mDescription = "";
    private String mProMethod = "";
    /**
     * mSEQ is the only int field, so it needs writeInt/readInt, Cursor.getInt and
     * SoapParseUtils.GetIntValue, while every other field uses the string variant.
     */
    private int mSEQ = 0;
    private String mCreateDateTime = "";
    private String mUpdateDateTime = "";
    private String mRecordTimeStamp = "";
    private String mGetFileDate = "";

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out,int flags){
        out.writeString(mTipsID);
        out.writeString(mPhoto);
        out.writeString(mSection);
        out.writeString(mName);
        out.writeString(mDescription);
        out.writeString(mProMethod);
        out.writeInt(mSEQ);
        out.writeString(mCreateDateTime);
        out.writeString(mUpdateDateTime);
        out.writeString(mRecordTimeStamp);
        out.writeString(mGetFileDate);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild clsTips objects
     * from a Parcel. createFromParcel hands the work to the Parcel constructor, and newArray only
     * allocates an array of nulls.
     */
    public static final Creator CREATOR = new Creator() {
        public clsTips createFromParcel(Parcel in) {
            return new clsTips(in);
        }

        public clsTips[] newArray(int size) {
            return new clsTips[size];
        }
    };

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. For example, the seventh
     * value is read with readInt into mSEQ to match out.writeInt(mSEQ).
     */
    public clsTips(Parcel in){
        mTipsID = in.readString();
        mPhoto = in.readString();
        mSection = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mProMethod = in.readString();
        mSEQ = in.readInt();
        mCreateDateTime = in.readString();
        mUpdateDateTime = in.readString();
        mRecordTimeStamp = in.readString();
        mGetFileDate = in.readString();
    }

    /**
     * Repeats the field initializers, so a new record has empty strings and mSEQ 0.
     */
    public clsTips(){
        mTipsID = "";
        mPhoto = "";
        mSection = "";
        mName = "";
        mDescription = "";
        mProMethod = "";
        mSEQ = 0;
        mCreateDateTime = "";
        mUpdateDateTime = "";
        mRecordTimeStamp = "";
        mGetFileDate = "";
    }

    /**
     * Copies the Cursor's current row, so the cursor must already sit on a row, for example after
     * moveToFirst. The query must also return all eleven named columns, because getColumnIndex
     * returns -1 for a name it cannot find. What getString yields for a NULL column value depends
     * on the Cursor implementation.
     */
    public clsTips(Cursor tmpCursor) {
        mTipsID = tmpCursor.getString(tmpCursor.getColumnIndex("TipsID"));
        mPhoto = tmpCursor.getString(tmpCursor.getColumnIndex("Photo"));
        mSection = tmpCursor.getString(tmpCursor.getColumnIndex("Section"));
        mName = tmpCursor.getString(tmpCursor.getColumnIndex("Name"));
        mDescription = tmpCursor.getString(tmpCursor.getColumnIndex("Description"));
        mProMethod = tmpCursor.getString(tmpCursor.getColumnIndex("ProMethod"));
        mSEQ = tmpCursor.getInt(tmpCursor.getColumnIndex("SEQ"));
        mCreateDateTime = tmpCursor.getString(tmpCursor.getColumnIndex("CreateDateTime"));
        mUpdateDateTime = tmpCursor.getString(tmpCursor.getColumnIndex("UpdateDateTime"));
        mRecordTimeStamp = tmpCursor.getString(tmpCursor.getColumnIndex("RecordTimeStamp"));
        mGetFileDate = tmpCursor.getString(tmpCursor.getColumnIndex("GetFileDate"));
    }

    /**
     * Fills each field from the SOAP property with the matching name. SEQ is the one field read
     * through GetIntValue, with 0 passed as its extra argument.
     */
    public clsTips(SoapObject aSoapObject) {
        mTipsID = SoapParseUtils.GetValue(aSoapObject,"TipsID");
        mPhoto = SoapParseUtils.GetValue(aSoapObject,"Photo");
        mSection = SoapParseUtils.GetValue(aSoapObject,"Section");
        mName = SoapParseUtils.GetValue(aSoapObject,"Name");
        mDescription = SoapParseUtils.GetValue(aSoapObject,"Description");
        mProMethod = SoapParseUtils.GetValue(aSoapObject,"ProMethod");
        mSEQ = SoapParseUtils.GetIntValue(aSoapObject,"SEQ",0);
        mCreateDateTime = SoapParseUtils.GetValue(aSoapObject,"CreateDateTime");
        mUpdateDateTime = SoapParseUtils.GetValue(aSoapObject,"UpdateDateTime");
        mRecordTimeStamp = SoapParseUtils.GetValue(aSoapObject,"RecordTimeStamp");
        mGetFileDate = SoapParseUtils.GetValue(aSoapObject,"GetFileDate");
    }

    public String getTipsID() {
        return mTipsID;
    }

    public void setTipsID(String aTipsID) {
        this.mTipsID = aTipsID;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String aPhoto) {
        this.mPhoto = aPhoto;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String aSection) {
        this.mSection = aSection;
    }

    public String getName() {
        return mName;
    }

    public void setName(String aName) {
        this.mName = aName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String aDescription) {
        this.mDescription = aDescription;
    }

    public String getProMethod() {
        return mProMethod;
    }

    public void setProMethod(String aProMethod) {
        this.mProMethod = aProMethod;
    }

    public int getSEQ() {
        return mSEQ;
    }

    public void setSEQ(int aSEQ) {
        this.mSEQ = aSEQ;
    }

    public String getCreateDateTime() {
        return mCreateDateTime;
    }

    public void setCreateDateTime(String aCreateDateTime) {
        this.mCreateDateTime = aCreateDateTime;
    }

    public String getUpdateDateTime() {
        return mUpdateDateTime;
    }

    public void setUpdateDateTime(String aUpdateDateTime) {
        this.mUpdateDateTime = aUpdateDateTime;
    }

    public String getRecordTimeStamp() {
        return mRecordTimeStamp;
    }

    public void setRecordTimeStamp(String aRecordTimeStamp) {
        this.mRecordTimeStamp = aRecordTimeStamp;
    }

    public String getGetFileDate() {
        return mGetFileDate;
    }

    public void setGetFileDate(String aGetFileDate) {
        this.mGetFileDate = aGetFileDate;
    }

}
