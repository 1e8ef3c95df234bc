/*
 * Fetches the photos of one product from the SOAP service and turns each child of the reply's
 * result node into a clsPhoto. The reply is walked along a fixed path (property 0, then its
 * property 1, then that node's property 0) before any children are read.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.util.Log;

import com.valderia.audi.dbclass.clsPhoto;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

public class PhotoWSHelper extends WebServerHelper
{


	public PhotoWSHelper(Context context)
	{
		super(context);
		
	}
	
	public List<clsPhoto> getPhotos(String pProductID) throws NoServerException
	{		
		// Stays null unless all three levels of the reply exist and are non-empty, so callers must
		// handle a null list as well as an empty one.
		List<clsPhoto> oResultlist = null;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pProductID", pProductID));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getPhotos", oList);
		
		if (oSoapObject != null)
		{
			try
			{
				SoapObject oBody = (SoapObject)oSoapObject.getProperty(0);
				
				if (oBody == null)
				{
					return oResultlist;
				}
				
				if (oBody.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				SoapObject oResponse = (SoapObject)oBody.getProperty(1);
				
				if (oResponse == null)
				{
					return oResultlist;
				}
				
				if (oResponse.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				SoapObject oResult = (SoapObject)oResponse.getProperty(0);				
					
				if (oResult == null)
				{
					return oResultlist;
				}
				if (oResult.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				// The list is created only here, so an exception while converting a child returns
				// the photos converted so far, while an exception earlier returns null.
				oResultlist = new ArrayList<clsPhoto>();
				
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					Log.i("WebserviceHelper", ">>>>>" + oChilds.toString());
					
					oResultlist.add(new clsPhoto(oChilds));
				}
			}
			catch (Exception e)
			{	
				e.printStackTrace();
			}
		}
		
		return oResultlist;
	}

}
