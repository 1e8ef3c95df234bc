/*
 * Represents one shopping cart line: product ID, name, description, photo, unit, list price
 * (mPrice), sales price, quantity, a row index and a status. A line can be created from a
 * clsProduct, a Cursor row, a SOAP response or a Parcel. Updateinfo refreshes the product details
 * from a clsProduct and keeps the ID, quantity and index. For SOAP requests the KvmSerializable
 * methods expose only index, product ID, quantity and update time, at positions 0 to 3, and the
 * two amount methods derive line totals from the prices and the quantity.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsShoppingCart implements Parcelable, KvmSerializable, IShopCartItem {

	private int mIndex;
	private String mProductID;
	private String mProductName;
	private String mDescription;
	private String mPhoto;
	private float mSalesPrice;
	private String mUnit;
	private int mSalesQty;
	private float mPrice;
	private String mUpdateDateTime;
	private String mStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	public clsShoppingCart() {
		mIndex = 0;
		mProductID = "";
		mProductName = "";
		mDescription = "";
		mPhoto = "";
		mSalesPrice = 0;
		mUnit = "";
		// A fresh line starts with quantity 1, while both prices start at 0.
		mSalesQty = 1;
		mPrice = 0;
		mUpdateDateTime = "";
		mStatus = "";
	}

	/**
	 * Only the product ID and quantity 1 are set here; all other product details come from
	 * Updateinfo, and mIndex keeps its default of 0.
	 */
	public clsShoppingCart(clsProduct info ) {
		mProductID=info.getProductID();
		mSalesQty=1;
		Updateinfo(info);
	}
	
	
	/**
	 * Copies the display and price fields from the product but leaves mProductID, mSalesQty,
	 * mIndex and mStatus unchanged, so calling it again refreshes price and text without resetting
	 * the quantity.
	 */
	public void Updateinfo(clsProduct poclsProductInfo)
	{
		mProductName =poclsProductInfo.getProductName();
		mDescription =poclsProductInfo.getDescription();
		mUnit =poclsProductInfo.getUnit();
		mPhoto =poclsProductInfo.getPhoto();
		mSalesPrice = poclsProductInfo.getSalesPrice();
		mPrice= poclsProductInfo.getPrice();
		mUpdateDateTime =poclsProductInfo.getUpdateDateTime();
	}
	
	
	/**
	 * Reads in the order writeToParcel writes, which puts mPrice before mSalesQty and mUnit after
	 * the quantity rather than following declaration order.
	 */
	public clsShoppingCart(Parcel in) {
		mIndex = in.readInt();
		mProductID = in.readString();
		mProductName = in.readString();
		mDescription = in.readString();
		mPhoto = in.readString();
		mSalesPrice = in.readFloat();
		mPrice = in.readFloat();
		mSalesQty = in.readInt();
		mUnit = in.readString();
		mUpdateDateTime = in.readString();
		mStatus = in.readString();

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mIndex);
		out.writeString(mProductID);
		out.writeString(mProductName);
		out.writeString(mDescription);
		out.writeString(mPhoto);
		out.writeFloat(mSalesPrice);
		out.writeFloat(mPrice);
		out.writeInt(mSalesQty);
		out.writeString(mUnit);
		out.writeString(mUpdateDateTime);
		out.writeString(mStatus);

	}

	public static final Parcelable.Creator<clsShoppingCart> CREATOR = new Parcelable.Creator<clsShoppingCart>() {

		public clsShoppingCart createFromParcel(Parcel in) {
			return new clsShoppingCart(in);
		}

		public clsShoppingCart[] newArray(int size) {
			return new clsShoppingCart[size];
		}
	};

	public clsShoppingCart(Cursor cusr) {
		mIndex = cusr.getInt(cusr.getColumnIndex("CIndex"));
		mProductID = cusr.getString(cusr.getColumnIndex("ProductID"));
		mProductName = cusr.getString(cusr.getColumnIndex("ProductName"));
		mDescription =cusr.getString(cusr.getColumnIndex("Description"));
		mPhoto = cusr.getString(cusr.getColumnIndex("Photo"));
		mSalesPrice = cusr.getFloat(cusr.getColumnIndex("SalesPrice"));
		mPrice = cusr.getFloat(cusr.getColumnIndex("Price"));
		// The quantity column is read as a float and cast, which truncates toward zero, so a
		// stored 2.9 becomes 2; mStatus is not read from the cursor.
		mSalesQty =(int) cusr.getFloat(cusr.getColumnIndex("SalesQty"));
		mUnit=cusr.getString(cusr.getColumnIndex("Unit"));
		mUpdateDateTime = cusr.getString(cusr.getColumnIndex("UpdateDateTime"));
	}

	public clsShoppingCart(SoapObject pSoapObject) {
		mProductID = SoapParseUtils.GetValue(pSoapObject, "ProductID");
		mProductName = SoapParseUtils.GetValue(pSoapObject, "ProductName"); 
		mDescription = SoapParseUtils.GetValue(pSoapObject, "Description");  
		mPhoto = SoapParseUtils.GetValue(pSoapObject, "Photo");
		mUnit =  SoapParseUtils.GetValue(pSoapObject, "Unit"); 
		mSalesPrice = SoapParseUtils.GetFloatValue(pSoapObject,"SalesPrice", 0);
		mPrice= SoapParseUtils.GetFloatValue(pSoapObject, "Price", 0);
		// SalesQty is parsed as a float and truncated to an int, so 3.0 becomes 3; mIndex is not
		// in the response and keeps its default of 0.
		mSalesQty =(int)SoapParseUtils.GetFloatValue(pSoapObject,"SalesQty", 0);
		mUpdateDateTime =SoapParseUtils.GetValue(pSoapObject, "UpdateDateTime");
		mStatus =SoapParseUtils.GetValue(pSoapObject, "Status");
	}

	

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String mProductID) {
		this.mProductID = mProductID;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String mUnit) {
		this.mUnit = mUnit;
	}
	
	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	public float getSalesPrice() {
		return mSalesPrice;
	}

	public void setSalesPrice(float mSalesPrice) {
		this.mSalesPrice = mSalesPrice;
	}

	public float getPrice() {
		return mPrice;
	}

	public void setPrice(float mPrice) {
		this.mPrice = mPrice;
	}	
	
	public int getSalesQty() {
		return mSalesQty;
	}

	public void setSalesQty(int mSalesQty) {
		this.mSalesQty = mSalesQty;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String mUpdateDateTime) {
		this.mUpdateDateTime = mUpdateDateTime;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	
	/**
	 * Positions 0 to 3 here must line up with the names in getPropertyInfo and the assignments in
	 * setProperty; any other index returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object objResult=null;
		
		switch(index){
		case 0:
			objResult=mIndex;
			break;
		case 1:
			objResult= mProductID;
			break;
		case 2:
			objResult= mSalesQty;
			break;
		case 3:
			objResult= mUpdateDateTime;
			break;
		default:
			break;
		}
		
		return objResult;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.name = "CIndex";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 1:
			info.name = "ProductID";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 2:
			info.name = "SalesQty";
			info.type = Float.class ;
			break;	
		case 3:
			info.name = "UpdateDateTime";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		default:
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			mIndex= Integer.parseInt( value.toString());
			break;
		case 1:
			mProductID=String.valueOf(value);
			break;
		case 2:
			mSalesQty = Integer.parseInt( value.toString());
			break;
		case 3:
			mUpdateDateTime=String.valueOf(value);
		default:
			break;
		}
		
	}

	//  功能Public函数  
	
	public float getSubTotalAmt() {
		// When the list price is 0 the subtotal uses the sales price, otherwise the list price.
		// With mPrice 0, mSalesPrice 12.5 and quantity 2 it is 25; with mPrice 15 it is 30.
		float fltSubTotalAmt;
		
		// 如果原价为零 则使用售价
		if(mPrice==0)
			fltSubTotalAmt=mSalesPrice * mSalesQty;
		else
			fltSubTotalAmt=mPrice * mSalesQty;
		
		return fltSubTotalAmt;
	}

	/**
	 * Returns the saving of the sales price against a positive, higher list price, times the
	 * quantity, and 0 otherwise. For example, mPrice 15, mSalesPrice 12.5 and quantity 2 give 5,
	 * and the subtotal of 30 minus 5 equals the sales price times the quantity.
	 */
	public float getDicountaAmt() {
		float fltFavorableAmt = 0;		 
		if (mPrice > 0 && mPrice > mSalesPrice)
			fltFavorableAmt = (mPrice - mSalesPrice) * mSalesQty;
		
		return fltFavorableAmt;
	}
}
