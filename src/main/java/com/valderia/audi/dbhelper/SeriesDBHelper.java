/*
 * Maintains the Series table of vehicle series, reading it as flat lists or as a parent and child
 * tree, and syncing it from SOAP records. Rows whose ItemType is "1" act as parents. getSeriesList
 * attaches to each parent the rows whose ParentSeriesID equals its SeriesID, by calling back into
 * itself through getSubSerieses. modifySeriesBySoapObject chooses between insert, update and
 * delete for each record, based on whether the SeriesID already exists and on the record's
 * IsDelete flag. Its one-argument form runs that work in a transaction on a database it opens and
 * closes itself. Overloads that take a SQLiteDatabase leave opening and closing to the caller.
 */
package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valderia.audi.dbclass.SeriesList;
import com.valderia.audi.dbclass.clsSeries;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.SoapParseUtils;

public class SeriesDBHelper  extends DatabaseHelper {
    public static final String TAG = SeriesDBHelper.class.getSimpleName();
    public static final String DBTableBame = "Series";
    /**
     * Base select shared by the lookups. Filters, ordering and child queries are appended to it as
     * text.
     */
    private final String strBaseSQL = "SELECT * FROM " + DBTableBame;

    public SeriesDBHelper(Context context) {
        super(context);
    }
    /**
     * 取得對應車型。
     *
     * @param pSeriesID 車型編號。
     * @return 車型Class。
     */
    public clsSeries getSeries(String pSeriesID) {
        // Opens a readable database for this one lookup and closes it before returning.
        SQLiteDatabase db = this.getReadableDatabase();
        clsSeries oclsSeries = getSeries(pSeriesID,db);
        db.close();
        return oclsSeries;
    }
    /**
     * 取得對應車型。
     *
     * @param pSeriesID 車型編號。
     * @return 車型Class。
     */
    public clsSeries getSeries(String pSeriesID,SQLiteDatabase db) {
        // An empty pSeriesID means no filter, and a null one throws on equals. Each row is built
        // and only the last one is kept. In ascending SeriesID order, an unfiltered call therefore
        // returns the row with the highest SeriesID, or null when the table is empty.
        clsSeries oclsSeries = null;
        String strSql = strBaseSQL;
        String[] args = null;
        if (!pSeriesID.equals("")) {
            strSql += " WHERE SeriesID =?";
            args = new String[]{pSeriesID};
        }
        strSql += " Order by SeriesID";
        Cursor cursor = db.rawQuery(strSql, args);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                oclsSeries = new clsSeries(cursor);
            }
        }
        cursor.close();
        return oclsSeries;
    }

    public List<clsSeries> getSerieses(String pSeriesID, String pItemType) {
        // pItemType filters by item type, and an empty one lists every series. Rows are ordered by
        // SEQ and mapped flat, with no sub-series attached.
        List<clsSeries> SeriesList = new ArrayList<clsSeries>();
        SQLiteDatabase db = this.getReadableDatabase();
        String strSql = strBaseSQL;
        String[] args = null;
        if (!pItemType.equals("")) {
            strSql += " WHERE ItemType =?";
            args = new String[]{pItemType};
        }
        strSql += " Order by SEQ";
        Cursor cursor = db.rawQuery(strSql, args);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SeriesList.add(new clsSeries(cursor));
            }
        }
        cursor.close();
        db.close();

        return SeriesList;
    }

    public List<String> getSeriesesTop() {
        List<String> SeriesName = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns only the names of parent series (ItemType "1") in SEQ order. The value is read
        // by column index 0 because this select has exactly one column.
        String strSql = "SELECT SeriesName FROM Series WHERE ItemType ='1' Order by SEQ";

        Cursor cursor = db.rawQuery(strSql, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SeriesName.add(cursor.getString(0));
            }
        }
        cursor.close();
        db.close();
        return SeriesName;
    }

    /**
     * 更新GetVehicleDate欄位。
     * @param pGetVehicleDate 取得車輛資料日期。
     * @param pSeriesID 車型編號。
     * @param db        SQLiteDatabase物件。
     * @return 更新結果。
     */
    public boolean setGetVehicleDate(String pGetVehicleDate,String pSeriesID, SQLiteDatabase db){
        // 回傳值
        boolean result = true;

        try {
            // A null or empty pSeriesID skips the update but still returns true. A SeriesID with
            // no row also returns true, since execSQL reports no row count. Only a thrown
            // exception gives false.
            if(!TextUtils.isEmpty(pSeriesID)){
                db.execSQL("update  "+ DBTableBame +" set GetVehicleDate=? where SeriesID =?", new Object[]{pGetVehicleDate, pSeriesID});
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /*
     * 取得車型主子檔List
     * @param db 資料庫工具
     * @param pParentSeriesID 父項目車型編號
     * @return
     */
    private SeriesList getSubSerieses(SQLiteDatabase db, String pParentSeriesID) {
        // Children are selected by ParentSeriesID and passed back through getSeriesList on the
        // same open db. So a child whose own ItemType is "1" gets its children loaded in turn.
        String strSql = strBaseSQL;
        strSql += " WHERE ParentSeriesID =? Order by SEQ";
        return getSeriesList(db, strSql, new String[]{pParentSeriesID});
    }

    public SeriesList getFullSerieses(){
        // Loads the top-level rows (ItemType "1") and, through getSeriesList, the children of each
        // one. The database is closed only after the whole tree is built, because the nested
        // queries reuse it.
        SQLiteDatabase db = this.getReadableDatabase();
        String strSql = strBaseSQL;
        strSql += " WHERE ItemType ='1' Order by SEQ";
        SeriesList SeriesList = getSeriesList(db, strSql);
        db.close();
        return SeriesList;
    }

    /*
      * 取得車型主子檔List
      * @param db 資料庫工具
      * @param pSQL SQL語法
      * @return
      */
    private SeriesList getSeriesList(SQLiteDatabase db, String pSQL) {
        return getSeriesList(db, pSQL, null);
    }

    private SeriesList getSeriesList(SQLiteDatabase db, String pSQL, String[] pArgs) {
        // For each row, an ItemType of "1" triggers a nested query for its children while the
        // outer cursor is still open. For example, a parent with SeriesID "A3" gets every row
        // whose ParentSeriesID is "A3", ordered by SEQ. Other rows are added without children. An
        // empty result gives an empty list, never null.
        SeriesList ocolSeriesList = new SeriesList();

        Cursor cursor = db.rawQuery(pSQL, pArgs);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                clsSeries oClsSeries = new clsSeries(cursor);
                if(oClsSeries.getItemType().equals("1")){
                    SeriesList ocolSubSeriesList = getSubSerieses(db,oClsSeries.getSeriesID());
                    oClsSeries.setSubSeriesList(ocolSubSeriesList);
                }
                ocolSeriesList.add(oClsSeries);
            }
        }
        cursor.close();
        return ocolSeriesList;
    }

    /**
     * 在交易中由SoapObject來新增、更新或刪除車種主子檔
     *
     * @param soapObject SoapObject來源Class。
     * @return 處理結果。
     */
    public boolean modifySeriesBySoapObject(SoapObject soapObject) {

        // The transaction is committed whatever boolean the inner call returns, because that call
        // reports failures as false rather than by throwing. This catch handles exceptions from
        // opening, the transaction calls and close. In that case it ends any open transaction and
        // closes the database if it is still open.
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            result = modifySeriesBySoapObject(soapObject, db);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (db.isOpen()) {
                // Ending a transaction that was never marked successful rolls it back.
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * 由SoapObject來新增、更新或刪除車種主子檔
     *
     * @param soapObject SoapObject來源Class。
     * @param db         SQLiteDatabase物件。
     * @return 處理結果。
     */
    public boolean modifySeriesBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
        // A null record counts as success with nothing done.
        Boolean result = true;
        Boolean IsDelete = false;
        String strSeriesID = "";
        Cursor cursor = null;
        if (soapObject == null) {
            return result;
        } else {
            try {

                // Boolean.valueOf yields true only for the text "true", ignoring case, so a
                // missing or different value keeps the row.
                IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"));
                strSeriesID = SoapParseUtils.GetValue(soapObject, "SeriesID");

                cursor = db.rawQuery("SELECT * FROM " + DBTableBame + " where " + "SeriesID=?", new String[]{String.valueOf(strSeriesID)});
                // Decision table. No stored row and not deleted: insert. Stored row and not
                // deleted: update. Stored row and deleted: remove it. No stored row with IsDelete
                // true matches neither branch and returns true, since there is nothing to remove.
                if (cursor != null && !cursor.moveToFirst() && !IsDelete) {
                    result = InsertSeriesBySoapObject(soapObject, db);
                } else if (cursor != null && cursor.moveToFirst()) {
                    if (!IsDelete) {
                        result = UpdateSeriesBySoapObject(soapObject, db);
                    } else {
                        // The row to delete is built from the cursor positioned on the match, so
                        // the delete uses the stored SeriesID.
                        result = DeleteSeries(new clsSeries(cursor), db);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (cursor != null) cursor.close();
            }
            return result;
        }
    }

    /**
     * 由SoapObject來插入車種主子檔
     *
     * @param soapObject SoapObject來源Class。
     * @param db         SQLiteDatabase物件。
     * @return 新增結果。
     */
    private boolean InsertSeriesBySoapObject(SoapObject soapObject, SQLiteDatabase db) {

        boolean result = false;
        if (soapObject == null || db == null) {
            return result;
        } else {
            try {
                // 建立ContentValues物件
                ContentValues cv = new ContentValues();
                // SeriesID is put here and again inside FillSeriesBySoapObject, and the later put
                // replaces it with the same value.
                cv.put("SeriesID", SoapParseUtils.GetValue(soapObject, "SeriesID"));
                FillSeriesBySoapObject(soapObject, cv);

                if (db.insert(DBTableBame, null, cv) != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                // 有任何錯誤則傳回false。
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    /**
     * 由SoapObject來更新車種主子檔
     *
     * @param soapObject SoapObject來源Class。
     * @param db         SQLiteDatabase物件。
     * @return 更新結果。
     */
    private boolean UpdateSeriesBySoapObject(SoapObject soapObject, SQLiteDatabase db) {

        // 回傳值
        boolean result = false;
        if (soapObject == null || db == null) {
            return result;
        } else {
            try {
                // 建立ContentValues物件
                ContentValues cv = new ContentValues();
                String strSeriesID = SoapParseUtils.GetValue(soapObject, "SeriesID");
                FillSeriesBySoapObject(soapObject, cv);

                // Matches on SeriesID and returns false when no row has that ID.
                if (db.update(DBTableBame, cv, "SeriesID=?", new String[]{strSeriesID}) > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                // 有任何錯誤則傳回false。
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    /**
     * 刪除指定車種主子檔。
     *
     * @param pSeries 車型主子檔Class。
     * @param db      SQLiteDatabase物件。
     * @return 刪除結果。
     */
    public boolean DeleteSeries(clsSeries pSeries, SQLiteDatabase db) {
        // Deletes only the row with this SeriesID; rows that name it as ParentSeriesID remain.
        // Null input and a missing row both report true, and only an exception gives false.
        boolean result = true;
        if (pSeries == null) {
            return result;
        } else {
            try {

                db.execSQL("delete from " + DBTableBame + " where "
                        + "SeriesID =?", new Object[]{pSeries.getSeriesID()});

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }


    /**
     * 將SoapObject資料填入ContentValues
     *
     * @param soapObject SoapObject來源Class。
     * @param cv         ContentValues物件。
     */
    private void FillSeriesBySoapObject(SoapObject soapObject, ContentValues cv) {
        // Every field is copied as text except SEQ, which Integer.valueOf parses. A non-numeric
        // SEQ throws NumberFormatException, which the calling insert or update catches and returns
        // as false.
        cv.put("SeriesID", SoapParseUtils.GetValue(soapObject, "SeriesID"));
        cv.put("ParentSeriesID", SoapParseUtils.GetValue(soapObject, "ParentSeriesID"));
        cv.put("SeriesName", SoapParseUtils.GetValue(soapObject, "SeriesName"));
        cv.put("Photo ", SoapParseUtils.GetValue(soapObject, "Photo"));
        cv.put("SEQ", Integer.valueOf(SoapParseUtils.GetValue(soapObject, "SEQ")));
        cv.put("ItemType", SoapParseUtils.GetValue(soapObject, "ItemType"));
        cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
        cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
        cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
        cv.put("GetVehicleDate", SoapParseUtils.GetValue(soapObject, "GetVehicleDate"));
    }
}
