/*
 * Fetches series rows changed since a given time via the getSeries SOAP call and writes them, plus
 * the newest update time seen, to the local database in one transaction. getSeries returns
 * parseSeries' boolean, or false when the reply is null or any level is empty.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbhelper.SeriesDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class SeriesWSHelper extends WebServerHelper {

	public SeriesWSHelper(Context ctx) {
		super(ctx);
	}

	public Boolean getSeries(String pUpdateDateTime)
			throws NoServerException {

		Boolean blnResult = false;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUpdateDateTime", pUpdateDateTime));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "getSeries",
				oList);

		if (response != null) {

			SoapObject soResult = (SoapObject) response.getProperty(0);

			if (soResult != null && soResult.getPropertyCount() > 0) {
				SoapObject soParameterList = (SoapObject) soResult.getProperty(1);
				if (soParameterList != null && soParameterList.getPropertyCount() > 0) {
					SoapObject soSeries = (SoapObject) soParameterList.getProperty(0);
					if (soSeries != null && soSeries.getPropertyCount() > 0) {
						blnResult = parseSeries(soSeries);
					}
				}
			}
		}
		return blnResult;
	}

	/**
	 * 
	 * parse Series
	 */
	private Boolean parseSeries(SoapObject soapObject) {
		Boolean blnResult = false;
		SQLiteDatabase db = null;
		
		try {			

			String strUpdateTime_Series = "";

			SeriesDBHelper oSeriesDBHelper = new SeriesDBHelper(mcontext);

			db = oSeriesDBHelper.getWritableDatabase();
			db.beginTransaction();

			// Only rows with SeriesID change blnResult, so a list lacking them returns false and
			// commits nothing.
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject childNode = (SoapObject) soapObject.getProperty(i);
				if (childNode.hasProperty("SeriesID")) {

					String strUpdateTime = SoapParseUtils.GetValue(childNode,
							"UpdateDateTime");
					// Keeps the lexicographically greatest UpdateDateTime, which is the newest
					// only if every value shares one fixed, sortable format.
					if (strUpdateTime_Series.compareTo(strUpdateTime) < 0) {
						strUpdateTime_Series = strUpdateTime;
					}

					blnResult = oSeriesDBHelper.modifySeriesBySoapObject(childNode, db);

					// A failed row ends the loop; the transaction is then never marked successful,
					// so earlier rows from this call roll back too.
					if (!blnResult) {
						break;
					}
				}
			}

			if (blnResult) {

				DatabaseHelper dBHelper = new DatabaseHelper(mcontext);

				if (!strUpdateTime_Series.equals("")) {
					dBHelper.setUpdateDate(db, "Series", strUpdateTime_Series);

				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
			blnResult = false;
		} finally {
			// endTransaction commits only after setTransactionSuccessful, so the update date and
			// the rows are stored together or not at all; the database is then closed.
			if (db != null && db.isOpen()) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}

		return blnResult;
	}

}
