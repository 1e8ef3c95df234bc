/*
 * Fetches news rows changed since a given time from the getNews web method and stores them in the
 * local database inside one transaction. After that it records the greatest UpdateDateTime under
 * the News key. getNews unwraps property 0, then property 1, then property 0 of the response, and
 * hands the resulting row list to parseNewses. A null response, an empty level, or a failed write
 * returns false.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valderia.audi.dbhelper.NewsDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class NewsWSHelper extends WebServerHelper {

    public NewsWSHelper(Context context) {
        super(context);
    }

    /**
     * Returns false without touching the database when the response is null or any level of the
     * nesting is empty.
     */
    public Boolean getNews(String pUpdateDateTime) throws NoServerException {
        Boolean blnResult = false;
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pUpdateDateTime", pUpdateDateTime));
        SoapObject response = InvokeMethod("http://service.example/ws.asmx", "getNews", oList);
        if (response != null) {
            SoapObject resultObject = (SoapObject) response.getProperty(0);
            if (resultObject != null && resultObject.getPropertyCount() > 0) {
                SoapObject dataObject = (SoapObject) resultObject.getProperty(1);
                if (dataObject != null && dataObject.getPropertyCount() > 0) {
                    SoapObject itemsObject = (SoapObject) dataObject.getProperty(0);
                    if (itemsObject != null && itemsObject.getPropertyCount() > 0) {
                        blnResult = parseNewses(itemsObject);
                    }
                }
            }
        }
        return blnResult;
    }

    /**
     * All writes share the db handle and its transaction. setTransactionSuccessful is reached only
     * when the last write succeeded, so a partial batch is never committed.
     */
    private Boolean parseNewses(SoapObject soapObject) {
        Boolean blnResult = false;
        SQLiteDatabase db = null;
        try {
            Log.i("WebserviceHelper", ">>>>>" + soapObject.toString());
            String strUpdateTime_News = "", strUpdateTime;

            NewsDBHelper oNewsDBHelper = new NewsDBHelper(mcontext);
            db = oNewsDBHelper.getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject soapChilds = (SoapObject) soapObject.getProperty(i);
                Log.i("WebserviceHelper", ">>>>>" + soapChilds.toString());
                // Rows without NewsID are skipped. If none has it, blnResult stays false and
                // nothing is committed.
                if (soapChilds.hasProperty("NewsID")) {
                    Log.i("WebserviceHelper", ">>>>>" + soapChilds.toString());
                    strUpdateTime = SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
                    // Keeps the update time that sorts greatest as a string, giving the newest
                    // value across all written rows.
                    if (strUpdateTime_News.compareTo(strUpdateTime) < 0)
                        strUpdateTime_News = strUpdateTime;
                    blnResult = oNewsDBHelper.modifyNewsBySoapObject(soapChilds, db);
                    // Breaking on the first failed write leaves blnResult false, so endTransaction
                    // in finally rolls back the rows written before it.
                    if (!blnResult)
                        break;
                }
            }
            if (blnResult) {
                DatabaseHelper dBHelper = new DatabaseHelper(mcontext);
                // The News update date is written on the same handle before the commit, so it is
                // saved only together with the rows.
                if (!strUpdateTime_News.equals(""))
                    dBHelper.setUpdateDate(db, "News", strUpdateTime_News);
                db.setTransactionSuccessful();
            }
            return blnResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Runs on every exit path: it ends any transaction still open and closes the database.
            if (db != null && db.isOpen()) {
                if (db.inTransaction())
                    db.endTransaction();
                db.close();
            }
        }
    }

}
