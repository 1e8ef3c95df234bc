/*
 * Holds three text fields linking an event ID, a user ID and a join date, filled empty, from a
 * SoapObject by element name, or from a Parcel, with writeToParcel and the Parcel constructor
 * sharing one field order.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsEventParitcipant implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order here, event then user then date, must match the reads in the Parcel
		// constructor, or values land in the wrong fields.
		dest.writeString(this.mEventID);
		dest.writeString(this.mUserID);
		dest.writeString(this.mJoinDate);
	}

	// 用以解序列化对象
	public static final Parcelable.Creator CREATOR = new Creator()
	{
		public clsEventParitcipant createFromParcel(Parcel source)
		{
			return new clsEventParitcipant(source);
		}

		public clsEventParitcipant[] newArray(int size)
		{
			return new clsEventParitcipant[size];
		}
	};

	// 反序列化时调用
	public clsEventParitcipant(Parcel in)
	{
		this.mEventID = in.readString();
		this.mUserID = in.readString();
		this.mJoinDate = in.readString();
	}
	
	private String mEventID;
	private String mUserID;
	private String mJoinDate;
	
	/**
	 * Empty strings rather than null, so getters on a new object never return null.
	 */
	public clsEventParitcipant()
	{
		mEventID = "";		
		mUserID = "";
		mJoinDate = "";
	}
	
	
	/**
	 * Element names match the field names, for example "JoinDate" into mJoinDate.
	 */
	public clsEventParitcipant(SoapObject soapObject)
	{
		mEventID = SoapParseUtils.GetValue(soapObject, "EventID");
		mUserID =  SoapParseUtils.GetValue(soapObject, "UserID");
		mJoinDate = SoapParseUtils.GetValue(soapObject, "JoinDate");
	}

	public String getEventID()
	{
		return mEventID;
	}

	public void setEventID(String mEventID) 
	{
		this.mEventID = mEventID;
	}

	public String getUserID()
	{
		return mUserID;
	}

	public void setUserID(String mUserID) 
	{
		this.mUserID = mUserID;
	}

	public String getJoinDate()
	{
		return mJoinDate;
	}

	public void setJoinDate(String mJoinDate) 
	{
		this.mJoinDate = mJoinDate;
	}
	
}
