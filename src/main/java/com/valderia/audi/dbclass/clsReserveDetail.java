/*
 * Holds one service reservation's fourteen string fields and serves two transports. Android
 * Parcels carry every field, while ksoap2's KvmSerializable interface exposes only four of them as
 * indices 0 to 3: VIN, ReserveDate, ReserveTimeID and MaintenanceType. Objects are built empty,
 * from a SOAP response object whose property names match the field names, or from a Parcel.
 * getProperty, getPropertyInfo and setProperty each map the same index to the same field, and
 * getPropertyCount must equal the number of mapped indices.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

//預約
public class clsReserveDetail implements Parcelable, KvmSerializable {
	
	private String mReserveID; //預約編號
	private String mVIN; //車身號碼
	private String mReserveDate; //預約日期
	private String mReserveTime; //預約時間
	private String mMaintenanceType; //保修類型
	private String mStatus; //狀態
	private String mIsOil; //是否全合成機油
	private String mIsMaintain; //是否保養項目
	private String mReserveTimeID; //預約時間編號
	private String mStartTime; //開始時間
	private String mPlateNO; //車牌號碼
	private String mPhoto;
	private String mVehicleID; //車輛編號
	private String mIsReserve; //是否已預約
	
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {    	
		// All fourteen strings go out in this order, and the Parcel constructor reads them back by
		// position. For example, mPhoto is the twelfth string on both sides, so adding a field
		// means changing both methods at the same place.
		dest.writeString(mReserveID);
		dest.writeString(mVIN);
		dest.writeString(mReserveDate);
		dest.writeString(mReserveTime);
		dest.writeString(mMaintenanceType);
		dest.writeString(mStatus);
		dest.writeString(mIsOil);
		dest.writeString(mIsMaintain);
		dest.writeString(mReserveTimeID);
		dest.writeString(mStartTime);
		dest.writeString(mPlateNO);
		dest.writeString(mPhoto);
    	dest.writeString(mVehicleID);
    	dest.writeString(mIsReserve);
    }

    public static final Parcelable.Creator CREATOR =
    		new Parcelable.Creator() {
            public clsReserveDetail createFromParcel(Parcel in) {
                return new clsReserveDetail(in);
            }
 
            public clsReserveDetail[] newArray(int size) {
                return new clsReserveDetail[size];
            }
    };

    public clsReserveDetail(Parcel in) {
    
		mReserveID = in.readString();
		mVIN = in.readString();
		mReserveDate = in.readString();
		mReserveTime = in.readString();
		mMaintenanceType = in.readString();
		mStatus = in.readString();
		mIsOil = in.readString();
		mIsMaintain = in.readString();
		mReserveTimeID = in.readString();
		mStartTime = in.readString();
		mPlateNO = in.readString();
    	mPhoto = in.readString();
    	mVehicleID = in.readString();
    	mIsReserve = in.readString();
    }

	public clsReserveDetail() {
		mReserveID = "";
		mVIN = "";
		mReserveDate = "";
		mReserveTime = "";
		mMaintenanceType = "";
		mStatus = "";
		mIsOil = "";
		mIsMaintain = "";
		mReserveTimeID = "";
		mStartTime = "";
		mPlateNO = "";
    	mPhoto = "";
    	mVehicleID = "";
    	mIsReserve = "";
    }

    /**
     * Reads all fourteen fields from a SOAP response. Outgoing serialization through getProperty
     * sends only four of them, so what this object receives over SOAP is wider than what it sends.
     */
    public clsReserveDetail (SoapObject so){

		mReserveID = SoapParseUtils.GetValue(so, "ReserveID");
		mVIN = SoapParseUtils.GetValue(so, "VIN");
		mReserveDate = SoapParseUtils.GetValue(so, "ReserveDate");
		mReserveTime = SoapParseUtils.GetValue(so, "ReserveTime");
		mMaintenanceType = SoapParseUtils.GetValue(so, "MaintenanceType");
		mStatus = SoapParseUtils.GetValue(so, "Status");
		mIsOil = SoapParseUtils.GetValue(so, "IsOil");
		mIsMaintain = SoapParseUtils.GetValue(so, "IsMaintain");
		mReserveTimeID = SoapParseUtils.GetValue(so, "ReserveTimeID");
		mStartTime = SoapParseUtils.GetValue(so, "StartTime");
		mPlateNO = SoapParseUtils.GetValue(so, "PlateNO");
    	mPhoto = SoapParseUtils.GetValue(so, "Photo");
    	mVehicleID = SoapParseUtils.GetValue(so, "VehicleID");
    	mIsReserve = SoapParseUtils.GetValue(so, "IsReserve");
	}
    
	public String getReserveID() {
		return mReserveID;
	}

	public void setReserveID(String reserveID) {
		this.mReserveID = reserveID;
	}
	
	public String getVIN() {
		return mVIN;
	}

	public void setVIN(String vIN) {
		this.mVIN = vIN;
	}

	public String getReserveDate() {
		return mReserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.mReserveDate = reserveDate;
	}
	
	public String getReserveTime() {
		return mReserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.mReserveTime = reserveTime;
	}
	
	public String getMaintenanceType() {
		return mMaintenanceType;
	}

	public void setMaintenanceType(String maintenanceType) {
		this.mMaintenanceType = maintenanceType;
	}
	
	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}
	
	public String getIsOil() {
		return mIsOil;
	}

	public void setIsOil(String isOil) {
		this.mIsOil = isOil;
	}
	
	public String getIsMaintain() {
		return mIsMaintain;
	}

	public void setIsMaintain(String isMaintain) {
		this.mIsMaintain = isMaintain;
	}
	
	public String getReserveTimeID() {
		return mReserveTimeID;
	}

	public void setReserveTimeID(String reserveTimeID) {
		this.mReserveTimeID = reserveTimeID;
	}
	
	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String startTime) {
		this.mStartTime = startTime;
	}
	
	public String getPlateNO() {
		return mPlateNO;
	}

	public void setPlateNO(String plateNO) {
		this.mPlateNO = plateNO;
	}
	
	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String photo) {
		this.mPhoto = photo;
	}
	
	public String getVehicleID() {
		return mVehicleID;
	}

	public void setVehicleID(String vehicleID) {
		this.mVehicleID = vehicleID;
	}
	
	public String getIsReserve() {
		return mIsReserve;
	}

	public void setIsReserve(String isReserve) {
		this.mIsReserve = isReserve;
	}
	
	/**
	 * Maps each index to a field for ksoap2 serialization: 0 is VIN, 1 ReserveDate, 2
	 * ReserveTimeID and 3 MaintenanceType. Any other index returns null. Fields such as mReserveID
	 * or mStatus have no index and are never sent through this interface.
	 */
	@Override
	public Object getProperty(int index) {
		Object objResult = null;
		switch (index) {
		case 0:
			objResult = mVIN;
			break;
		case 1:
			objResult = mReserveDate;
			break;
		case 2:
			objResult = mReserveTimeID;
			break;
		case 3:
			objResult = mMaintenanceType;
			break;
		default:
			break;
		}
		return objResult;
	}

	/**
	 * ksoap2 queries indices 0 through count minus one, so this must match the four cases handled
	 * in the methods around it. An index of 4 would get a null value and an untouched
	 * PropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Sets the SOAP element name and string type for each index, using the names the SOAP
		// constructor reads. The value comes through getProperty, so the two methods agree on
		// which field each index means. An unknown index leaves info unchanged.
		switch (index) {
			case 0:
				info.name = "VIN";
				info.type = PropertyInfo.STRING_CLASS;
				info.setValue(getProperty(index));
				break;
			case 1:
				info.name = "ReserveDate";
				info.type = PropertyInfo.STRING_CLASS;
				info.setValue(getProperty(index));
				break;
			case 2:
				info.name = "ReserveTimeID";
				info.type = PropertyInfo.STRING_CLASS;
				info.setValue(getProperty(index));
				break;
			case 3:
				info.name = "MaintenanceType";
				info.type = PropertyInfo.STRING_CLASS;
				info.setValue(getProperty(index));
				break;
			default:
				break;
			}
	}
	
	@Override
	public void setProperty(int index, Object value) {

		// String.valueOf turns each incoming value into text, so a null value is stored as the
		// text "null" and a number such as 5 as "5". Indices outside 0 to 3 are ignored.
		switch (index) {
		case 0:
			mVIN = String.valueOf(value);
			break;
		case 1:
			mReserveDate = String.valueOf(value);
			break;
		case 2:
			mReserveTimeID = String.valueOf(value);
			break;
		case 3:
			mMaintenanceType = String.valueOf(value);
			break;
		default:
			break;
		}
	}
}
