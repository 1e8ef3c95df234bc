/*
 * Holds one news record and moves it between a database Cursor row, a SOAP response object and
 * Android's Parcel mechanism. Each constructor fills the same ten fields, and the no-argument one
 * starts every string at empty text and both photo sizes at 0. Getters and setters read or replace
 * single fields with no checks. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because a Parcel is read back by position.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsNews implements Parcelable {
	
	/**
	 * There are ten fields in all. Any field added here has to be written in writeToParcel, read
	 * at the same position in the Parcel constructor, and mapped in the Cursor and SOAP
	 * constructors, or its value is lost whenever the object crosses a Parcel.
	 */
	private String mNewsID;
	private String mTitle;
	private String mDescription;
	private String mPhoto;
	private int mPhotoWidth;
	private int mPhotoHeight;	
	private String mVideoLink;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	
    /**
     * Returns 0 because the Parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {    	
        // The write order is the Parcel format: four strings, then two ints, then four strings.
        // The Parcel constructor reads them back by position, so mPhotoWidth is always the first
        // int after the fourth string. Swapping two lines here without the same swap there shifts
        // every later field.
        dest.writeString(mNewsID);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mPhoto);
        dest.writeInt(mPhotoWidth);
        dest.writeInt(mPhotoHeight);
        dest.writeString(mVideoLink);
        dest.writeString(mCreateDateTime);
        dest.writeString(mUpdateDateTime);
        dest.writeString(mRecordTimeStamp);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. newArray
     * lets arrays of clsNews pass through a Parcel.
     */
    public static final Parcelable.Creator CREATOR =
    		new Parcelable.Creator() {
            public clsNews createFromParcel(Parcel in) {
                return new clsNews(in);
            }
 
            public clsNews[] newArray(int size) {
                return new clsNews[size];
            }
    };

    public clsNews(Parcel in) {
    	
		mNewsID = in.readString();	
		mTitle = in.readString();
		mDescription = in.readString();
		mPhoto = in.readString();
		mPhotoWidth = in.readInt();
		mPhotoHeight = in.readInt();
		mVideoLink = in.readString();
		mCreateDateTime = in.readString();
		mUpdateDateTime = in.readString();
		mRecordTimeStamp = in.readString();
    }

	public clsNews() {
    	
		mNewsID = "";
		mTitle = "";
		mDescription = "";
		mPhoto = "";
		mPhotoWidth = 0;
		mPhotoHeight = 0;
		mVideoLink = "";
		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first.
     * The column names must match the result columns of the query that produced the cursor.
     */
    public clsNews(final Cursor cursor){
    	
		mNewsID = cursor.getString(cursor.getColumnIndex("NewsID"));
		mTitle = cursor.getString(cursor.getColumnIndex("Title"));
		mDescription = cursor.getString(cursor.getColumnIndex("Description"));
		mPhoto = cursor.getString(cursor.getColumnIndex("Photo"));
		mPhotoWidth = cursor.getInt(cursor.getColumnIndex("PhotoWidth"));
		mPhotoHeight = cursor.getInt(cursor.getColumnIndex("PhotoHeight"));
		mVideoLink = cursor.getString(cursor.getColumnIndex("VideoLink"));
		mCreateDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		mUpdateDateTime = cursor.getString(cursor.getColumnIndex("UpdateDateTime"));
		mRecordTimeStamp = cursor.getString(cursor.getColumnIndex("RecordTimeStamp"));
		
	}
    
    /**
     * Fills each field from the SOAP property of the same name through SoapParseUtils. The two
     * photo sizes use GetIntValue with 0 as the last argument, the same value the no-argument
     * constructor gives them.
     */
    public clsNews (SoapObject so){
		mNewsID = SoapParseUtils.GetValue(so, "NewsID");
		mTitle= SoapParseUtils.GetValue(so, "Title");
		mDescription= SoapParseUtils.GetValue(so, "Description");
		mPhoto= SoapParseUtils.GetValue(so, "Photo");
		mPhotoWidth = SoapParseUtils.GetIntValue(so, "PhotoWidth", 0);		
		mPhotoHeight = SoapParseUtils.GetIntValue(so, "PhotoHeight", 0);	
		mVideoLink= SoapParseUtils.GetValue(so, "VideoLink");
		mCreateDateTime= SoapParseUtils.GetValue(so, "CreateDateTime");
		mUpdateDateTime= SoapParseUtils.GetValue(so, "UpdateDateTime");
		mRecordTimeStamp= SoapParseUtils.GetValue(so, "RecordTimeStamp");
	}
    
	public String getNewsID() {
		return mNewsID;
	}

	public void setNewsID(String newsID) {
		this.mNewsID = newsID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String photo) {
		this.mPhoto = photo;
	}
	
	public int getPhotoWidth() {
		return mPhotoWidth;
	}
	
	public void setPhotoWidth(int photoWidth) {
		this.mPhotoWidth = photoWidth;
	}
	
	public int getPhotoHeight() {
		return mPhotoHeight;
	}

	public void setPhotoHeight(int photoHeight) {
		this.mPhotoHeight = photoHeight;
	}

	public String getVideoLink() {
		return mVideoLink;
	}

	public void setVideoLink(String videoLink) {
		this.mVideoLink = videoLink;
	}

	public String getCreateDateTime() {
		return mCreateDateTime;
	}

	public void setCreateDateTime(String datetime) {
		this.mCreateDateTime = datetime;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String datetime) {
		this.mUpdateDateTime = datetime;
	}

	public String getRecordTimeStamp() {
		return mRecordTimeStamp;
	}

	public void setRecordTimeStamp(String recordTimeStamp) {
		this.mRecordTimeStamp = recordTimeStamp;
	}
	
}
