/*
 * Holds one user profile as fourteen string fields and carries it between SOAP responses, an
 * Android Parcel and the rest of the app. Three constructors fill the fields from a source: one
 * from a Parcel, one from a SOAP object with plain property names, and one from a SOAP object
 * whose property names all start with U_. writeToParcel and the Parcel constructor must keep the
 * same field order, since a Parcel stores values by position only. Getters and setters pass values
 * through unchanged.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsUser implements Parcelable {
    private String mUserID = "";
    private String mFirstName = "";
    private String mLastName = "";
    private String mGender = "";
    private String mBirthDay = "";
    private String mTel = "";
    private String mAddress = "";
    private String mEmail = "";
    private String mPassword = "";
    private String mOccupation = "";
    private String mIndusty = "";
    private String mLikeAudi = "";
    private String mInterest = "";
    private String mFBID = "";

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out,int flags){
        out.writeString(mUserID);
        out.writeString(mFirstName);
        out.writeString(mLastName);
        out.writeString(mGender);
        out.writeString(mBirthDay);
        out.writeString(mTel);
        out.writeString(mAddress);
        out.writeString(mEmail);
        out.writeString(mPassword);
        out.writeString(mOccupation);
        out.writeString(mIndusty);
        out.writeString(mLikeAudi);
        out.writeString(mInterest);
        out.writeString(mFBID);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild clsUser objects
     * from a Parcel. createFromParcel hands the work to the Parcel constructor, and newArray only
     * allocates an array of nulls.
     */
    public static final Creator CREATOR = new Creator() {
        public clsUser createFromParcel(Parcel in) {
            return new clsUser(in);
        }

        public clsUser[] newArray(int size) {
            return new clsUser[size];
        }
    };

    /**
     * Reads the fourteen strings in the order writeToParcel wrote them. For example, the ninth
     * read lands in mPassword because mPassword was the ninth value written.
     */
    public clsUser(Parcel in){
        mUserID  = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mGender = in.readString();
        mBirthDay = in.readString();
        mTel = in.readString();
        mAddress = in.readString();
        mEmail = in.readString();
        mPassword = in.readString();
        mOccupation = in.readString();
        mIndusty = in.readString();
        mLikeAudi = in.readString();
        mInterest = in.readString();
        mFBID = in.readString();
    }

    /**
     * Repeats the field initializers, so a new user starts with every field set to an empty
     * string.
     */
    public clsUser(){
        mUserID  = "";
        mFirstName = "";
        mLastName = "";
        mGender = "";
        mBirthDay = "";
        mTel = "";
        mAddress = "";
        mEmail = "";
        mPassword = "";
        mOccupation = "";
        mIndusty = "";
        mLikeAudi = "";
        mInterest = "";
        mFBID = "";
    }

    /**
     * Maps each field from the SOAP property of the same name. The property read for mIndusty is
     * spelled "Industy", so a response must use that exact spelling for the field to be filled.
     */
    public clsUser(SoapObject aSoapObject) {
        mUserID = SoapParseUtils.GetValue(aSoapObject,"UserID");
        mFirstName = SoapParseUtils.GetValue(aSoapObject,"FirstName");
        mLastName = SoapParseUtils.GetValue(aSoapObject,"LastName");
        mGender = SoapParseUtils.GetValue(aSoapObject,"Gender");
        mBirthDay = SoapParseUtils.GetValue(aSoapObject,"BirthDay");
        mTel = SoapParseUtils.GetValue(aSoapObject,"Tel");
        mAddress = SoapParseUtils.GetValue(aSoapObject,"Address");
        mEmail = SoapParseUtils.GetValue(aSoapObject,"Email");
        mPassword = SoapParseUtils.GetValue(aSoapObject,"Password");
        mOccupation = SoapParseUtils.GetValue(aSoapObject,"Occupation");
        mIndusty = SoapParseUtils.GetValue(aSoapObject,"Industy");
        mLikeAudi = SoapParseUtils.GetValue(aSoapObject,"LikeAudi");
        mInterest = SoapParseUtils.GetValue(aSoapObject,"Interest");
        mFBID = SoapParseUtils.GetValue(aSoapObject,"FBID");
    }

    /**
     * Uses the same field mapping as the one-argument SOAP constructor, but every property name is
     * written with the U_ prefix. For example, mEmail comes from "U_Email" and mUserID from
     * "U_UserID".
     */
    public clsUser(SoapObject aSoapObject,String aPrefix) {
        mUserID = SoapParseUtils.GetValue(aSoapObject,"U_UserID");
        mFirstName = SoapParseUtils.GetValue(aSoapObject,"U_FirstName");
        mLastName = SoapParseUtils.GetValue(aSoapObject,"U_LastName");
        mGender = SoapParseUtils.GetValue(aSoapObject,"U_Gender");
        mBirthDay = SoapParseUtils.GetValue(aSoapObject,"U_BirthDay");
        mTel = SoapParseUtils.GetValue(aSoapObject,"U_Tel");
        mAddress = SoapParseUtils.GetValue(aSoapObject,"U_Address");
        mEmail = SoapParseUtils.GetValue(aSoapObject,"U_Email");
        mPassword = SoapParseUtils.GetValue(aSoapObject,"U_Password");
        mOccupation = SoapParseUtils.GetValue(aSoapObject,"U_Occupation");
        mIndusty = SoapParseUtils.GetValue(aSoapObject,"U_Industy");
        mLikeAudi = SoapParseUtils.GetValue(aSoapObject,"U_LikeAudi");
        mInterest = SoapParseUtils.GetValue(aSoapObject,"U_Interest");
        mFBID = SoapParseUtils.GetValue(aSoapObject,"U_FBID");
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String aUserID) {
        this.mUserID = aUserID;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String aFirstName) {
        this.mFirstName = aFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String aLastName) {
        this.mLastName = aLastName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String aGender) {
        this.mGender = aGender;
    }

    public String getBirthDay() {
        return mBirthDay;
    }

    public void setBirthDay(String aBirthDay) {
        this.mBirthDay = aBirthDay;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String aTel) {
        this.mTel = aTel;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String aAddress) {
        this.mAddress = aAddress;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String aEmail) {
        this.mEmail = aEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String aPassword) {
        this.mPassword = aPassword;
    }

    public String getOccupation() {
        return mOccupation;
    }

    public void setOccupation(String aOccupation) {
        this.mOccupation = aOccupation;
    }

    public String getIndusty() {
        return mIndusty;
    }

    public void setIndusty(String aIndusty) {
        this.mIndusty = aIndusty;
    }

    public String getLikeAudi() {
        return mLikeAudi;
    }

    public void setLikeAudi(String aLikeAudi) {
        this.mLikeAudi = aLikeAudi;
    }

    public String getInterest() {
        return mInterest;
    }

    public void setInterest(String aInterest) {
        this.mInterest = aInterest;
    }

    public String getFBID() {
        return mFBID;
    }

    public void setFBID(String aFBID) {
        this.mFBID = aFBID;
    }
}
