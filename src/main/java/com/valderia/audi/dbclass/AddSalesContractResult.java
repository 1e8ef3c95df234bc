/*
 * Reads a sales-contract reply from a SOAP object: a numeric result code, the contract ID and
 * delivery code, then, depending on the code, either a list of per-item cart results or a
 * bonus-point count.
 */
package com.valderia.audi.dbclass;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.util.SoapParseUtils;

public class AddSalesContractResult {
    public int AddSalesContractResult;
    public String SalesContractID;
    public String mDeliCode;
    public List<clsShoppingCartResult> shoppingCartResultList;
    public int mUserBonusPoint;
    
    public AddSalesContractResult(SoapObject soapObject){
    	// Integer.valueOf throws NumberFormatException when the field is not a plain decimal
    	// integer.
    	AddSalesContractResult = Integer.valueOf(SoapParseUtils.GetValue(soapObject,"AddSalesContractResult"));
    	SalesContractID = SoapParseUtils.GetValue(soapObject,"pSalesContractID");
    	mDeliCode = SoapParseUtils.GetValue(soapObject,"pDeliveryCode");
    	// For any code other than 4 or 8, shoppingCartResultList stays null and mUserBonusPoint
    	// stays 0.
    	if(AddSalesContractResult==4){
    		SoapObject soapChilds = (SoapObject)soapObject.getProperty("pCartResults");
	    	if(soapChilds != null){
	     	   shoppingCartResultList = new ArrayList<clsShoppingCartResult>();
	     	   for(int i = 0; i < soapChilds.getPropertyCount(); i++){
	     		   SoapObject soapChild = (SoapObject)soapChilds.getProperty(i);
	     		   shoppingCartResultList.add(new clsShoppingCartResult(soapChild));
	     	   }
	    	}
    	}else if(AddSalesContractResult==8){
    		mUserBonusPoint = SoapParseUtils.GetIntValue(soapObject,"pUserBonusPoint",0);
    	}
    }
}
