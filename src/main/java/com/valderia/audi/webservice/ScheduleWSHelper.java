/*
 * Calls the getSchedule SOAP operation for a user and date range and sorts the returned rows into
 * event and reservation lists inside a ScheduleResult, choosing each row's list by which ID field
 * it carries.
 */
package com.valderia.audi.webservice;

import android.content.Context;

import com.valderia.audi.dbclass.ScheduleResult;
import com.valderia.audi.dbclass.clsScheduleEvent;
import com.valderia.audi.dbclass.clsScheduleReserve;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

public class ScheduleWSHelper extends WebServerHelper {

	public ScheduleWSHelper(Context ctx) {
		super(ctx);

	}

	/**
	 * Both lists are always set, possibly empty; an exception from InvokeMethod leaves the method,
	 * while one thrown during parsing is caught and keeps the rows added before it.
	 */
	public ScheduleResult getSchedule(String pUserID,String pStartDate,String pEndDate) throws NoServerException {

		ScheduleResult result = new ScheduleResult();		
		List<clsScheduleEvent> scheduleEventList = new ArrayList<clsScheduleEvent>();
		List<clsScheduleReserve> scheduleReserveList = new ArrayList<clsScheduleReserve>();
		
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUserID", pUserID));
		oList.add(new clsParameterList("pStartDate", pStartDate));
		oList.add(new clsParameterList("pEndDate", pEndDate));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx","getSchedule", oList);

		if (response != null) {
			try {
				
				SoapObject soResult = (SoapObject) response.getProperty(0);

				// Rows sit under the first child of the second child of the first property; an
				// empty level ends the walk with empty lists.
				if (soResult != null && soResult.getPropertyCount() > 0) {
					SoapObject soParameterList = (SoapObject) soResult.getProperty(1);
					if (soParameterList != null && soParameterList.getPropertyCount() > 0) 
					{
						SoapObject soSchedules = (SoapObject) soParameterList.getProperty(0);
						if (soSchedules != null && soSchedules.getPropertyCount() > 0) 
						{
							for (int i = 0; i < soSchedules.getPropertyCount(); i++) {
								SoapObject childNode = (SoapObject) soSchedules.getProperty(i);
								// A row with EventID goes to events even if it also has ReserveID;
								// rows with neither are dropped.
								if(childNode.hasProperty("EventID"))
								{
									scheduleEventList.add(new clsScheduleEvent(childNode));
								}
								else if(childNode.hasProperty("ReserveID"))
								{
									scheduleReserveList.add(new clsScheduleReserve(childNode));
								}
							}
						}
					}
				}
				
			} catch (Exception e) 
			{
			}
		}
		
		result.scheduleEventList = scheduleEventList;
		result.scheduleReserveList = scheduleReserveList;

		return result;
	}

	
	
}
