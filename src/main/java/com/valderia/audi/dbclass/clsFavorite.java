/*
 * Pairs a user ID and a product ID with a creation time, and can carry a clsProduct object
 * alongside them. Instances come from a database Cursor, a SoapObject or a Parcel. The Cursor and
 * SOAP paths leave the product null, so it is set only through setoProductObj or restored from a
 * Parcel that carried one.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsFavorite implements Parcelable
{
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The nested product is written last, after the three strings, matching the read order in
		// the Parcel constructor. A null product is written as a null marker and read back as
		// null.
		dest.writeString(mUserID);
		dest.writeString(mProductID);
		dest.writeString(mCreateDateTime);
		dest.writeParcelable(moProductObj, flags);
	}
	
	// 用以解序列化对象
	public static final Creator CREATOR = new Creator() 
	{
		public clsFavorite createFromParcel(Parcel source) 
		{
			return new clsFavorite(source);
		}

		public clsFavorite[] newArray(int size)
		{
			return new clsFavorite[size];
		}
	};

	// 反序列化时调用
	public clsFavorite(Parcel in)
	{
		this.mUserID = in.readString();
		this.mProductID = in.readString();
		this.mCreateDateTime = in.readString();
		// clsProduct's class loader is passed so the nested object's class can be resolved when it
		// is unparcelled.
		moProductObj = in.readParcelable(clsProduct.class.getClassLoader());
	}

	
	private String mUserID;
	private String mProductID;
	private String mCreateDateTime;
	private clsProduct moProductObj;
	
	public clsFavorite()
	{
		this.mUserID = "";
		this.mProductID = "";
		this.mCreateDateTime = "";
		this.moProductObj = null;
	}
	
	
	/**
	 * The cursor must already sit on a row that has UserID, ProductID and CreateDateTime columns;
	 * this constructor does not move it.
	 */
	public clsFavorite(Cursor cursor)
	{
		this.mUserID = cursor.getString(cursor.getColumnIndex("UserID"));
		this.mProductID = cursor.getString(cursor.getColumnIndex("ProductID"));
		this.mCreateDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		this.moProductObj = null;
	}	
	
	public clsFavorite(SoapObject soapObject)
	{
		this.mUserID = SoapParseUtils.GetValue(soapObject, "UserID");
		this.mProductID = SoapParseUtils.GetValue(soapObject, "ProductID");
		this.mCreateDateTime = SoapParseUtils.GetValue(soapObject, "CreateDateTime");
		this.moProductObj = null;
	}
	
	public String getUserID() 
	{
		return mUserID;
	}

	public void setUserID(String mUserID)
	{
		this.mUserID = mUserID;
	}

	public String getProductID() 
	{
		return mProductID;
	}

	public void setProductID(String mProductID) 
	{
		this.mProductID = mProductID;
	}

	public String getCreateDateTime()
	{
		return mCreateDateTime;
	}

	public void setCreateDateTime(String mCreateDateTime)
	{
		this.mCreateDateTime = mCreateDateTime;
	}
	
	
	public clsProduct getoProductObj() 
	{
		return moProductObj;
	}

	public void setoProductObj(clsProduct moProductObj) 
	{
		this.moProductObj = moProductObj;
	}

}
