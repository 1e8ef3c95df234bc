/*
 * Pairs a cart row index (CIndex) with an integer result code, set directly or read from a SOAP
 * response.
 */
package com.valderia.audi.dbclass;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class clsShoppingCartResult {
	private int mCIndex;
	private int mResult;

	public clsShoppingCartResult() {
		mCIndex = 0;
		mResult = 0;
	}
	
	public clsShoppingCartResult(int cindex,int result) {
		mCIndex = cindex;
		mResult = result;
	}
	
	public clsShoppingCartResult(SoapObject soapObject) {
		// Both elements are converted with Integer.valueOf, so a value that is not a decimal
		// integer throws NumberFormatException from this constructor.
		mCIndex=Integer.valueOf( SoapParseUtils.GetValue(soapObject, "CIndex"));
		mResult=Integer.valueOf ( SoapParseUtils.GetValue(soapObject, "Result"));
	}
	
	public int getCIndex() {
		return mCIndex;
	}

	public void setCIndex(int mCIndex) {
		this.mCIndex = mCIndex;
	}

	public int getResult() {
		return mResult;
	}

	public void setResult(int mResult) {
		this.mResult = mResult;
	}

	

}
