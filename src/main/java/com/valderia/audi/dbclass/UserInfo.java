/*
 * Holds a user's social-login profile and token values and passes them between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must visit the fields in exactly the
 * same order. That order differs from declaration order, since the birthday comes after the
 * gender. The no-argument constructor fills every string with empty text, except the social type,
 * which gets "-1"; the gender gets 2.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	private String mSocialID;
	private String mSocialType;
	private String mScreenName;
	private String mProfileImageURL;

	private String mEmail;
	private String mBirthday;
	private String mFirstName;
	private String mLastName;
	private int mGender;

	private String mToken;
	private String mTokenSecret;
	private String mVerifier;
	
	private String mFBName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSocialID);
		dest.writeString(mSocialType);
		dest.writeString(mScreenName);
		dest.writeString(mProfileImageURL);

		dest.writeString(mEmail);
		dest.writeString(mFirstName);
		dest.writeString(mLastName);
		dest.writeInt(mGender);
		dest.writeString(mBirthday);

		dest.writeString(mToken);
		dest.writeString(mTokenSecret);
		dest.writeString(mVerifier);
		
		dest.writeString(mFBName);

	}

	public UserInfo(Parcel in) {
		mSocialID = in.readString();
		mSocialType = in.readString();
		mScreenName = in.readString();
		mProfileImageURL = in.readString();

		mEmail = in.readString();
		mFirstName = in.readString();
		mLastName = in.readString();
		// Read at the same point it was written: after the last name and before the birthday.
		mGender = in.readInt();
		mBirthday = in.readString();

		mToken = in.readString();
		mTokenSecret = in.readString();
		mVerifier = in.readString();
		
		mFBName = in.readString();
	}

	public UserInfo() {
		mSocialID = "";
		// Unlike the other strings, the social type starts as "-1", not empty.
		mSocialType = "-1";
		mScreenName = "";
		mProfileImageURL = "";

		mEmail = "";
		mBirthday = "";
		mFirstName = "";
		mLastName = "";
		mGender = 2;

		mToken = "";
		mTokenSecret = "";
		mVerifier = "";
		
		mFBName = "";
	}

	public String getSocialID() {
		return mSocialID;
	}

	public void setSocialID(String mSocialID) {
		this.mSocialID = mSocialID;
	}

	public String getSocialType() {
		return mSocialType;
	}

	public void setSocialType(String mSocialType) {
		this.mSocialType = mSocialType;
	}

	public String getScreenName() {
		return mScreenName;
	}

	public void setScreenName(String mScreenName) {
		this.mScreenName = mScreenName;
	}

	public String getProfileImageURL() {
		return mProfileImageURL;
	}

	public void setProfileImageURL(String mProfileImageURL) {
		this.mProfileImageURL = mProfileImageURL;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int mGender) {
		this.mGender = mGender;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String mBirthday) {
		this.mBirthday = mBirthday;
	}

	/**
	 * Replaces a null token, whether from a setter or a Parcel, with an empty string and stores
	 * it, so this getter never returns null. Most other getters return whatever was stored.
	 */
	public String getToken() {
		if (mToken == null)
			mToken = "";
		return mToken;
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	/**
	 * Same null-to-empty rule as getToken.
	 */
	public String getTokenSecret() {
		if (mTokenSecret == null)
			mTokenSecret = "";
		return mTokenSecret;
	}

	public void setTokenSecret(String mTokenSecret) {
		this.mTokenSecret = mTokenSecret;
	}

	public String getVerifier() {
		return mVerifier;
	}

	public void setVerifier(String mVerifier) {
		this.mVerifier = mVerifier;
	}

	public String getFBName() {
		return mFBName;
	}

	public void setFBName(String fBName) {
		mFBName = fBName;
	}
}
