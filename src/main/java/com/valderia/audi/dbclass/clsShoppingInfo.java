/*
 * Carries a user's cart summary (user ID, remark, total amount and discount amount) between a SOAP
 * response, a Parcel and the app. The Parcel constructor and writeToParcel must keep the same
 * order: the two strings followed by the two floats.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsShoppingInfo implements Parcelable {
	private String mUserID;
	private String mRemark;
	private float mTotalAmount;
	private float mDiscountAmount;
	
	
	public clsShoppingInfo() {
		mUserID = "";
		mRemark = "";
		mTotalAmount = 0;
		mDiscountAmount = 0;
	}
	
	
	public clsShoppingInfo(Parcel in) {
		mUserID = in.readString();
		mRemark = in.readString();
		mTotalAmount = in.readFloat();
		mDiscountAmount = in.readFloat();
	}
	
	
	public clsShoppingInfo(SoapObject soapObject) {
		mUserID=SoapParseUtils.GetValue(soapObject, "UserID");
		mRemark=SoapParseUtils.GetValue(soapObject, "Remark");
		// The amounts are read as floats, with 0 passed to GetFloatValue as the default.
		mTotalAmount=SoapParseUtils.GetFloatValue(soapObject, "TotalAmount", 0); 
		mDiscountAmount=SoapParseUtils.GetFloatValue(soapObject, "DiscountAmount", 0);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in declaration order; changing this order without changing the Parcel
	 * constructor would put the string and float values into the wrong fields on the receiving
	 * side.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mUserID);
		out.writeString(mRemark);
		out.writeFloat(mTotalAmount);
		out.writeFloat(mDiscountAmount);
	}

	
	public static final Parcelable.Creator<clsShoppingInfo> CREATOR = new Parcelable.Creator<clsShoppingInfo>() {

		public clsShoppingInfo createFromParcel(Parcel in) {
			return new clsShoppingInfo(in);
		}

		public clsShoppingInfo[] newArray(int size) {
			return new clsShoppingInfo[size];
		}
	};

    
	public String getUserID() {
		return mUserID;
	}
	
	public void setUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	
	public String getRemark() {
		return mRemark;
	}
	
	public void setRemark(String mRemark) {
		this.mRemark = mRemark;
	}


	public float getTotalAmount() {
		return mTotalAmount;
	}

	public void setTotalAmount(float mTotalAmount) {
		this.mTotalAmount = mTotalAmount;
	}


	public float getDiscountAmount() {
		return mDiscountAmount;
	}

	public void setDiscountAmount(float mDiscountAmount) {
		this.mDiscountAmount = mDiscountAmount;
	}
    
}
