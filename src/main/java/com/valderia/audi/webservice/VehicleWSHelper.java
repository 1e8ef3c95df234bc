/*
 * Downloads vehicle records for one series from a SOAP web service and stores them in the local
 * SQLite database. getVehicles sends the series ID and last-update time through the inherited
 * InvokeMethod, walks a fixed nesting of the response down to the list of vehicle items, and hands
 * that list to parseVehicles. parseVehicles writes each item that carries a VehicleID, plus the
 * series' newest vehicle update time, inside one transaction, so either all of them commit or none
 * do.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbhelper.SeriesDBHelper;
import com.valderia.audi.dbhelper.VehicleDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class VehicleWSHelper extends WebServerHelper {

	public VehicleWSHelper(Context context) {
		super(context);
	}

	public Boolean getVehicles(String pSeriesID, String pUpdateDateTime) throws NoServerException 
	{
		Boolean blnResult = false;
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pSeriesID",pSeriesID));
		oList.add(new clsParameterList("pUpdateDateTime",pUpdateDateTime));

		SoapObject response = InvokeMethod("http://webservice.example/wsService.asmx", "getVehicles", oList);
		if (response != null)
		{
			// The response is read as property 0, then its property 1, then that object's property
			// 0, which holds the vehicle rows; a null or empty level at any step leaves the result
			// false without touching the database.
			SoapObject resultObject = (SoapObject) response.getProperty(0);
			if(resultObject != null && resultObject.getPropertyCount() > 0)
			{
				SoapObject dataObject = (SoapObject)resultObject.getProperty(1);
				if(dataObject != null && dataObject.getPropertyCount() > 0){
					SoapObject itemsObject = (SoapObject)dataObject.getProperty(0);
					if(itemsObject != null && itemsObject.getPropertyCount() > 0){			
						blnResult = parseVehicles(itemsObject,pSeriesID);
					}
				}
			}
		}
		
		return blnResult;
	}

	private Boolean parseVehicles(SoapObject soapObject, String pSeriesID) 
	{
		Boolean blnResult = false;
		SQLiteDatabase db = null;
		try 
		{
			String strUpdateTime_Vehicle = "";
			VehicleDBHelper oVehicleDBHelper = new VehicleDBHelper(mcontext);
	
			db = oVehicleDBHelper.getWritableDatabase();
			// All vehicle rows and the series date share this transaction, and it commits only if
			// setTransactionSuccessful is reached.
			db.beginTransaction();
			
			for (int i = 0; i < soapObject.getPropertyCount(); i++) 
			{
				SoapObject soapChilds = (SoapObject) soapObject.getProperty(i);
				if (soapChilds.hasProperty("VehicleID"))
				{
					// keep the latest update time among the received vehicles
					String strUpdateTime = SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
					// compareTo is lexicographic, so the greatest string seen so far is kept as
					// the latest time.
					if(strUpdateTime_Vehicle.compareTo(strUpdateTime) < 0){
						strUpdateTime_Vehicle = strUpdateTime;
					}
					
					blnResult = oVehicleDBHelper.modifyVehicleBySoapObject(soapChilds,db);
					// Returning here skips setTransactionSuccessful, so endTransaction in the
					// finally block rolls back every row already written.
					if(!blnResult) return false;
				}
			}
			
			if(blnResult){
				SeriesDBHelper dBHelper = new SeriesDBHelper(mcontext);
				// If no vehicle carried an update time, the series date is left unchanged.
				if(!strUpdateTime_Vehicle.equals("")){
					dBHelper.setGetVehicleDate(strUpdateTime_Vehicle, pSeriesID,db);
				}
				db.setTransactionSuccessful();
			}
		} 
		catch(Exception ex)
		{
			ex.printStackTrace();
			blnResult = false;
		}
		finally
		{
			if(db != null){
				if (db.isOpen()) 
				{
					if(db.inTransaction()){
						db.endTransaction();
					}
					db.close();
				}
			}
		}
		return blnResult;
	}
}
