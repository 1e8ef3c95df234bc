/*
 * Wraps the SOAP calls for car service reservations: adding, deleting and cancelling them, listing
 * a user's reservations, and loading the maintenance, holiday and time-slot data a booking needs.
 * Calls that return a status read one named int or string from the reply and fall back to -1 or
 * null when no reply came back. Calls that return records walk the reply along property 0, its
 * property 1, then that node's property 0, and sort each child by the key property it carries.
 * spGetReserveTimeByDate also stores the parsed time slots in GlobalValue for other code to read.
 */
package com.valderia.audi.webservice;

import android.content.Context;

import com.valderia.audi.dbclass.ReserveListAndHolidaySetResult;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.dbclass.clsHolidaySet;
import com.valderia.audi.dbclass.clsMaintenanceList;
import com.valderia.audi.dbclass.clsReserveDetail;
import com.valderia.audi.dbclass.clsReserveList;
import com.valderia.audi.dbclass.clsValidReserveTime;
import com.valderia.audi.dbclass.getMaintenanceAndReserveDetaiResult;
import com.valderia.audi.util.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class ReserveWSHelper extends WebServerHelper
{

	public ReserveWSHelper(Context context)
	{
		super(context);

	}

	public int AddCarReservebyUser(clsCarReserve pInfo) throws NoServerException
	{
		// -1 is returned only when InvokeMethod gives no reply; otherwise the value comes from
		// AddCarReservebyUserResult in the reply.
		int oResult = -1;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pInfo", pInfo, true));
		
		List<WebServerHelper.clsEnvelopeList> oEnvelopeLists = new ArrayList<WebServerHelper.clsEnvelopeList>();
		// Pairs the type name clsCarReserveInfo with clsCarReserve, matching the object passed as
		// pInfo.
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("clsCarReserveInfo", clsCarReserve.class));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "AddCarReservebyUser", oList, oEnvelopeLists);
		
		if (oSoapObject != null)
		{
			oResult = SoapParseUtils.GetIntValue(oSoapObject, "AddCarReservebyUserResult", 0);
		}
		
		return oResult;
	}
	
	public int DeleteCarReservebyUser(String pVIN, String pUserID) throws NoServerException
	{
		// Same convention as AddCarReservebyUser: -1 means no reply, anything else is read from
		// DeleteCarReservebyUserResult.
		int oResult = -1;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pVIN", pVIN));
		oList.add(new clsParameterList("pUserID", pUserID));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "DeleteCarReservebyUser", oList);
		
		if (oSoapObject != null)
		{
			oResult = SoapParseUtils.GetIntValue(oSoapObject, "DeleteCarReservebyUserResult", 0);
		}
		
		return oResult;
	}
	
	public HashMap<String, String> AddReserveDetail(clsReserveDetail pInfo) throws NoServerException
	{
		// Null when no reply came back; otherwise the map holds a result entry and, for the two
		// codes checked below, a msg entry.
		HashMap<String, String> oResult = null;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pInfo", pInfo));
		
		List<WebServerHelper.clsEnvelopeList> oEnvelopeLists = new ArrayList<WebServerHelper.clsEnvelopeList>();
		oEnvelopeLists.add(new WebServerHelper.clsEnvelopeList("clsReserveDetail", clsReserveDetail.class));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "AddReserveDetail", oList, oEnvelopeLists);
		
		if (oSoapObject != null)
		{
			oResult = new HashMap<String, String>();
			String result = SoapParseUtils.GetValue(oSoapObject, "AddReserveDetailResult");
			oResult.put("result", result);
			// Only the result texts 11 and 12 add the pMsg value under the key msg, so callers
			// should look up msg only for those codes.
			if (result.equals("11") || result.equals("12"))
			{
				String msg = SoapParseUtils.GetValue(oSoapObject, "pMsg");
				oResult.put("msg", msg);
			}
			
		}
		
		return oResult;
	}
	
	public int cancelReserveDetail(String pVIN) throws NoServerException
	{
		// -1 without a reply; otherwise the value of cancelReserveDetailResult.
		int oResult = -1;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pVIN", pVIN));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "cancelReserveDetail", oList);
		
		if (oSoapObject != null)
		{
			oResult = SoapParseUtils.GetIntValue(oSoapObject, "cancelReserveDetailResult", 0);
		}
		
		return oResult;
	}
	
	public List<clsCarReserve> getCarReservebyUser(String pUserID) throws NoServerException
	{
		// Empty list, not null, when there is no reply, because parseReserve is only called on a
		// non-null response.
		List<clsCarReserve> resultlist = new ArrayList<clsCarReserve>();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getCarReservebyUser", oList);
		
		if (oSoapObject != null)
		{
			resultlist = parseReserve(oSoapObject);
		}
		
		return resultlist;
	}
	
	/**
	 * Descends the three fixed levels of the reply and builds one clsCarReserve per child of the
	 * innermost node. A missing or empty level yields an empty list, and an exception during
	 * conversion is logged and the reservations built so far are returned.
	 */
	private List<clsCarReserve> parseReserve(SoapObject response)
	{
		List<clsCarReserve> resultlist = new ArrayList<clsCarReserve>();
		
		try
		{
			SoapObject oBody = (SoapObject)response.getProperty(0);
			
			if (oBody == null || oBody.getPropertyCount() <= 0)
			{
				return resultlist;
			}
			
			SoapObject oResponse = (SoapObject)oBody.getProperty(1);
			
			if (oResponse == null || oResponse.getPropertyCount() <= 0)
			{
				return resultlist;
			}
			
			SoapObject oResult = (SoapObject)oResponse.getProperty(0);
			
			if (oResult == null || oResult.getPropertyCount() <= 0)
			{
				return resultlist;
			}
			
			for(int i = 0; i < oResult.getPropertyCount(); ++i)
			{
				SoapObject oChilds = (SoapObject)oResult.getProperty(i);
				
				resultlist.add(new clsCarReserve(oChilds));
				
			}
		}
		catch (Exception e)
		{	
			e.printStackTrace();
		}
		
		return resultlist;
	}
	
	public getMaintenanceAndReserveDetaiResult getMaintenanceAndReserveDetail(String pVIN) throws NoServerException
	{
		// Returned even when nothing is found, so either of its two fields may be left as the
		// constructor set it.
		getMaintenanceAndReserveDetaiResult result = new getMaintenanceAndReserveDetaiResult();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pVIN", pVIN));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getMaintenanceAndReserveDetail", oList);
		
		try
		{
			if (oSoapObject != null)
			{
				SoapObject oBody = (SoapObject)oSoapObject.getProperty(0);
				if (oBody == null || oBody.getPropertyCount() <= 0)
				{
					return result;
				}
				
				SoapObject oResponse = (SoapObject)oBody.getProperty(1);
				
				if (oResponse == null || oResponse.getPropertyCount() <= 0)
				{
					return result;
				}
				
				SoapObject oResult = (SoapObject)oResponse.getProperty(0);
				
				if (oResult == null || oResult.getPropertyCount() <= 0)
				{
					return result;
				}
				
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					
					// A child carrying MaintenanceListID is taken as the maintenance list even if
					// it also has ReserveID, because of the else-if; a later child of the same
					// kind replaces an earlier one.
					if (oChilds.hasProperty("MaintenanceListID"))
					{
						result.oclsMaintenanceList = new clsMaintenanceList(oChilds);
					}
					else if (oChilds.hasProperty("ReserveID"))
					{
						result.oclsReserveDetail = new clsReserveDetail(oChilds);
					}
				}
			}
		}
		catch (Exception e)
		{	
			e.printStackTrace();
		}
		
		return result;
	}
	
	public clsReserveDetail getReserveDetail(String pSelectDate, String pUserID) throws NoServerException
	{
		// This default-constructed detail is returned whenever the reply is missing, a level is
		// empty or parsing throws, so the result is never null.
		clsReserveDetail oclsReserveDetail = new clsReserveDetail();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pSelectDate", pSelectDate));
		oList.add(new clsParameterList("pUserID", pUserID));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getReserveDetail", oList);
		
		if (oSoapObject != null)
		{
			try
			{
				SoapObject oBody = (SoapObject)oSoapObject.getProperty(0);
				
				if (oBody == null || oBody.getPropertyCount() <= 0)
				{
					return oclsReserveDetail;
				}
				
				SoapObject oResponse = (SoapObject)oBody.getProperty(1);
				
				if (oResponse == null || oResponse.getPropertyCount() <= 0)
				{
					return oclsReserveDetail;
				}
				
				SoapObject oResult = (SoapObject)oResponse.getProperty(0);
				
				if (oResult == null || oResult.getPropertyCount() <= 0)
				{
					return oclsReserveDetail;
				}
				
				oclsReserveDetail = new clsReserveDetail(oSoapObject);
			}
			catch (Exception e)
			{	
				e.printStackTrace();
			}
		}
		
		return oclsReserveDetail;
	}
	
	public ReserveListAndHolidaySetResult getReserveListAndHolidaySet(String pMaintenanceType, 
			String pStartDate, String pEndDate, String pVIN, boolean pGetMaintenanceList, boolean pGetReserveDetail) throws NoServerException
	{
		// Filled in step by step, so the caller receives whatever parts were read before a missing
		// level, an empty level or an exception.
		ReserveListAndHolidaySetResult result = new ReserveListAndHolidaySetResult();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pMaintenanceType", pMaintenanceType));
		oList.add(new clsParameterList("pStartDate", pStartDate));
		oList.add(new clsParameterList("pEndDate", pEndDate));
		oList.add(new clsParameterList("pVIN", pVIN));
		oList.add(new clsParameterList("pGetMaintenanceList", pGetMaintenanceList));
		oList.add(new clsParameterList("pGetReserveDetail", pGetReserveDetail));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "getReserveListAndHolidaySet", oList);
		
		try
		{
			if(oSoapObject != null)
			{
				//retrive ReserveDayCount
				result.mReserveDayCount = SoapParseUtils.GetIntValue(oSoapObject, "ReserveDayCount", 0);
				
				//parse soap response
				SoapObject oBody = (SoapObject)oSoapObject.getProperty(0);
				
				// ReserveDayCount is read above before this check, so it is set even when the body
				// turns out empty and the method returns early.
				if (oBody == null || oBody.getPropertyCount() <= 0)
				{
					return result;
				}
				
				SoapObject oResponse = (SoapObject)oBody.getProperty(1);
				
				if (oResponse == null || oResponse.getPropertyCount() <= 0)
				{
					return result;
				}

				SoapObject oResult = (SoapObject)oResponse.getProperty(0);
				
				if (oResult == null || oResult.getPropertyCount() <= 0)
				{
					return result;
				}
				
				List<clsReserveList> ocolReserveList = new ArrayList<clsReserveList>();
				List<clsHolidaySet> ocolHolidaySet = new ArrayList<clsHolidaySet>();
				
				// The three checks are independent ifs, so one child can be added to both lists
				// and also set the maintenance list; the last child with MaintenanceListID wins.
				for(int i = 0; i < oResult.getPropertyCount(); ++i)
				{
					SoapObject oChilds = (SoapObject)oResult.getProperty(i);
					
					if(oChilds.hasProperty("ReserveDate"))
					{
						ocolReserveList.add(new clsReserveList(oChilds));
					}
					if(oChilds.hasProperty("HolidayDate"))
					{
						ocolHolidaySet.add(new clsHolidaySet(oChilds));
					}
					if (oChilds.hasProperty("MaintenanceListID"))
					{
						result.moclsMaintenanceList = new clsMaintenanceList(oChilds);
					}
				}
				// The lists are stored only after the loop ends, so an exception while converting
				// a child leaves these two fields as they were, unlike mReserveDayCount.
				result.mocolReserveList = ocolReserveList;
				result.mocolHolidaySet = ocolHolidaySet;
			}
		}
		catch (Exception e)
		{	
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int spGetReserveTimeByDate(String pMaintenanceType, String pDate) throws NoServerException
	{
		// Collected here and published to GlobalValue after the try, so when the code is 0 a
		// parsing failure still replaces the shared list with the slots read so far, possibly
		// none.
		List<clsValidReserveTime> oResultList = new ArrayList<clsValidReserveTime>();
		// -1 when no reply came back; otherwise the server's spGetReserveTimeByDateResult, and
		// only a value of 0 leads to reading the time list.
		int oResult = -1;
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pMaintenanceType", pMaintenanceType));
		oList.add(new clsParameterList("pDate", pDate));
		
		SoapObject oSoapObject = InvokeMethod("http://api.example/service.asmx", "spGetReserveTimeByDate", oList);

		if (oSoapObject != null)
		{
			oResult = SoapParseUtils.GetIntValue(oSoapObject, "spGetReserveTimeByDateResult", 0);
			
			if (oResult == 0)
			{
				try
				{
					// Looked up by name rather than by the index path used elsewhere in this
					// class; each child contributes its ReserveTimeID and StartTime text.
					SoapObject oResponse = (SoapObject)oSoapObject.getProperty("poReserveTimeList");
					
					for(int i = 0; i < oResponse.getPropertyCount(); ++i)
					{
						SoapObject oChilds = (SoapObject)oResponse.getProperty(i);
						clsValidReserveTime oclsValidReserveTime = new clsValidReserveTime();
						
						oclsValidReserveTime.setReserveTimeID(SoapParseUtils.GetValue(oChilds, "ReserveTimeID"));
						oclsValidReserveTime.setStartTime(SoapParseUtils.GetValue(oChilds, "StartTime"));
						
						oResultList.add(oclsValidReserveTime);
					}
				
				}
				catch (Exception e)
				{	
					e.printStackTrace();
				}
				
				// the valid reserve times are shared through a static field
				GlobalValue.mocolValidReserveTime = oResultList;
			}
		}
		
		return oResult;
	}
}
