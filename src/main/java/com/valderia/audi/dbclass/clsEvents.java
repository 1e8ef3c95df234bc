/*
 * Holds an event record of eight text fields, built empty, from a SoapObject by element name, or
 * from a Parcel, with writeToParcel and the Parcel constructor sharing one field order. Identity
 * rests on the event ID alone: equals and hashCode ignore the other seven fields. Two copies of
 * one event with different titles or times therefore count as the same, and a HashSet keeps only
 * one of them.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsEvents implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Field order here must match the reads in the Parcel constructor exactly; a mismatch
		// shifts later strings into the wrong fields without any error.
		dest.writeString(this.mEventID);
		dest.writeString(this.mTitle);
		dest.writeString(this.mDescription);
		dest.writeString(this.mPhoto);
		dest.writeString(this.mStartTime);
		dest.writeString(this.mEndTime);
		dest.writeString(this.mVenue);
		dest.writeString(this.mStatus);
	}

	// 用以解序列化对象
	public static final Parcelable.Creator CREATOR = new Creator()
	{
		public clsEvents createFromParcel(Parcel source)
		{
			return new clsEvents(source);
		}

		public clsEvents[] newArray(int size)
		{
			return new clsEvents[size];
		}
	};

	// 反序列化时调用
	public clsEvents(Parcel in)
	{
		this.mEventID = in.readString();
		this.mTitle = in.readString();
		this.mDescription =	in.readString();
		this.mPhoto = in.readString();
		this.mStartTime =	in.readString();
		this.mEndTime = in.readString();
		this.mVenue = in.readString();
		this.mStatus =	in.readString();
	}
	
	private String mEventID;
	private String mTitle;
	private String mDescription;
	private String mPhoto;
	private String mStartTime;
	private String mEndTime;
	private String mVenue;
	private String mStatus;
	
	/**
	 * All fields start as empty strings, so two new objects compare equal through their shared
	 * empty event ID.
	 */
	public clsEvents()
	{
		mEventID = "";
		mTitle = "";
		mDescription = "";
		mPhoto = "";
		mStartTime = "";
		mEndTime = "";
		mVenue = "";
		mStatus = "";
	}
	
	
	/**
	 * Each element name matches its field, for example "Venue" into mVenue.
	 */
	public clsEvents(SoapObject soapObject)
	{
		mEventID = SoapParseUtils.GetValue(soapObject, "EventID");
		mTitle =  SoapParseUtils.GetValue(soapObject, "Title");
		mDescription = SoapParseUtils.GetValue(soapObject, "Description");
		mPhoto = SoapParseUtils.GetValue(soapObject, "Photo");
		mStartTime = SoapParseUtils.GetValue(soapObject, "StartTime");
		mEndTime = SoapParseUtils.GetValue(soapObject, "EndTime");
		mVenue = SoapParseUtils.GetValue(soapObject, "Venue");
		mStatus = SoapParseUtils.GetValue(soapObject, "Status");
	}


	public String getEventID() 
	{
		return mEventID;
	}


	public void setEventID(String mEventID)
	{
		this.mEventID = mEventID;
	}


	public String getTitle() 
	{
		return mTitle;
	}


	public void setTitle(String mTitle) 
	{
		this.mTitle = mTitle;
	}


	public String getDescription() 
	{
		return mDescription;
	}


	public void setDescription(String mDescription)
	{
		this.mDescription = mDescription;
	}


	public String getPhoto() 
	{
		return mPhoto;
	}


	public void setPhoto(String mPhoto) 
	{
		this.mPhoto = mPhoto;
	}


	public String getStartTime() 
	{
		return mStartTime;
	}


	public void setStartTime(String mStartTime) 
	{
		this.mStartTime = mStartTime;
	}


	public String getEndTime() 
	{
		return mEndTime;
	}


	public void setEndTime(String mEndTime) 
	{
		this.mEndTime = mEndTime;
	}


	public String getVenue() 
	{
		return mVenue;
	}


	public void setVenue(String mVenue) 
	{
		this.mVenue = mVenue;
	}


	public String getStatus() 
	{
		return mStatus;
	}


	public void setStatus(String mStatus) 
	{
		this.mStatus = mStatus;
	}

	/**
	 * Two events are equal when their EventIDs are, so a list's contains finds a row it already
	 * holds.
	 */
	@Override
	public boolean equals(Object o)
	{
		// TextUtils.equals treats two null IDs as equal and a null ID against a non-null one as
		// unequal. A subclass instance also passes the instanceof check.
		return o instanceof clsEvents && TextUtils.equals(mEventID, ((clsEvents) o).mEventID);
	}


	@Override
	public int hashCode()
	{
		// Hashes only the event ID, with null mapping to 0, so objects that equals treats as the
		// same always share a hash code. Any change to equals needs the same change here.
		return mEventID == null ? 0 : mEventID.hashCode();
	}
	
}
