/*
 * Holds one vehicle's record as flat fields and carries it between a local database row, a SOAP
 * response and an Android Parcel. Each source has its own constructor: the no-argument one fills
 * empty strings and zeros, the Cursor one reads named columns from the current row, and the
 * SoapObject one reads named properties through SoapParseUtils. writeToParcel and the Parcel
 * constructor work as a pair, so they must handle the fields in the same order and with the same
 * types. CREATOR hands the Parcel constructor to the Android framework. Getters and setters give
 * plain access to every field and do no checks.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

/**
 * Mutable value holder that implements Parcelable, so an instance can be flattened into a Parcel
 * and rebuilt from one.
 */
public class clsVehicle implements Parcelable {

	/**
	 * Android finds this public static field by its exact name when it rebuilds objects from a
	 * Parcel; createFromParcel only delegates, so the reading order lives in the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<clsVehicle> CREATOR = new Parcelable.Creator<clsVehicle>() {
		public clsVehicle createFromParcel(Parcel in) {
			return new clsVehicle(in);
		}

		// Returns an array of the requested size with every slot null, for the framework to fill
		// when it unparcels arrays of this type.
		public clsVehicle[] newArray(int size) {
			return new clsVehicle[size];
		}
	};

	/**
	 * Each field is set by every constructor and written by writeToParcel, so a new field must be
	 * added to the blank, Cursor, SOAP and Parcel read and write paths.
	 */
	private String mVehicleID;
	private String mSeriesID;
	private String mVehicleName;
	private String mPhoto;
	private String mMotor;
	/**
	 * One of the two int fields; it uses getInt from the Cursor and writeInt/readInt in the
	 * Parcel, and those type pairs must change together.
	 */
	private int mCyclinder;
	private float mDisplacement;
	private String mMaxOutput;
	private String mMaxTorque;
	private String mFile;
	private String mDescription;
	private int mSEQ;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	private String mGetFileStatus;
	private String mDriveType;
	private String mTransmission;
	private String mDimensions;
	private String mWheelbase;
	private String mFuelConsumption;
	private String mCO2Emission;
	private String mAcceleration;
	private String mTopSpeed;
	private String mFileBackPhoto;

	/**
	 * Zero means the parcelled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the layout of the parcel, because the Parcel constructor reads back
		// by position; inserting, removing or reordering a write without the same change there
		// shifts every later value, for example an int read where a string was written.
		dest.writeString(mVehicleID);
		dest.writeString(mSeriesID);
		dest.writeString(mVehicleName);
		dest.writeString(mPhoto);
		dest.writeString(mMotor);
		dest.writeInt(mCyclinder);
		dest.writeFloat(mDisplacement);
		dest.writeString(mMaxOutput);
		dest.writeString(mMaxTorque);
		dest.writeString(mFile);
		dest.writeString(mDescription);
		dest.writeInt(mSEQ);
		dest.writeString(mCreateDateTime);
		dest.writeString(mUpdateDateTime);
		dest.writeString(mRecordTimeStamp);
		dest.writeString(mGetFileStatus);
		dest.writeString(mDriveType);
		dest.writeString(mTransmission);
		dest.writeString(mDimensions);
		dest.writeString(mWheelbase);
		dest.writeString(mFuelConsumption);
		dest.writeString(mCO2Emission);
		dest.writeString(mAcceleration);
		dest.writeString(mTopSpeed);
		dest.writeString(mFileBackPhoto);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a string that was written as
	 * null is read back as null.
	 */
	public clsVehicle(Parcel in) {
		mVehicleID = in.readString();
		mSeriesID = in.readString();
		mVehicleName = in.readString();
		mPhoto = in.readString();
		mMotor = in.readString();
		mCyclinder = in.readInt();
		mDisplacement = in.readFloat();
		mMaxOutput = in.readString();
		mMaxTorque = in.readString();
		mFile = in.readString();
		mDescription = in.readString();
		mSEQ = in.readInt();
		mCreateDateTime = in.readString();
		mUpdateDateTime = in.readString();
		mRecordTimeStamp = in.readString();
		mGetFileStatus = in.readString();
		mDriveType = in.readString();
		mTransmission = in.readString();
		mDimensions = in.readString();
		mWheelbase = in.readString();
		mFuelConsumption = in.readString();
		mCO2Emission = in.readString();
		mAcceleration = in.readString();
		mTopSpeed = in.readString();
		mFileBackPhoto = in.readString();
	}

	/**
	 * Blank instance: strings start empty rather than null, so getters on a fresh object return no
	 * null until a setter stores one.
	 */
	public clsVehicle() {
		mVehicleID = "";
		mSeriesID = "";
		mVehicleName = "";
		mPhoto = "";
		mMotor = "";
		mCyclinder = 0;
		mDisplacement = 0;
		mMaxOutput = "";
		mMaxTorque = "";
		mFile = "";
		mDescription = "";
		mSEQ = 0;
		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
		mGetFileStatus = "";
		mDriveType = "";
		mTransmission = "";
		mDimensions = "";
		mWheelbase = "";
		mFuelConsumption = "";
		mCO2Emission = "";
		mAcceleration = "";
		mTopSpeed = "";
		mFileBackPhoto = "";
	}

	/**
	 * Reads by column name from the row the cursor points at, so the caller must move the cursor
	 * onto a row first; lookup is by name, so the order of reads here does not matter, which is
	 * why GetFileStatus can follow FuelConsumption.
	 */
	public clsVehicle(Cursor cursor) {
		mVehicleID = cursor.getString(cursor.getColumnIndex("VehicleID"));
		mSeriesID = cursor.getString(cursor.getColumnIndex("SeriesID"));
		mVehicleName = cursor.getString(cursor.getColumnIndex("VehicleName"));
		mPhoto = cursor.getString(cursor.getColumnIndex("Photo"));
		mMotor = cursor.getString(cursor.getColumnIndex("Motor"));
		// Column names must match the table's spelling exactly, including Cyclinder.
		mCyclinder = cursor.getInt(cursor.getColumnIndex("Cyclinder"));
		mDisplacement = cursor.getFloat(cursor.getColumnIndex("Displacement"));
		mMaxOutput = cursor.getString(cursor.getColumnIndex("MaxOutput"));
		mMaxTorque = cursor.getString(cursor.getColumnIndex("MaxTorque"));
		mFile = cursor.getString(cursor.getColumnIndex("File"));
		mDescription = cursor.getString(cursor.getColumnIndex("Description"));
		mSEQ = cursor.getInt(cursor.getColumnIndex("SEQ"));
		mCreateDateTime = cursor.getString(cursor
				.getColumnIndex("CreateDateTime"));
		mUpdateDateTime = cursor.getString(cursor
				.getColumnIndex("UpdateDateTime"));
		mRecordTimeStamp = cursor.getString(cursor
				.getColumnIndex("RecordTimeStamp"));
		mDriveType = cursor.getString(cursor.getColumnIndex("DriveType"));
		mTransmission = cursor.getString(cursor.getColumnIndex("Transmission"));
		mDimensions = cursor.getString(cursor.getColumnIndex("Dimensions"));
		mWheelbase = cursor.getString(cursor.getColumnIndex("Wheelbase"));
		mFuelConsumption = cursor.getString(cursor
				.getColumnIndex("FuelConsumption"));
		mGetFileStatus = cursor.getString(cursor.getColumnIndex("GetFileStatus"));
		mCO2Emission = cursor.getString(cursor.getColumnIndex("CO2Emission"));
		mAcceleration = cursor.getString(cursor
				.getColumnIndex("Acceleration"));
		mTopSpeed = cursor.getString(cursor.getColumnIndex("TopSpeed"));
		mFileBackPhoto = cursor.getString(cursor.getColumnIndex("FileBackPhoto"));
	}
	
	/**
	 * Reads each property by name through SoapParseUtils; the int and float fields pass 0 as an
	 * extra last argument, and the string fields pass none.
	 */
	public clsVehicle(SoapObject so) {
		mVehicleID = SoapParseUtils.GetValue(so, "VehicleID");
		mSeriesID = SoapParseUtils.GetValue(so, "SeriesID");
		mVehicleName = SoapParseUtils.GetValue(so, "VehicleName");
		mPhoto = SoapParseUtils.GetValue(so, "Photo");
		mMotor = SoapParseUtils.GetValue(so, "Motor");
		mCyclinder = SoapParseUtils.GetIntValue(so, "Cyclinder",0);
		mDisplacement = SoapParseUtils.GetFloatValue(so, "Displacement",0);
		mMaxOutput = SoapParseUtils.GetValue(so, "MaxOutput");
		mMaxTorque = SoapParseUtils.GetValue(so, "MaxTorque");
		mFile = SoapParseUtils.GetValue(so, "File");
		mDescription = SoapParseUtils.GetValue(so, "Description");
		mSEQ = SoapParseUtils.GetIntValue(so, "SEQ",0);
		mCreateDateTime = SoapParseUtils.GetValue(so, "CreateDateTime");
		mUpdateDateTime = SoapParseUtils.GetValue(so, "UpdateDateTime");
		mRecordTimeStamp = SoapParseUtils.GetValue(so, "RecordTimeStamp");
		mGetFileStatus = SoapParseUtils.GetValue(so, "GetFileStatus");
		mDriveType = SoapParseUtils.GetValue(so, "DriveType");
		mTransmission = SoapParseUtils.GetValue(so, "Transmission");
		mDimensions = SoapParseUtils.GetValue(so, "Dimensions");
		mWheelbase = SoapParseUtils.GetValue(so, "Wheelbase");
		mFuelConsumption = SoapParseUtils.GetValue(so, "FuelConsumption");
		mCO2Emission = SoapParseUtils.GetValue(so, "CO2Emission");
		mAcceleration = SoapParseUtils.GetValue(so, "Acceleration");
		mTopSpeed = SoapParseUtils.GetValue(so, "TopSpeed");
		mFileBackPhoto = SoapParseUtils.GetValue(so, "FileBackPhoto");
	}

	/**
	 * Plain accessors follow; each setter stores the given reference as is, so null is accepted
	 * and is later written to a parcel as null.
	 */
	public String getVehicleID() {
		return mVehicleID;
	}

	public void setVehicleID(String mVehicleID) {
		this.mVehicleID = mVehicleID;
	}

	public String getSeriesID() {
		return mSeriesID;
	}

	public void setSeriesID(String mSeriesID) {
		this.mSeriesID = mSeriesID;
	}

	public String getVehicleName() {
		return mVehicleName;
	}

	public void setVehicleName(String mVehicleName) {
		this.mVehicleName = mVehicleName;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	public String getMotor() {
		return mMotor;
	}

	public void setMotor(String mMotor) {
		this.mMotor = mMotor;
	}

	public int getCyclinder() {
		return mCyclinder;
	}

	public void setCyclinder(int mCyclinder) {
		this.mCyclinder = mCyclinder;
	}

	/**
	 * Displacement stays a float on every path: getFloat from the Cursor, GetFloatValue from SOAP,
	 * and writeFloat/readFloat in the Parcel.
	 */
	public float getDisplacement() {
		return mDisplacement;
	}

	public void setDisplacement(float mDisplacement) {
		this.mDisplacement = mDisplacement;
	}

	public String getMaxOutput() {
		return mMaxOutput;
	}

	public void setMaxOutput(String mMaxOutput) {
		this.mMaxOutput = mMaxOutput;
	}

	public String getMaxTorque() {
		return mMaxTorque;
	}

	public void setMaxTorque(String mMaxTorque) {
		this.mMaxTorque = mMaxTorque;
	}

	public String getFile() {
		return mFile;
	}

	public void setFile(String mFile) {
		this.mFile = mFile;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	/**
	 * SEQ is an int on every path; the blank constructor sets 0, and the SOAP constructor passes 0
	 * as its extra argument.
	 */
	public int getSEQ() {
		return mSEQ;
	}

	public void setSEQ(int mSEQ) {
		this.mSEQ = mSEQ;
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
	public String getGetFileStatus() {
		return mGetFileStatus;
	}

	public void setGetFileStatus(String mGetFileStatus) {
		this.mGetFileStatus = mGetFileStatus;
	}
	public String getDriveType() {
		return mDriveType;
	}

	public void setDriveType(String mDriveType) {
		this.mDriveType = mDriveType;
	}
	public String getTransmission() {
		return mTransmission;
	}

	public void setTransmission(String mTransmission) {
		this.mTransmission = mTransmission;
	}
	public String getDimensions() {
		return mDimensions;
	}

	public void setDimensions(String mDimensions) {
		this.mDimensions = mDimensions;
	}
	public String getWheelbase() {
		return mWheelbase;
	}

	public void setWheelbase(String mWheelbase) {
		this.mWheelbase = mWheelbase;
	}
	public String getFuelConsumption() {
		return mFuelConsumption;
	}

	public void setFuelConsumption(String mFuelConsumption) {
		this.mFuelConsumption = mFuelConsumption;
	}
	public String getCO2Emission() {
		return mCO2Emission;
	}

	public void setCO2Emission(String mCO2Emission) {
		this.mCO2Emission = mCO2Emission;
	}

	public String getAcceleration() {
		return mAcceleration;
	}

	public void setAcceleration(String mAcceleration) {
		this.mAcceleration = mAcceleration;
	}
	
	public String getTopSpeed() {
		return mTopSpeed;
	}

	public void setTopSpeed(String mTopSpeed) {
		this.mTopSpeed = mTopSpeed;
	}

	/**
	 * mFileBackPhoto is the last field in parcel order, so a field appended after it in
	 * writeToParcel must also be read after it in the Parcel constructor.
	 */
	public String getFileBackPhoto() {
		return mFileBackPhoto;
	}

	public void setFileBackPhoto(String mFileBackPhoto) {
		this.mFileBackPhoto = mFileBackPhoto;
	}

}
