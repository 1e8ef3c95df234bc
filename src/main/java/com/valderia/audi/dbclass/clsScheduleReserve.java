/*
 * Holds one reservation record as six strings: reservation ID, VIN, plate number, date, start time
 * and end time. It moves that record between a SOAP response, an Android Parcel and the rest of
 * the app. The SOAP constructor reads each field by element name through SoapParseUtils, and the
 * no-argument constructor starts every field as an empty string. writeToParcel and the Parcel
 * constructor form a matched pair that must keep the same field order.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsScheduleReserve implements Parcelable {

	private String mReserveID;
	private String mVIN;
	private String mPlateNO;
	private String mReserveDate;
	private String mStartTime;
	private String mEndTime;
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the six strings in a fixed order, and the Parcel constructor reads them back in that
	 * same order, so adding or moving a field means changing both.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mReserveID);
		out.writeString(mVIN);
		out.writeString(mPlateNO);
		out.writeString(mReserveDate);
		out.writeString(mStartTime);
		out.writeString(mEndTime);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel and to
	 * allocate arrays of them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public clsScheduleReserve createFromParcel(Parcel in) {
			return new clsScheduleReserve(in);
		}

		public clsScheduleReserve[] newArray(int size) {
			return new clsScheduleReserve[size];
		}
	};

	public clsScheduleReserve(Parcel in) {
		mReserveID = in.readString();
		mVIN = in.readString();
		mPlateNO = in.readString();
		mReserveDate = in.readString();
		mStartTime = in.readString();
		mEndTime = in.readString();
	}

	public clsScheduleReserve() {
		mReserveID = "";
		mVIN = "";
		mPlateNO = "";
		mReserveDate = "";
		mStartTime = "";
		mEndTime = "";
	}

	/**
	 * Each field is taken from the child element with the matching name; what comes back for a
	 * missing element is decided by SoapParseUtils.GetValue.
	 */
	public clsScheduleReserve(SoapObject soapObject) {

		this.mReserveID = SoapParseUtils.GetValue(soapObject, "ReserveID");
		this.mVIN = SoapParseUtils.GetValue(soapObject, "VIN");
		this.mPlateNO = SoapParseUtils.GetValue(soapObject, "PlateNO");
		this.mReserveDate = SoapParseUtils.GetValue(soapObject, "ReserveDate");
		this.mStartTime = SoapParseUtils.GetValue(soapObject, "StartTime");
		this.mEndTime = SoapParseUtils.GetValue(soapObject, "EndTime");
	}
	
	public String getReserveID() {
		return mReserveID;
	}

	public void setReserveID(String mReserveID) {
		this.mReserveID = mReserveID;
	}

	public String getVIN() {
		return mVIN;
	}

	public void setVIN(String mVIN) {
		this.mVIN = mVIN;
	}

	public String getPlateNO() {
		return mPlateNO;
	}

	public void setPlateNO(String mPlateNO) {
		this.mPlateNO = mPlateNO;
	}

	public String getReserveDate() {
		return mReserveDate;
	}

	public void setReserveDate(String mReserveDate) {
		this.mReserveDate = mReserveDate;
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
