/*
 * Represents a sales order header: contract ID, total, date, status, remarks, user, cancel reason
 * and timestamps, plus a list of clsSalesOrderDtl lines. The Parcel path writes the scalar fields
 * and then the detail list, and the Parcel constructor reads them back in that order. The
 * SoapObject constructor fills only the scalar fields, so the detail list stays empty there. For
 * ksoap2 the class exposes just two properties, UserID at index 0 and Remark at index 1, so a
 * serialized order carries only those two values.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.util.SoapParseUtils;

public class clsSalesOrderHD implements Parcelable,KvmSerializable {

	private String mSalesContractID;
	/**
	 * The initializer runs before every constructor body, so the list exists in all three
	 * constructors. The Parcel constructor depends on this, because readList fills an existing
	 * list rather than creating one.
	 */
	private List<clsSalesOrderDtl> mocolDtlList  = new K2ArrayList<clsSalesOrderDtl>("clsSalesOrderDtl",clsSalesOrderDtl.class);
	private float mTotalAmount;
	private String mOrderDate;
	private String mStatus;
	private String mRemark;	
	private String mUserID;
	private String mCancelReason;
	private String mStaffRemark;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	/**
	 * Scalar fields come first and the detail list is written last. The Parcel constructor must
	 * keep the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSalesContractID);
		dest.writeFloat(mTotalAmount);
		dest.writeString(mOrderDate);
		dest.writeString(mStatus);
		dest.writeString(mRemark);
		dest.writeString(mUserID);
		dest.writeString(mCancelReason);
		dest.writeString(mStaffRemark);
		dest.writeString(mCreateDateTime);
		dest.writeString(mUpdateDateTime);
		dest.writeString(mRecordTimeStamp);
		dest.writeList(mocolDtlList);
	}
	
    public clsSalesOrderHD(Parcel in) {
    	mSalesContractID = in.readString();
    	mTotalAmount = in.readFloat();
    	mOrderDate = in.readString();
    	mStatus = in.readString();
    	mRemark = in.readString();
    	mUserID = in.readString();
    	mCancelReason = in.readString();
    	mStaffRemark = in.readString();
    	mCreateDateTime = in.readString();
    	mUpdateDateTime = in.readString();
    	mRecordTimeStamp = in.readString();
    	// readList appends the parcelled detail items into the list created by the field
    	// initializer. Element classes are resolved through the class loader of clsShoppingCart.
    	in.readList(mocolDtlList, clsShoppingCart.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<clsSalesOrderHD> CREATOR = new Parcelable.Creator<clsSalesOrderHD>() {
        public clsSalesOrderHD createFromParcel(Parcel in) {
            return new clsSalesOrderHD(in);
        }

        public clsSalesOrderHD[] newArray(int size) {
            return new clsSalesOrderHD[size];
        }
    };

	public clsSalesOrderHD()
	{
		mSalesContractID = "";
		mTotalAmount = 0;
		mOrderDate = "";
		mStatus = "";
		mRemark = "";
		mUserID = "";
		mCancelReason = "";
		mStaffRemark = "";
		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
	}
	
	/**
	 * Only the header properties are read here. Detail lines are not taken from the SoapObject, so
	 * getMocolDtlList returns the empty list from the initializer until a caller fills or replaces
	 * it.
	 */
	public clsSalesOrderHD(SoapObject so){
		mSalesContractID = SoapParseUtils.GetValue(so, "SalesContractID");
		mTotalAmount = SoapParseUtils.GetFloatValue(so, "TotalAmount",0);
		mOrderDate = SoapParseUtils.GetValue(so, "OrderDate");
		mSalesContractID = SoapParseUtils.GetValue(so, "SalesContractID");
		mStatus = SoapParseUtils.GetValue(so, "Status");
		mRemark = SoapParseUtils.GetValue(so, "Remark");
		mUserID = SoapParseUtils.GetValue(so, "UserID");
		mCancelReason = SoapParseUtils.GetValue(so, "CancelReason");
		mStaffRemark = SoapParseUtils.GetValue(so, "StaffRemark");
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

	public float getTotalAmount() {
		return mTotalAmount;
	}

	public void setTotalAmount(float mTotalAmount) {
		this.mTotalAmount = mTotalAmount;
	}

	public String getOrderDate() {
		return mOrderDate;
	}

	public void setOrderDate(String mOrderDate) {
		this.mOrderDate = mOrderDate;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getRemark() {
		return mRemark;
	}

	public void setRemark(String mRemark) {
		this.mRemark = mRemark;
	}	

	/**
	 * Recreates an empty list if the field was set to null, for example by setMocolDtlList(null).
	 * Callers therefore always receive a list object.
	 */
	public List<clsSalesOrderDtl> getMocolDtlList() {
		if(mocolDtlList == null)
			mocolDtlList = new K2ArrayList<clsSalesOrderDtl>("clsSalesOrderDtl",clsSalesOrderDtl.class);
		
		return mocolDtlList;
	}

	public void setMocolDtlList(List<clsSalesOrderDtl> mocolDtlList) {
		this.mocolDtlList = mocolDtlList;
	}
	
	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getCancelReason() {
		return mCancelReason;
	}

	public void setCancelReason(String mCancelReason) {
		this.mCancelReason = mCancelReason;
	}

	public String getStaffRemark() {
		return mStaffRemark;
	}

	public void setStaffRemark(String mStaffRemark) {
		this.mStaffRemark = mStaffRemark;
	}

	public String getCreateDateTime() {
		return mCreateDateTime;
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
	 * Index 0 returns mUserID and index 1 returns mRemark. Every other index returns null, which
	 * getPropertyInfo then stores as the value.
	 */
	@Override
	public Object getProperty(int index) {
		Object objResult = null;
		switch(index)
		{
		case 0:
			objResult = mUserID;
			break;
		case 1:
			objResult = mRemark;
			break;	
		}
		return objResult;
	}

	/**
	 * Returns 2, so ksoap2 requests only indices 0 and 1. None of the other header fields or the
	 * detail list reach the request through this interface.
	 */
	@Override
	public int getPropertyCount() {		
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.name = "UserID";
			break;
		case 1:
			info.name = "Remark";
			break;			
		}
		
		// Type and value are set after the switch for every index. An out-of-range index therefore
		// still gets STRING_CLASS and a null value, but keeps whatever name info already had.
		info.type = PropertyInfo.STRING_CLASS;
		info.setValue(this.getProperty(index));
	}

	/**
	 * Mirrors getProperty: index 0 sets mUserID and index 1 sets mRemark, both through
	 * String.valueOf, so null becomes the text "null". Other indices are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			mUserID = String.valueOf(value);
			break;
		case 1:
			mRemark = String.valueOf(value);
			break;	
		}		
	}
}
