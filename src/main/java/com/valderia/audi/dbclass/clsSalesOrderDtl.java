/*
 * Represents one line of a sales order: product identity, text, photo, price, quantity and three
 * date/timestamp strings. It implements Parcelable for Android hand-off, KvmSerializable so ksoap2
 * can write it into a request, and IShopCartItem, whose getters carry @Override. The three
 * KvmSerializable methods map indices 0 to 7 onto the same eight fields, and getPropertyCount
 * returns 8. The create/update/timestamp strings are therefore parcelled and parsed from SOAP but
 * never written by the serializer.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsSalesOrderDtl implements Parcelable, KvmSerializable, IShopCartItem {

	private String mSalesContractID;
	private String mProductID;
	private String mProductName;
	private String mDescription;
	private String mUnit;
	private String mPhoto;
	private float mSalesPrice;
	private int mSalesQty;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the contract with the Parcel constructor below: six strings, a float, an
	 * int, then three strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeString(mSalesContractID);
		dest.writeString(mProductID);
		dest.writeString(mProductName);
		dest.writeString(mDescription);
		dest.writeString(mUnit);		
		dest.writeString(mPhoto);
		dest.writeFloat(mSalesPrice);
		dest.writeInt(mSalesQty);
		dest.writeString(mCreateDateTime);
		dest.writeString(mUpdateDateTime);
		dest.writeString(mRecordTimeStamp);
	}
	
    /**
     * Mirrors writeToParcel field for field. Adding a field means inserting it at the same
     * position on both sides.
     */
    public clsSalesOrderDtl(Parcel in) {
    	mSalesContractID = in.readString();
    	mProductID = in.readString();
    	mProductName = in.readString();
    	mDescription = in.readString();
    	mUnit = in.readString();
    	mPhoto = in.readString();
    	mSalesPrice = in.readFloat();
    	mSalesQty = in.readInt();
    	mCreateDateTime = in.readString();
    	mUpdateDateTime = in.readString();
    	mRecordTimeStamp = in.readString();
    }
    
    /**
     * Typed CREATOR that Android looks up by name. It rebuilds each item through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<clsSalesOrderDtl> CREATOR = new Parcelable.Creator<clsSalesOrderDtl>() {
        public clsSalesOrderDtl createFromParcel(Parcel in) {
            return new clsSalesOrderDtl(in);
        }

        public clsSalesOrderDtl[] newArray(int size) {
            return new clsSalesOrderDtl[size];
        }
    };

	public clsSalesOrderDtl()
	{
		mSalesContractID = "";
		mProductID = "";
		mProductName = "";
		mDescription = "";
		mUnit = "";
		mPhoto = "";
		mSalesPrice = 0;
		mSalesQty = 0;
		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
	}
	
	/**
	 * Each field is read by its SOAP property name. Price goes through GetFloatValue and quantity
	 * through GetIntValue, each with 0 as the third argument. All other fields come from GetValue
	 * as strings.
	 */
	public clsSalesOrderDtl(SoapObject so){
		mSalesContractID = SoapParseUtils.GetValue(so, "SalesContractID");
		mProductID = SoapParseUtils.GetValue(so, "ProductID");
		mProductName = SoapParseUtils.GetValue(so, "ProductName");
		mDescription = SoapParseUtils.GetValue(so, "Description");
		mUnit = SoapParseUtils.GetValue(so, "Unit");
		mPhoto = SoapParseUtils.GetValue(so, "Photo");
		mSalesPrice = SoapParseUtils.GetFloatValue(so, "SalesPrice",0);
		mSalesQty = SoapParseUtils.GetIntValue(so, "SalesQty",0);
		mCreateDateTime = SoapParseUtils.GetValue(so, "CreateDateTime");
		mUpdateDateTime = SoapParseUtils.GetValue(so, "UpdateDateTime");
		mRecordTimeStamp = SoapParseUtils.GetValue(so, "RecordTimeStamp");
	}

	public String getSalesContractID() {
		return mSalesContractID;
	}

	public void setSalesContractID(String mSalesContractID) {
		this.mSalesContractID = mSalesContractID;
	}

	@Override
	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String mProductID) {
		this.mProductID = mProductID;
	}

	@Override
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

	@Override
	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	@Override
	public float getSalesPrice() {
		return mSalesPrice;
	}

	public void setSalesPrice(float mSalesPrice) {
		this.mSalesPrice = mSalesPrice;
	}

	@Override
	public int getSalesQty() {
		return mSalesQty;
	}

	public void setSalesQty(int mSalesQty) {
		this.mSalesQty = mSalesQty;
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
	
	/**
	 * Index 6 returns the float autoboxed as a Float, and index 7 the int as an Integer. Any index
	 * outside 0 to 7 falls through the switch and returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object objResult = null;
		switch(index)
		{
		case 0:
			objResult = mSalesContractID;
			break;
		case 1:
			objResult = mProductID;
			break;
		case 2:
			objResult = mProductName;
			break;
		case 3:
			objResult = mDescription;
			break;
		case 4:
			objResult = mUnit;
			break;
		case 5:
			objResult = mPhoto;
			break;
		case 6:
			objResult = mSalesPrice;
			break;
		case 7:
			objResult = mSalesQty;
			break;
		}
		return objResult;
	}

	/**
	 * ksoap2 asks only for indices below this count. Adding a serialized field means updating this
	 * number and all three index switches together.
	 */
	@Override
	public int getPropertyCount() {
		return 8;
	}

	/**
	 * Fills only the name and type for each index: STRING_CLASS for the six strings, Float.class
	 * for SalesPrice and INTEGER_CLASS for SalesQty. An index outside 0 to 7 leaves info
	 * unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.name = "SalesContractID";
			info.type = PropertyInfo.STRING_CLASS;
            break;
		case 1:
			info.name = "ProductID";
			info.type = PropertyInfo.STRING_CLASS;
            break;
		case 2:
			info.name = "ProductName";
			info.type = PropertyInfo.STRING_CLASS;
            break;	
		case 3:
			info.name = "Description";
			info.type = PropertyInfo.STRING_CLASS;
            break;
		case 4:
			info.name = "Unit";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 5:
			info.name = "Photo";
			info.type = PropertyInfo.STRING_CLASS;
            break;
		case 6:
			info.name = "SalesPrice";
			info.type = Float.class;
            break;			
		case 7:
			info.name = "SalesQty";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		}			
		
	}

	/**
	 * String fields use String.valueOf, so a null argument is stored as the four-character text
	 * "null" rather than as null. An index outside 0 to 7 changes nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			mSalesContractID = String.valueOf(value);
			break;
		case 1:
			mProductID = String.valueOf(value);
			break;
		case 2:
			mProductName = String.valueOf(value);
			break;
		case 3:
			mDescription = String.valueOf(value);
			break;
		case 4:
			mUnit = String.valueOf(value);
			break;
		case 5:
			mPhoto = String.valueOf(value);
			break;
		case 6:
			// Numeric fields parse value.toString(). A null argument throws NullPointerException
			// and non-numeric text throws NumberFormatException. For example, setProperty(7, "3")
			// sets the quantity to 3, and setProperty(6, 12.5f) parses "12.5".
			mSalesPrice = Float.parseFloat(value.toString());
			break;
		case 7:
			mSalesQty = Integer.parseInt(value.toString());
			break;
		}		
	}

}
