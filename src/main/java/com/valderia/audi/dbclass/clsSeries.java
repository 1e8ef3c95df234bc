/*
 * Models a series entry that can nest: it has its own ID, a parent series ID, a name, photo, sort
 * number, item type and timestamps, and it can hold a SeriesList of sub-series plus a reference to
 * the SeriesList it belongs to. Instances are built from a SOAP response, from the current row of
 * a database Cursor, or from a Parcel, and all three sources fill the same ten data fields.
 * mSelTop and mSelPosition live only in memory: none of these sources reads them and writeToParcel
 * does not write them.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsSeries implements Parcelable {
	private String mSeriesID;
	private String mParentSeriesID;
	private String mSeriesName;
	private String mPhoto;
	/**
	 * Sort number; apart from the two selection integers it is the only numeric field, so it goes
	 * through writeInt/readInt, GetIntValue and getInt rather than the string calls.
	 */
	private int mSEQ;
	private String mItemType;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	private String mGetVehicleDate;
	/**
	 * Not part of the parceled or loaded data, so objects made through the Parcel, SOAP or Cursor
	 * constructors start with 0 here.
	 */
	private int mSelTop;
	private int mSelPosition;
		
	public int describeContents() {
		return 0;
	}

	/**
	 * Ten fields are written in declaration order, and the Parcel constructor must read them in
	 * exactly this order. mSelTop, mSelPosition and both SeriesList references are left out, so a
	 * copy rebuilt from a Parcel has 0 and null for them.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mSeriesID);
		out.writeString(mParentSeriesID);
		out.writeString(mSeriesName);		
		out.writeString(mPhoto);
		out.writeInt(mSEQ);		
		out.writeString(mItemType);
		out.writeString(mCreateDateTime);
		out.writeString(mUpdateDateTime);
		out.writeString(mRecordTimeStamp);		
		out.writeString(mGetVehicleDate);
	}

	public static final Parcelable.Creator<clsSeries> CREATOR = new Parcelable.Creator<clsSeries>() {

		public clsSeries createFromParcel(Parcel in) {
			return new clsSeries(in);
		}

		public clsSeries[] newArray(int size) {
			return new clsSeries[size];
		}
	};

	public clsSeries(Parcel in) {
		mSeriesID = in.readString();
		mParentSeriesID = in.readString();
		mSeriesName = in.readString();
		mPhoto = in.readString();
		mSEQ = in.readInt();		
		mItemType = in.readString();
		mCreateDateTime = in.readString();
		mUpdateDateTime = in.readString();
		mRecordTimeStamp = in.readString();
		mGetVehicleDate = in.readString();
	}

	public clsSeries() {
		mSeriesID = "";
		mParentSeriesID = "";
		mSeriesName = "";
		mPhoto = "";
		mSEQ = 0;
		mItemType = "";
		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
		mGetVehicleDate = "";
		mSelTop=0;
		mSelPosition = 0;
		
	}
	
	public clsSeries(SoapObject soapObject) {

		this.mSeriesID = SoapParseUtils.GetValue(soapObject, "SeriesID");
		this.mParentSeriesID = SoapParseUtils.GetValue(soapObject,"ParentSeriesID");
		this.mSeriesName = SoapParseUtils.GetValue(soapObject, "SeriesName");
		this.mPhoto = SoapParseUtils.GetValue(soapObject, "Photo");
		// The third argument, 0, is passed to GetIntValue as the default for SEQ.
		this.mSEQ = SoapParseUtils.GetIntValue(soapObject, "SEQ", 0);
		this.mItemType = SoapParseUtils.GetValue(soapObject, "ItemType");
		this.mCreateDateTime = SoapParseUtils.GetValue(soapObject, "CreateDateTime");
		this.mUpdateDateTime = SoapParseUtils.GetValue(soapObject, "UpdateDateTime");
		this.mRecordTimeStamp = SoapParseUtils.GetValue(soapObject, "RecordTimeStamp");
		this.mGetVehicleDate = SoapParseUtils.GetValue(soapObject, "GetVehicleDate");		
	}

	/**
	 * Reads the cursor's current row, so the caller must have moved the cursor onto a valid row
	 * first. Every column named here must be in the query, because getColumnIndex returns -1 for
	 * an absent column and the following get call then fails.
	 */
	public clsSeries(Cursor cusr) {

		mSeriesID = cusr.getString(cusr.getColumnIndex("SeriesID"));
		mParentSeriesID = cusr.getString(cusr.getColumnIndex("ParentSeriesID"));
		mSeriesName = cusr.getString(cusr.getColumnIndex("SeriesName"));		
		mPhoto = cusr.getString(cusr.getColumnIndex("Photo"));
		mSEQ = cusr.getInt(cusr.getColumnIndex("SEQ"));
		mItemType = cusr.getString(cusr.getColumnIndex("ItemType"));
		mCreateDateTime = cusr.getString(cusr.getColumnIndex("CreateDateTime"));
		mUpdateDateTime = cusr.getString(cusr.getColumnIndex("UpdateDateTime"));
		mRecordTimeStamp = cusr.getString(cusr.getColumnIndex("RecordTimeStamp"));	
		mGetVehicleDate = cusr.getString(cusr.getColumnIndex("GetVehicleDate"));	
	}
	
	public int getSelTop() {
		return mSelTop;
	}

	public void setSelTop(int mSelTop) {
		this.mSelTop = mSelTop;
	}

	public int getSelPosition() {
		return mSelPosition;
	}

	public void setSelPosition(int mSelPosition) {
		this.mSelPosition = mSelPosition;
	}

	public String getSeriesID() {
		return mSeriesID;
	}

	public void setSeriesID(String mSeriesID) {
		this.mSeriesID = mSeriesID;
	}

	public String getParentSeriesID() {
		return mParentSeriesID;
	}

	public void setParentSeriesID(String mParentSeriesID) {
		this.mParentSeriesID = mParentSeriesID;
	}

	public String getSeriesName() {
		return mSeriesName;
	}

	public void setSeriesName(String mSeriesName) {
		this.mSeriesName = mSeriesName;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	public int getSEQ() {
		return mSEQ;
	}

	public void setSEQ(int mSEQ) {
		this.mSEQ = mSEQ;
	}

	public String getItemType() {
		return mItemType;
	}

	public void setmIteType(String mItemType) {
		this.mItemType = mItemType;
	}

	public String getCreateDateTime() {
		return mCreateDateTime;
	}

	public void setCreateDateTime(String mCreateDateTime) {
		this.mCreateDateTime = mCreateDateTime;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String mUpdateDateTime) {
		this.mUpdateDateTime = mUpdateDateTime;
	}

	public String getRecordTimeStamp() {
		return mRecordTimeStamp;
	}

	public void setRecordTimeStamp(String mRecordTimeStamp) {
		this.mRecordTimeStamp = mRecordTimeStamp;
	}

	public String getGetVehicleDate() {
		return mGetVehicleDate;
	}

	public void setGetVehicleDate(String mGetVehicleDate) {
		this.mGetVehicleDate = mGetVehicleDate;
	}

	/**
	 * Child series of this entry; null until setSubSeriesList is called.
	 */
	private SeriesList mocolSubSeriesList = null;
	
	public SeriesList getSubSeriesList() {
		
		return mocolSubSeriesList;
	}

	/**
	 * Besides storing the list, it hands this series to the list through setParent, so the list
	 * and its owner point at each other.
	 */
	public void setSubSeriesList(SeriesList pocolSeries) {

		mocolSubSeriesList = pocolSeries;		
		mocolSubSeriesList.setParent(this);
	}

	
	/**
	 * The list this series is a member of, set from outside through setcollection; unlike
	 * setSubSeriesList, setting it does not call back into the list.
	 */
	private SeriesList mocollection = null;

	public SeriesList getcollection() {		
		return mocollection;
	}

	public void setcollection(SeriesList pocollection) {
		mocollection = pocollection;
	}

}
