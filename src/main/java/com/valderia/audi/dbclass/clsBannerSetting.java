/*
 * Models one banner setting and builds it from four sources: defaults, a Parcel, a SOAP object and
 * a database cursor. The Parcel constructor and writeToParcel share a fixed field order, with the
 * delete flag carried as an int. The cursor constructor fills fewer fields than the others, so
 * instances differ by source.
 */
package com.valderia.audi.dbclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsBannerSetting implements Parcelable {
	private String BannerSettingID;
	private boolean IsDelete;
	private int SEQ;
	private int ActionType;
	private String ProductID;
	private String Photo;
	private String CreateDateTime;
	private String UpdateDateTime;
	private String RecordTimeStamp;

	/**
	 * Strings start empty and numbers at 0, so getters on a default-built instance return no null
	 * until a setter stores one.
	 */
	public clsBannerSetting() {
		this.BannerSettingID = "";
		this.IsDelete = false;
		this.SEQ = 0;
		this.ActionType = 0;
		this.ProductID = "";
		this.Photo = "";
		this.CreateDateTime = "";
		this.UpdateDateTime = "";
		this.RecordTimeStamp = "";
	}

	public clsBannerSetting(Parcel in) {
		this.BannerSettingID = in.readString();
		// Reads back the 1/0 int that writeToParcel stores for the flag; any value other than 1
		// gives false.
		this.IsDelete = in.readInt() == 1 ? true : false;
		this.SEQ = in.readInt();
		this.ActionType = in.readInt();
		this.ProductID = in.readString();
		this.Photo = in.readString();
		this.CreateDateTime = in.readString();
		this.UpdateDateTime = in.readString();
		this.RecordTimeStamp = in.readString();
	}

	public clsBannerSetting(SoapObject pSoapObject) {
		this.BannerSettingID = SoapParseUtils.GetValue(pSoapObject,"BannerSettingID");
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, or null,
		// gives false.
		this.IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(pSoapObject, "IsDelete"));
		// SEQ and ActionType pass 0 as GetIntValue's default value.
		this.SEQ = SoapParseUtils.GetIntValue(pSoapObject,"SEQ",0);
		this.ActionType = SoapParseUtils.GetIntValue(pSoapObject,"ActionType",0);
		this.ProductID = SoapParseUtils.GetValue(pSoapObject,"ProductID");
		this.Photo = SoapParseUtils.GetValue(pSoapObject,"Photo");
		this.CreateDateTime = SoapParseUtils.GetValue(pSoapObject,"CreateDateTime");
		this.UpdateDateTime = SoapParseUtils.GetValue(pSoapObject,"UpdateDateTime");
		this.RecordTimeStamp = SoapParseUtils.GetValue(pSoapObject,"RecordTimeStamp");
	}

	public clsBannerSetting(Cursor cursor) {
		// The ID comes from the BannerID column, not one named BannerSettingID. IsDelete and
		// ActionType are not read, so they keep the Java defaults false and 0.
		this.BannerSettingID = cursor.getString(cursor.getColumnIndex("BannerID"));
		this.SEQ = cursor.getInt(cursor.getColumnIndex("SEQ"));
		this.ProductID = cursor.getString(cursor.getColumnIndex("ProductID"));
		this.Photo = cursor.getString(cursor.getColumnIndex("Photo"));
		this.CreateDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		this.UpdateDateTime = cursor.getString(cursor.getColumnIndex("UpdateDateTime"));
		this.RecordTimeStamp = cursor.getString(cursor.getColumnIndex("RecordTimeStamp"));
	}

	/**
	 * Lets Android rebuild single instances and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<clsBannerSetting> CREATOR = new Creator<clsBannerSetting>() {

		@Override
		public clsBannerSetting createFromParcel(Parcel in) {
			return new clsBannerSetting(in);
		}

		@Override
		public clsBannerSetting[] newArray(int size) {
			return new clsBannerSetting[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Field order must match the Parcel constructor exactly; changing one without the other
		// shifts every later value.
		parcel.writeString( this.BannerSettingID);
		parcel.writeInt(this.IsDelete ? 1 : 0);
		parcel.writeInt(this.SEQ);
		parcel.writeInt(this.ActionType);
		parcel.writeString(this.ProductID);
		parcel.writeString(this.Photo);
		parcel.writeString(this.CreateDateTime);
		parcel.writeString(this.UpdateDateTime);
		parcel.writeString(this.RecordTimeStamp);
	}

	public String getBannerSettingID() {
		return BannerSettingID;
	}

	public void setBannerSettingID(String bannerSettingID) {
		BannerSettingID = bannerSettingID;
	}

	public boolean isIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

	public int getSEQ() {
		return SEQ;
	}

	public void setSEQ(int sEQ) {
		SEQ = sEQ;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getUpdateDateTime() {
		return UpdateDateTime;
	}

	public void setUpdateDateTime(String updateDateTime) {
		UpdateDateTime = updateDateTime;
	}

	public String getRecordTimeStamp() {
		return RecordTimeStamp;
	}

	public void setRecordTimeStamp(String recordTimeStamp) {
		RecordTimeStamp = recordTimeStamp;
	}
}
