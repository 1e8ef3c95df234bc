/*
 * Carries one product photo entry: a photo ID, the owning product ID, the photo string and an int
 * sequence number. It can be built empty, from a SOAP object, or back from a Parcel. writeToParcel
 * and the Parcel constructor use the same order, three strings then one int, since Parcel data is
 * read by position.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

//產品照片
public class clsPhoto implements Parcelable {
	
	private String mPhotoID;
	private String mProductID;
	private String mPhoto;
	private int mSEQ;
	
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {    	
    	dest.writeString(mPhotoID);
    	dest.writeString(mProductID);
    	dest.writeString(mPhoto);
    	dest.writeInt(mSEQ);
    }

    /**
     * clsProduct unparcels its photo list with clsPhoto's class loader, and that step relies on
     * this CREATOR to rebuild each entry.
     */
    public static final Parcelable.Creator CREATOR =
    		new Parcelable.Creator() {
            public clsPhoto createFromParcel(Parcel in) {
                return new clsPhoto(in);
            }
 
            public clsPhoto[] newArray(int size) {
                return new clsPhoto[size];
            }
    };

    public clsPhoto(Parcel in) {
    	mPhotoID = in.readString();
    	mProductID = in.readString();
    	mPhoto = in.readString();
    	mSEQ = in.readInt();
    }

	public clsPhoto() {
    	mPhotoID = "";
    	mProductID = "";
    	mPhoto = "";
    	mSEQ = 0;
    }

    /**
     * mSEQ is read with GetIntValue and a last argument of 0, matching the empty constructor.
     */
    public clsPhoto (SoapObject so){
    	mPhotoID = SoapParseUtils.GetValue(so, "PhotoID");
    	mProductID = SoapParseUtils.GetValue(so, "ProductID");
    	mPhoto = SoapParseUtils.GetValue(so, "Photo");
    	mSEQ = SoapParseUtils.GetIntValue(so, "SEQ", 0);
	}
    
	public String getPhotoID() {
		return mPhotoID;
	}

	public void setPhotoID(String photoID) {
		this.mPhotoID = photoID;
	}

	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String productID) {
		this.mProductID = productID;
	}
	
	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String photo) {
		this.mPhoto = photo;
	}

	public int getSEQ() {
		return mSEQ;
	}

	public void setSEQ(int sEQ) {
		this.mSEQ = sEQ;
	}
	
}
