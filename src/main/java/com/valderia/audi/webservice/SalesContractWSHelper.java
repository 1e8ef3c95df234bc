/*
 * Sends a sales contract with its cart to the SOAP service, and reads a user's contracts back a
 * page at a time. getSalesContractList splits the reply's children into header and detail records
 * and remembers the last header's ID in GlobalValue. It then moves each detail under the header
 * with the same SalesContractID, using getSalesContractDtl.
 */
package com.valderia.audi.webservice;

import android.content.Context;

import com.valderia.audi.dbclass.AddSalesContractResult;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsSalesOrderDtl;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.K2ArrayList;
import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

public class SalesContractWSHelper extends WebServerHelper
{

	public SalesContractWSHelper(Context context)
	{
		super(context);
	}
	
	public AddSalesContractResult addSalesContract(clsSalesOrderHD shoppingInfo, ShoppingCartList shoppingCartList) throws NoServerException
	{
		// Null when InvokeMethod gives no reply; otherwise the whole reply is handed to
		// AddSalesContractResult to parse.
		AddSalesContractResult oResult = null;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pInfo", shoppingInfo, true));
		oList.add(new clsParameterList("pCartList", shoppingCartList, true));
		
		List<WebServerHelper.clsEnvelopeList> oEnvelopeLists = new ArrayList<WebServerHelper.clsEnvelopeList>();
		// Three name-to-class pairs: the header type, the cart list container and the cart item
		// type.
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("clsShoppingInfo", clsSalesOrderHD.class));
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("ShoppingCartList", K2ArrayList.class));
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("clsShoppingCart", clsShoppingCart.class));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "AddSalesContract", oList, oEnvelopeLists);
		
		if (oSoapObject != null)
		{
			oResult = new AddSalesContractResult(oSoapObject);
		}
		
		return oResult;
	}
	
	public List<clsSalesOrderHD> getSalesContractList(String pUserID, String pLastSalesContractID, int pPagesize) throws NoServerException
	{
		// Empty list rather than null for a missing reply or missing level; an exception after
		// headers were added returns them, possibly without details attached.
		List<clsSalesOrderHD> oResultlist = new ArrayList<clsSalesOrderHD>();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));
		oList.add(new clsParameterList("pPagesize", pPagesize));
		oList.add(new clsParameterList("pLastSalesContractID", pLastSalesContractID));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getSalesContractList", oList);
		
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
				
				clsSalesOrderHD salesContractHD = null;
				
				List<clsSalesOrderDtl> dtList = new ArrayList<clsSalesOrderDtl>();
				
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					
					// A child counts as a header only if it has both SalesContractID and
					// TotalAmount; every other child, whatever it holds, is converted as a detail.
					if (oChilds.hasProperty("SalesContractID") && oChilds.hasProperty("TotalAmount"))   //clsSalesOrderHD
					{
						salesContractHD = new clsSalesOrderHD(oChilds);
						oResultlist.add(salesContractHD);
					}
					else //clsSalesOrderDtl
					{
						dtList.add(new clsSalesOrderDtl(oChilds));
					}
				}
				
				//记录最后一个salesContractID
				GlobalValue.mLastSalesContractID = oResultlist.get(oResultlist.size() - 1).getSalesContractID();
				
				//SalesContractID绑定dtllist
				for (clsSalesOrderHD oHd : oResultlist)
				{
					String salesContractID = oHd.getSalesContractID();
					
					List<clsSalesOrderDtl> tempDtList = new ArrayList<clsSalesOrderDtl>(); 
					while(true)
					{
						// Each call removes and returns the first remaining detail with this ID,
						// so the loop drains all of them; with headers A and B and details A1, B1,
						// A2, header A gets A1 and A2 and header B gets B1.
						clsSalesOrderDtl odt = getSalesContractDtl(dtList, salesContractID);
					
						if (odt != null)
						{
							tempDtList.add(odt);
						}
						else
						{
							// A header with no details never has its setter called, so its detail
							// list keeps whatever value the constructor gave it.
							if(tempDtList.size() > 0)
							{
								oHd.setMocolDtlList(tempDtList);
							}
							break;
						}
					}
				}
				
				//清空list
				dtList.clear();
					
			}
			catch (Exception e)
			{	
				e.printStackTrace();
			}
		}
		
		return oResultlist;
	}
	
	/**
	 * Linear search in list order that returns null when no detail matches. Because the match is
	 * taken out of dtList, the caller's loop sees a shorter list each time and each detail is
	 * attached to at most one header.
	 */
	private clsSalesOrderDtl getSalesContractDtl (List<clsSalesOrderDtl> dtList, String salesContractID)
	{
		clsSalesOrderDtl oContractDtl = null;

		for(clsSalesOrderDtl oDtl : dtList)
		{
			if(oDtl.getSalesContractID().equals(salesContractID))
			{
				oContractDtl = oDtl;
				// remove the match so later lookups scan fewer entries; the loop ends right after
				dtList.remove(oDtl);
				break;
			}
		}
		
		return oContractDtl;
	}

}
