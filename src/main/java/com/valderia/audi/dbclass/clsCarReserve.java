/*
 * Holds a vehicle record of twelve text fields that can be built empty, read from a ksoap2
 * SoapObject by element name, or rebuilt from an Android Parcel. Parcel writing and reading walk
 * the fields in one fixed order, so the two lists must change together. For ksoap2 serialization
 * only VIN, PlateNO and UserID are exposed, at indices 0 to 2, and getPropertyCount,
 * getPropertyInfo, getProperty and setProperty all share that index map. The other nine fields
 * travel only through the Parcel.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsCarReserve implements Parcelable, KvmSerializable
{
	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor, and sizes typed
	 * arrays for parcelled lists.
	 */
	public static final Parcelable.Creator<clsCarReserve> CREATOR = new Parcelable.Creator<clsCarReserve>() 
    {  
        public clsCarReserve createFromParcel(Parcel in)
    	{
        	return new clsCarReserve(in);  
        }

    	public clsCarReserve[] newArray(int size) 
        {
        	return new clsCarReserve[size];  
        }  
    };
	
    private String mVIN;
    private String mPlateNO;
    private String mVehicleID;
    private String mVehicleName;
    private String mPhoto;
    private String mSeriesID;
    private String mStatus;
    private String mIsReserve;
    private String mCreateDateTime;
    private String mUpdateDateTime;
    private String mRecordTimeStamp;
    private String mUserID;
	
    /**
     * Every field starts as an empty string rather than null, so getters on a new object never
     * return null.
     */
    public clsCarReserve()
    {
    	this.mVIN = "";
    	this.mPlateNO = "";
    	this.mVehicleID = "";
    	this.mVehicleName = "";
    	this.mPhoto = "";
    	this.mSeriesID = "";
    	this.mStatus = "";
    	this.mIsReserve = "";
    	this.mCreateDateTime = "";
    	this.mUpdateDateTime = "";
    	this.mRecordTimeStamp = "";
    	this.mUserID = "";
    }
    
    @Override
	public int describeContents()
    {
		return 0;
	}
	
	/**
	 * Writes the twelve strings in the same order the Parcel constructor reads them. Adding or
	 * reordering a field here without matching it there shifts every later value into the wrong
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.mVIN);
		dest.writeString(this.mPlateNO);
		dest.writeString(this.mVehicleID);
		dest.writeString(this.mVehicleName);
		dest.writeString(this.mPhoto);
		dest.writeString(this.mSeriesID);
		dest.writeString(this.mStatus);
		dest.writeString(this.mIsReserve);
		dest.writeString(this.mCreateDateTime);
		dest.writeString(this.mUpdateDateTime);
		dest.writeString(this.mRecordTimeStamp);
		dest.writeString(this.mUserID);
	}	
	
	/**
	 * Reads fields back in the exact order writeToParcel wrote them; a string written as null
	 * comes back as null.
	 */
	public clsCarReserve(Parcel in)
	{
		this.mVIN = in.readString();
		this.mPlateNO = in.readString();
		this.mVehicleID = in.readString();
		this.mVehicleName = in.readString();
		this.mPhoto = in.readString();
		this.mSeriesID = in.readString();
		this.mStatus = in.readString();
		this.mIsReserve = in.readString();
		this.mCreateDateTime = in.readString();
		this.mUpdateDateTime = in.readString();
		this.mRecordTimeStamp = in.readString();
		this.mUserID = in.readString();
	}
	
	/**
	 * Copies each field from the child element with the same name, for example "VIN" into mVIN.
	 */
	public clsCarReserve(SoapObject soapObject)
	{
		this.mVIN = SoapParseUtils.GetValue(soapObject, "VIN");
		this.mPlateNO = SoapParseUtils.GetValue(soapObject, "PlateNO");
		this.mVehicleID = SoapParseUtils.GetValue(soapObject, "VehicleID");
		this.mVehicleName = SoapParseUtils.GetValue(soapObject, "VehicleName");
		this.mPhoto = SoapParseUtils.GetValue(soapObject, "Photo");
		this.mSeriesID = SoapParseUtils.GetValue(soapObject, "SeriesID");
		this.mStatus = SoapParseUtils.GetValue(soapObject, "Status");
		this.mIsReserve = SoapParseUtils.GetValue(soapObject, "IsReserve");
		this.mCreateDateTime = SoapParseUtils.GetValue(soapObject, "CreateDateTime");
		this.mUpdateDateTime = SoapParseUtils.GetValue(soapObject, "UpdateDateTime");
		this.mRecordTimeStamp = SoapParseUtils.GetValue(soapObject, "RecordTimeStamp");
		this.mUserID = SoapParseUtils.GetValue(soapObject, "UserID");
	}

	public String getVIN()
	{
		return mVIN;
	}

	public void setVIN(String mVIN) 
	{
		this.mVIN = mVIN;
	}

	public String getPlateNO()
	{
		return mPlateNO;
	}

	public void setPlateNO(String mPlateNO) 
	{
		this.mPlateNO = mPlateNO;
	}

	public String getVehicleID()
	{
		return mVehicleID;
	}

	public void setVehicleID(String mVehicleID)
	{
		this.mVehicleID = mVehicleID;
	}

	public String getVehicleName()
	{
		return mVehicleName;
	}

	public void setVehicleName(String mVehicleName) 
	{
		this.mVehicleName = mVehicleName;
	}

	public String getPhoto() 
	{
		return mPhoto;
	}

	public void setPhoto(String mPhoto) 
	{
		this.mPhoto = mPhoto;
	}

	public String getSeriesID() 
	{
		return mSeriesID;
	}

	public void setSeriesID(String mSeriesID) 
	{
		this.mSeriesID = mSeriesID;
	}

	public String getStatus() 
	{
		return mStatus;
	}

	public void setStatus(String mStatus) 
	{
		this.mStatus = mStatus;
	}

	public String getIsReserve()
	{
		return mIsReserve;
	}

	public void setIsReserve(String mIsReserve)
	{
		this.mIsReserve = mIsReserve;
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

	public String getUserID()
	{
		return mUserID;
	}

	public void setUserID(String mUserID) 
	{
		this.mUserID = mUserID;
	}
	
	/**
	 * Index 2 maps to mUserID, not to the third declared field. Any index outside 0 to 2 falls
	 * through the switch and returns null.
	 */
	@Override
	public Object getProperty(int index)
	{
		Object objResult = null;
		
		switch(index)
		{
		case 0:
			objResult = mVIN;
			break;
		case 1:
			objResult = mPlateNO;
			break;
		case 2:
			objResult = mUserID;
			break;
		}
		
		return objResult;
	}

	/**
	 * Makes ksoap2 ask only for indices 0, 1 and 2; raising this count needs a matching case in
	 * all three switches.
	 */
	@Override
	public int getPropertyCount() 
	{
		return 3;
	}

	/**
	 * Gives each exposed property the same element name the SOAP constructor reads, types it as a
	 * string and takes its value from getProperty, so values come from one index map. Indices
	 * outside 0 to 2 leave info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{		
		case 0:
			info.name = "VIN";
			info.type = PropertyInfo.STRING_CLASS;
			info.setValue(getProperty(index));
			break;
		case 1:
			info.name = "PlateNO";
			info.type = PropertyInfo.STRING_CLASS;
			info.setValue(getProperty(index));
			break;		
		case 2:
			info.name = "UserID";
			info.type = PropertyInfo.STRING_CLASS;
			info.setValue(getProperty(index));
			break;		
		}
	}	

	/**
	 * Converts the incoming value with String.valueOf, so a null value becomes the text "null" and
	 * a number such as 42 becomes "42". Indices outside 0 to 2 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value)
	{
		switch(index)
		{
		case 0:
			this.mVIN = String.valueOf(value);
			break;
		case 1:
			this.mPlateNO = String.valueOf(value);
			break;
		case 2:
			this.mUserID = String.valueOf(value);
			break;

		}
	}
}
