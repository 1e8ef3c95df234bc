/*
 * Reads product records from the SOAP service, either a page at a time or for a given list of
 * product IDs. Both methods send a parameter list through the inherited InvokeMethod and descend
 * the reply by fixed indices (property 0, its property 1, then that node's property 0). They then
 * build one clsProduct per child of the last node.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.util.Log;

import com.valderia.audi.dbclass.clsProduct;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

public class ProductWSHelper extends WebServerHelper
{


	public ProductWSHelper(Context context)
	{
		super(context);
		
	}

	public List<clsProduct> getProductInfoByPage(int pPageIndex, int pPageSize) throws NoServerException
	{
		// Starts as an empty list, so a missing reply and every early return give an empty list
		// rather than null; a conversion error midway returns the products built so far.
		List<clsProduct> oResultlist = new ArrayList<clsProduct>();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		// Example: page index 2 with page size 20 sends both numbers unchanged; this method does
		// no paging arithmetic itself.
		oList.add(new clsParameterList("pPageIndex", pPageIndex));
		oList.add(new clsParameterList("pPageSize", pPageSize));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "GetProductInfoByPage", oList);
		
		if (oSoapObject != null)
		{
			try
			{
				SoapObject oBody = (SoapObject)oSoapObject.getProperty(0);
				if (oBody == null || oBody.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				SoapObject oResponse = (SoapObject)oBody.getProperty(1);
				
				if (oResponse == null || oResponse.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				SoapObject oResult = (SoapObject)oResponse.getProperty(0);
				
				if (oResult == null || oResult.getPropertyCount() <= 0)
				{
					return oResultlist;
				}
				
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					
					oResultlist.add(new clsProduct(oChilds));
				}
			}
			catch (Exception e)
			{	
				e.printStackTrace();
			}
		}
		
		return oResultlist;
	}
	
	public List<clsProduct> getProductsByIDList(K2ArrayList<String> pProductIDList) throws NoServerException
	{
		// Unlike the paged method, this stays null when the reply is missing or any of the three
		// levels is absent or empty; it becomes a list only once children are about to be read.
		List<clsProduct> oResultlist = null;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pProductIDList", pProductIDList, true));
		
		List<WebServerHelper.clsEnvelopeList> oEnvelopeLists = new ArrayList<WebServerHelper.clsEnvelopeList>();
		// Pairs the type name ProductIDList with K2ArrayList, matching the list sent as
		// pProductIDList above.
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("ProductIDList", K2ArrayList.class));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getProductsByIDList", oList, oEnvelopeLists);
		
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
				
				oResultlist = new ArrayList<clsProduct>();
				
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					Log.i("WebserviceHelper", ">>>>>" + oChilds.toString());
					
					// Children without a ProductID property are skipped, so the result can hold
					// fewer entries than the reply has children; for example, five children with
					// two lacking the ID give three products.
					if (oChilds.hasProperty("ProductID"))
					{
						oResultlist.add(new clsProduct(oChilds));
					}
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
