/*
 * Fetches tips changed since a given time through the getTips SOAP call and stores them locally in
 * a single transaction, along with the newest update time found. getTips descends the reply to the
 * row list and returns parseTipses' boolean, or false when the reply is null or a level is empty.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valderia.audi.dbhelper.TipsDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class TipsWSHelper extends WebServerHelper {

	public TipsWSHelper(Context ctx) {
		super(ctx);
	}

	public Boolean getTips(String pUpdateDateTime) throws NoServerException {

		Boolean blnResult = false;

		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pUpdateDateTime", pUpdateDateTime));

		SoapObject response = InvokeMethod("http://webservice.example/service.asmx", "getTips",
				oList);

		if (response != null) {

			SoapObject soResult = (SoapObject) response.getProperty(0);

			if (soResult != null && soResult.getPropertyCount() > 0) {
				SoapObject soParameterList = (SoapObject) soResult.getProperty(1);
				if (soParameterList != null && soParameterList.getPropertyCount() > 0) {
					SoapObject soTipss = (SoapObject) soParameterList.getProperty(0);
					if (soTipss != null && soTipss.getPropertyCount() > 0) {
						blnResult = parseTipses(soTipss);
					}
				}
			}
		}
		return blnResult;
	}

	/**
	 * parse Tipses
	 */
	private Boolean parseTipses(SoapObject soapObject) {
		Boolean blnResult = false;
		SQLiteDatabase db = null;
		try {
			// The whole payload and then every row are logged at info level; rows with TipsID are
			// logged a second time below.
			Log.i("WebserviceHelper", ">>>>>" + soapObject.toString());

			String strUpdateTime_Tips = "";

			TipsDBHelper oTipsDBHelper = new TipsDBHelper(mcontext);

			db = oTipsDBHelper.getWritableDatabase();
			db.beginTransaction();

			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject childNode = (SoapObject) soapObject.getProperty(i);
				Log.i("WebserviceHelper", ">>>>>" + childNode.toString());
				// Only TipsID rows set blnResult, so a list without one returns false and leaves
				// the transaction uncommitted.
				if (childNode.hasProperty("TipsID")) {
					Log.i("WebserviceHelper", ">>>>>" + childNode.toString());

					String strUpdateTime = SoapParseUtils.GetValue(childNode,
							"UpdateDateTime");
					// String comparison keeps the greatest UpdateDateTime; the empty start value
					// loses to any non-empty time, so the first row always sets it.
					if (strUpdateTime_Tips.compareTo(strUpdateTime) < 0) {
						strUpdateTime_Tips = strUpdateTime;
					}

					blnResult = oTipsDBHelper.modifyTipsBySoapObject(childNode, db);

					// Stopping here skips setTransactionSuccessful, so the rollback in finally
					// also undoes rows saved before the failing one.
					if (!blnResult) {
						break;
					}
				}
			}

			if (blnResult) {

				DatabaseHelper dBHelper = new DatabaseHelper(mcontext);

				if (!strUpdateTime_Tips.equals("")) {
					// The Tips update date is skipped when no row gave a non-empty time, and
					// otherwise commits atomically with the rows.
					dBHelper.setUpdateDate(db, "Tips", strUpdateTime_Tips);
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
			blnResult = false;
		} finally {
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
