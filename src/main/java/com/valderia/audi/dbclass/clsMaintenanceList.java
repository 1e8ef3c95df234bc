/*
 * Holds a maintenance entry of nine text fields and two integer mileages, built empty, from a
 * SoapObject by element name, or from a Parcel. writeToParcel and the Parcel constructor
 * interleave strings and ints in one fixed order. Each readString and readInt call must therefore
 * line up one for one with the matching write. Both mileages default to 0 in the empty constructor
 * and get 0 as the last argument when parsed from SOAP.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsMaintenanceList implements Parcelable
{	
	/**
	 * Rebuilds instances through the Parcel constructor and sizes typed arrays for parcelled
	 * lists.
	 */
	public static final Parcelable.Creator<clsMaintenanceList> CREATOR = new Parcelable.Creator<clsMaintenanceList>() 
    {  
        public clsMaintenanceList createFromParcel(Parcel in)
    	{
        	return new clsMaintenanceList(in);  
        }

    	public clsMaintenanceList[] newArray(int size) 
        {
        	return new clsMaintenanceList[size];  
        }  
    };
	
	private String mMaintenanceListID;
	private String mVIN;
	private String mMaintenanceDate;
	private String mMaintenanceType;
	/**
	 * Stored as int, unlike most fields, so the Parcel and SOAP paths use int-specific calls for
	 * it and for mNextMileage.
	 */
	private int mMileage;
	private String mNextMDate;
	private int mNextMileage;
	private String mMaintenanceDesc;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	
	public clsMaintenanceList()
	{
		this.mMaintenanceListID = "";
		this.mVIN = "";
		this.mMaintenanceDate = "";
		this.mMaintenanceType = "";
		this.mMileage = 0;
		this.mNextMDate = "";
		this.mNextMileage = 0;
		this.mMaintenanceDesc = "";
		this.mCreateDateTime = "";
		this.mUpdateDateTime = "";
		this.mRecordTimeStamp = "";
	}
	
	/**
	 * The two readInt calls sit fifth and seventh, matching writeInt in writeToParcel. Swapping a
	 * readInt with a readString would misread the parcel from that point on.
	 */
	public clsMaintenanceList(Parcel in)
	{
		this.mMaintenanceListID = in.readString();
		this.mVIN = in.readString();
		this.mMaintenanceDate = in.readString();
		this.mMaintenanceType = in.readString();
		this.mMileage = in.readInt();
		this.mNextMDate = in.readString();
		this.mNextMileage = in.readInt();
		this.mMaintenanceDesc = in.readString();
		this.mCreateDateTime = in.readString();
		this.mUpdateDateTime = in.readString();
		this.mRecordTimeStamp = in.readString();
	}
	
	/**
	 * Mileage and NextMileage go through GetIntValue with 0 as the last argument, the same value
	 * the empty constructor uses. Every other element is read as text under its own field name.
	 */
	public clsMaintenanceList(SoapObject soapObject)
	{
		this.mMaintenanceListID = SoapParseUtils.GetValue(soapObject, "MaintenanceListID");
		this.mVIN = SoapParseUtils.GetValue(soapObject, "VIN");
		this.mMaintenanceDate = SoapParseUtils.GetValue(soapObject, "MaintenanceDate");
		this.mMaintenanceType = SoapParseUtils.GetValue(soapObject, "MaintenanceType");
		this.mMileage = SoapParseUtils.GetIntValue(soapObject, "Mileage", 0);
		this.mNextMDate = SoapParseUtils.GetValue(soapObject, "NextMDate");
		this.mNextMileage = SoapParseUtils.GetIntValue(soapObject, "NextMileage", 0);
		this.mMaintenanceDesc = SoapParseUtils.GetValue(soapObject, "MaintenanceDesc");
		this.mCreateDateTime = SoapParseUtils.GetValue(soapObject, "CreateDateTime");
		this.mUpdateDateTime = SoapParseUtils.GetValue(soapObject, "UpdateDateTime");
		this.mRecordTimeStamp = SoapParseUtils.GetValue(soapObject, "RecordTimeStamp");
	}
	
    @Override
	public int describeContents()
    {
		return 0;
	}
	
	/**
	 * Write order must stay in step with the Parcel constructor, including MaintenanceDesc, which
	 * comes right after NextMileage here even though its getter sits at the end of the class.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.mMaintenanceListID);
		dest.writeString(this.mVIN);
		dest.writeString(this.mMaintenanceDate);
		dest.writeString(this.mMaintenanceType);
		dest.writeInt(this.mMileage);
		dest.writeString(this.mNextMDate);
		dest.writeInt(this.mNextMileage);
		dest.writeString(this.mMaintenanceDesc);
		dest.writeString(this.mCreateDateTime);
		dest.writeString(this.mUpdateDateTime);
		dest.writeString(this.mRecordTimeStamp);
	}

	public String getMaintenanceListID()
	{
		return mMaintenanceListID;
	}

	public void setMaintenanceListID(String mMaintenanceListID) 
	{
		this.mMaintenanceListID = mMaintenanceListID;
	}

	public String getVIN()
	{
		return mVIN;
	}

	public void setVIN(String mVIN) 
	{
		this.mVIN = mVIN;
	}

	public String getMaintenanceDate()
	{
		return mMaintenanceDate;
	}

	public void setMaintenanceDate(String mMaintenanceDate)
	{
		this.mMaintenanceDate = mMaintenanceDate;
	}

	public String getMaintenanceType() 
	{
		return mMaintenanceType;
	}

	public void setMaintenanceType(String mMaintenanceType) 
	{
		this.mMaintenanceType = mMaintenanceType;
	}

	public int getMileage() 
	{
		return mMileage;
	}

	public void setMileage(int mMileage) 
	{
		this.mMileage = mMileage;
	}

	public String getNextMDate()
	{
		return mNextMDate;
	}

	public void setNextMDate(String mNextMDate)
	{
		this.mNextMDate = mNextMDate;
	}

	public int getNextMileage() 
	{
		return mNextMileage;
	}

	public void setNextMileage(int mNextMileage) 
	{
		this.mNextMileage = mNextMileage;
	}

	public String getCreateDateTime() 
	{
		return mCreateDateTime;
	}

	public void setCreateDateTime(String mCreateDateTime)
	{
		this.mCreateDateTime = mCreateDateTime;
	}

	public String getUpdateDateTime()
	{
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String mUpdateDateTime) 
	{
		this.mUpdateDateTime = mUpdateDateTime;
	}

	public String getRecordTimeStamp() 
	{
		return mRecordTimeStamp;
	}

	public void setRecordTimeStamp(String mRecordTimeStamp) 
	{
		this.mRecordTimeStamp = mRecordTimeStamp;
	}

	/**
	 * Declared after the timestamp accessors, but the field sits between mNextMileage and
	 * mCreateDateTime in both Parcel and SOAP order.
	 */
	public String getMaintenanceDesc()
	{
		return mMaintenanceDesc;
	}

	public void setMaintenanceDesc(String mMaintenanceDesc) 
	{
		this.mMaintenanceDesc = mMaintenanceDesc;
	}
}
