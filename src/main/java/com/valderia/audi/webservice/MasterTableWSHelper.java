/*
 * Downloads banner-setting rows from the getMasterTable web method and writes them to the local
 * database inside one transaction. It then records the greatest UpdateDateTime under the
 * BannerSetting key. The two public methods unwrap the same property nesting and share parseDatas;
 * they differ only in which timestamp parameters they send. The result is false when the response
 * is null or empty, when no banner row is present, or when any write fails.
 */
package com.valderia.audi.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valderia.audi.dbhelper.BannerSettingDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.NoServerException;
import valderia.libs.util.SoapParseUtils;
import valderia.libs.webserver.WebServerHelper;

public class MasterTableWSHelper extends WebServerHelper {
    public MasterTableWSHelper(Context context) {
        super(context);
    }

    /**
     * Sends only the banner-setting timestamp. A null response, or an empty level anywhere along
     * property 0, property 1, property 0, returns false without opening the database.
     */
    public Boolean getStoreMasterTable(String pBannerSettingUpdateDateTime) throws NoServerException {
        Boolean blnResult = false;
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pBannerSettingUpdateDateTime", pBannerSettingUpdateDateTime));

        SoapObject response = InvokeMethod("http://service.example/ws.asmx", "getMasterTable", oList);
        if (response != null) {
            SoapObject resultObject = (SoapObject) response.getProperty(0);
            if (resultObject != null && resultObject.getPropertyCount() > 0) {
                SoapObject dataObject = (SoapObject) resultObject.getProperty(1);
                if (dataObject != null && dataObject.getPropertyCount() > 0) {
                    SoapObject itemsObject = (SoapObject) dataObject.getProperty(0);
                    if (itemsObject != null && itemsObject.getPropertyCount() > 0) {
                        blnResult = parseDatas(itemsObject);
                    }
                }
            }
        }
        return blnResult;
    }

    /**
     * Sends three timestamps but stores only rows carrying BannerSettingID, through the same
     * parseDatas path.
     */
    public Boolean getMasterTable(String pCategoryUpdateDateTime,
                                  String pBannerSettingUpdateDateTime,
                                  String pDeliTimeUpdateDateTime) throws NoServerException {
        Boolean blnResult = false;
        List<clsParameterList> oList = new ArrayList<clsParameterList>();
        oList.add(new clsParameterList("pCategoryUpdateDateTime", pCategoryUpdateDateTime));
        oList.add(new clsParameterList("pBannerSettingUpdateDateTime", pBannerSettingUpdateDateTime));
        oList.add(new clsParameterList("pDeliTimeUpdateDateTime", pDeliTimeUpdateDateTime));

        SoapObject response = InvokeMethod("http://service.example/ws.asmx", "getMasterTable", oList);
        if (response != null) {
            SoapObject resultObject = (SoapObject) response.getProperty(0);
            if (resultObject != null && resultObject.getPropertyCount() > 0) {
                SoapObject dataObject = (SoapObject) resultObject.getProperty(1);
                if (dataObject != null && dataObject.getPropertyCount() > 0) {
                    SoapObject itemsObject = (SoapObject) dataObject.getProperty(0);
                    if (itemsObject != null && itemsObject.getPropertyCount() > 0) {
                        blnResult = parseDatas(itemsObject);
                    }
                }
            }
        }
        return blnResult;
    }

    /**
     * Every write goes through the db handle passed to modifyBannerSettingBySoapObject, so all
     * rows share one transaction. That transaction is committed only if the last write succeeded
     * and setTransactionSuccessful was reached.
     */
    private Boolean parseDatas(SoapObject soapObject) {
        Boolean blnResult = false;
        SQLiteDatabase db = null;
        try {
            String strUpdateTime_Banner = "", strUpdateTime;

            BannerSettingDBHelper oBannerDBHelper = new BannerSettingDBHelper(mcontext);
            db = oBannerDBHelper.getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject soapChilds = (SoapObject) soapObject.getProperty(i);
                // Children without BannerSettingID are skipped without changing blnResult. A list
                // with no banner rows therefore leaves it false, and nothing is committed.
                if (soapChilds.hasProperty("BannerSettingID")) {
                    strUpdateTime = SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
                    // Keeps whichever update time sorts greatest as a string, so the stored value
                    // is the maximum across all rows written.
                    if (strUpdateTime_Banner.compareTo(strUpdateTime) < 0)
                        strUpdateTime_Banner = strUpdateTime;
                    blnResult = oBannerDBHelper.modifyBannerSettingBySoapObject(soapChilds, db);
                    // Stopping at the first failed write leaves blnResult false. The transaction
                    // is then never marked successful, and endTransaction in finally discards
                    // every row written before the failure.
                    if (!blnResult)
                        break;
                }
            }
            if (blnResult) {
                DatabaseHelper dBHelper = new DatabaseHelper(mcontext);
                // The update date is written on the same db handle before the commit, so the rows
                // and their timestamp are saved together or not at all.
                if (!TextUtils.isEmpty(strUpdateTime_Banner))
                    dBHelper.setUpdateDate(db, "BannerSetting", strUpdateTime_Banner);
                db.setTransactionSuccessful();
            }
            return blnResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Runs after either return as well as after an exception: it ends any open transaction
            // and then closes the database.
            if (db != null && db.isOpen()) {
                if (db.inTransaction())
                    db.endTransaction();
                db.close();
            }
        }
    }
}
