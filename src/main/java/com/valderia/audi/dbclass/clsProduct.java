/*
 * Describes one product and converts it from a SOAP object, or to and from a Parcel. A product
 * holds prices, cover-photo size, favorite and user IDs, label heights and a list of clsPhoto
 * entries. The SOAP constructor fills every scalar field but not the photo list, so callers attach
 * photos afterwards through getcolPhotos or setcolPhotos. writeToParcel and the Parcel constructor
 * share one field order that ends with the photo list. getcolPhotos creates an empty list on
 * demand, so it never returns null.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

//產品
public class clsProduct implements Parcelable{
	
	private String mProductID; //產品編號
	private String mProductName; //產品名稱
	private String mDescription; //產品描述
	private String mUnit; //產品計量單位
	private float mSalesPrice; //費率
	private float mPrice; //零售價格
	private String mStatus; //狀態
	private String mPhoto; //產品封面照片
	private int mPhotoWidth; //產品封面照片寬度
	private int mPhotoHeight; //產品封面照片高度
	private String mFavoriteID; //產品收藏編號
	private String mUserID; //會員編號
	private float mProNameHeight; //產品名稱 Label 高度
	private float mDescHeight; //產品描述 Label 高度
	/**
	 * Can be null after the no-argument or SOAP constructor. Read it through getcolPhotos, which
	 * replaces null with an empty list, rather than using the field directly.
	 */
	private List<clsPhoto> mcolPhotos;
	private String mCreateDateTime;			//建立日期時間
	private String mUpdateDateTime;			//異動日期時間
	private String mRecordTimeStamp;
	
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {    	
    	// The order is fourteen core fields, then the three date strings, then the photo list, and
    	// the Parcel constructor reads the same sequence. For example, the third float written is
    	// mProNameHeight on both sides, so the two methods must change together.
    	dest.writeString(mProductID);
    	dest.writeString(mProductName);
    	dest.writeString(mDescription);
    	dest.writeString(mUnit);
    	dest.writeFloat(mSalesPrice);
    	dest.writeFloat(mPrice);
    	dest.writeString(mStatus);
    	dest.writeString(mPhoto);
    	dest.writeInt(mPhotoWidth);
    	dest.writeInt(mPhotoHeight);
    	dest.writeString(mFavoriteID);
    	dest.writeString(mUserID);
    	dest.writeFloat(mProNameHeight);
    	dest.writeFloat(mDescHeight);
    	
    	dest.writeString(mCreateDateTime);
        dest.writeString(mUpdateDateTime);
        dest.writeString(mRecordTimeStamp);
        // Written after every scalar field, because the Parcel constructor likewise reads the list
        // last.
        dest.writeList(mcolPhotos);
    	
    }

    public static final Parcelable.Creator CREATOR =
    		new Parcelable.Creator() {
            public clsProduct createFromParcel(Parcel in) {
                return new clsProduct(in);
            }
 
            public clsProduct[] newArray(int size) {
                return new clsProduct[size];
            }
    };

    public clsProduct(Parcel in) {
    	
			mProductID = in.readString();
			mProductName = in.readString();
			mDescription = in.readString();
			mUnit = in.readString();
			mSalesPrice = in.readFloat();
			mPrice = in.readFloat();
	    	mStatus = in.readString();
	    	mPhoto = in.readString();
	    	mPhotoWidth = in.readInt();
	    	mPhotoHeight = in.readInt();
	    	mFavoriteID = in.readString();
	    	mUserID = in.readString();
	    	mProNameHeight = in.readFloat();
	    	mDescHeight = in.readFloat();
	    	
	    	mCreateDateTime = in.readString();
			mUpdateDateTime = in.readString();
			mRecordTimeStamp = in.readString();
			// A fresh ArrayList is created before readList fills it, so a product rebuilt from a
			// Parcel always has a non-null photo list. clsPhoto's class loader lets the Parcel
			// locate clsPhoto.CREATOR for each element.
			mcolPhotos = new ArrayList<clsPhoto>();
			in.readList(mcolPhotos, clsPhoto.class.getClassLoader());
    }

	/**
	 * Sets the fourteen core fields to empty text or zero. The three date strings and the photo
	 * list are not assigned here, so they stay null until a setter or getcolPhotos runs.
	 */
	public clsProduct() {
    	mProductID = "";
    	mProductName = "";
    	mDescription = "";
    	mUnit = "";
    	mSalesPrice = 0f;
    	mPrice = 0f;
    	mStatus = "";
    	mPhoto = "";
    	mPhotoWidth = 0;
    	mPhotoHeight = 0;
    	mFavoriteID = "";
    	mUserID = "";
    	mProNameHeight = 0f;
    	mDescHeight = 0f;
    }

    /**
     * Maps each scalar field from the SOAP property of the same name. Numeric fields use
     * GetFloatValue or GetIntValue with a zero last argument, matching the no-argument
     * constructor's values. mcolPhotos is not touched.
     */
    public clsProduct (SoapObject so){
    	mProductID = SoapParseUtils.GetValue(so, "ProductID");
    	mProductName = SoapParseUtils.GetValue(so, "ProductName");
    	mDescription = SoapParseUtils.GetValue(so, "Description");
    	mUnit = SoapParseUtils.GetValue(so, "Unit");
    	mSalesPrice = SoapParseUtils.GetFloatValue(so, "SalesPrice", 0f);
    	mPrice = SoapParseUtils.GetFloatValue(so, "Price", 0f);
    	mStatus = SoapParseUtils.GetValue(so, "Status");
    	mPhoto = SoapParseUtils.GetValue(so, "Photo");
    	mPhotoWidth = SoapParseUtils.GetIntValue(so, "PhotoWidth", 0);
    	mPhotoHeight = SoapParseUtils.GetIntValue(so, "PhotoHeight", 0);
    	mFavoriteID = SoapParseUtils.GetValue(so, "FavoriteID");
    	mUserID = SoapParseUtils.GetValue(so, "UserID");
    	mProNameHeight = SoapParseUtils.GetFloatValue(so, "ProNameHeight", 0f);
    	mDescHeight = SoapParseUtils.GetFloatValue(so, "DescHeight", 0f);
    	
    	mCreateDateTime = SoapParseUtils.GetValue(so, "CreateDateTime");
		mUpdateDateTime = SoapParseUtils.GetValue(so, "UpdateDateTime");
		mRecordTimeStamp = SoapParseUtils.GetValue(so, "RecordTimeStamp");
	}
    
	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String productID) {
		this.mProductID = productID;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		this.mProductName = productName;
	}
	
	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}
	
	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String unit) {
		this.mUnit = unit;
	}
	
	public float getSalesPrice() {
		return mSalesPrice;
	}

	public void setSalesPrice(float salesPrice) {
		this.mSalesPrice = salesPrice;
	}
	
	public float getPrice() {
		return mPrice;
	}

	public void setPrice(float price) {
		this.mPrice = price;
	}
	
	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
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
	
	public String getFavoriteID() {
		return mFavoriteID;
	}

	public void setFavoriteID(String favoriteID) {
		this.mFavoriteID = favoriteID;
	}
	
	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		this.mUserID = userID;
	}
	
	public float getProNameHeight() {
		return mProNameHeight;
	}

	public void setProNameHeight(float proNameHeight) {
		this.mProNameHeight = proNameHeight;
	}
	
	public float getDescHeight() {
		return mDescHeight;
	}

	public void setDescHeight(float descHeight) {
		this.mDescHeight = descHeight;
	}
	
	//產品照片
	public List<clsPhoto> getcolPhotos() {
		// The first call after a constructor that left the list null stores and returns a new
		// empty ArrayList. Later calls return that same list, so adding to it changes this
		// product's photos.
		if (mcolPhotos == null){
			mcolPhotos = new ArrayList<clsPhoto>();
		}
		return mcolPhotos;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this product.
	 * Passing null makes the next getcolPhotos call create a new empty list.
	 */
	public void setcolPhotos(List<clsPhoto> colPhotos) {
		this.mcolPhotos = colPhotos;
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
