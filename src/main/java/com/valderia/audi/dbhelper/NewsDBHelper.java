package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.clsNews;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.SoapParseUtils;

/**
 * Local store for the News table, kept in step with records that arrive as SOAP objects and are
 * keyed by NewsID.
 */
public class NewsDBHelper extends DatabaseHelper {
	public static final String DBTableBame = "News";
	public static final String TAG = "NewsDBHelper";

	public NewsDBHelper(Context context) {
		super(context);
	}

	/**
	 * An empty ID returns every news item, newest CreateDateTime first. No match gives an empty
	 * list (an ArrayList, which NewsListFragment casts to). pNewsID must not be null.
	 */
	public List<clsNews> getNewses(String pNewsID) {
		List<clsNews> NewsList = new ArrayList<clsNews>();
		SQLiteDatabase db = this.getReadableDatabase();
		String strSql = "SELECT * FROM News";
		String[] args = null;
		if (!pNewsID.equals("")) {
			strSql += " WHERE NewsID =?";
			args = new String[] { pNewsID };
		}
		strSql += " Order by CreateDateTime desc";
		Cursor cursor = db.rawQuery(strSql, args);
		while (cursor.moveToNext()) {
			NewsList.add(new clsNews(cursor));
		}
		cursor.close();
		db.close();
		return NewsList;
	}

	/**
	 * Inserts, updates or (IsDelete "true") deletes one news item through the caller's database.
	 * A delete for an item that is not stored changes nothing and returns true.
	 */
	public boolean modifyNewsBySoapObject(SoapObject so, SQLiteDatabase db) {
		if (so == null) {
			return true;
		}
		try {
			ContentValues cv = new ContentValues();
			FillNewsBySoapObject(so, cv);
			return modifyRow(db, DBTableBame, "NewsID", SoapParseUtils.GetValue(so, "NewsID"),
					Boolean.valueOf(SoapParseUtils.GetValue(so, "IsDelete")), cv);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void FillNewsBySoapObject(SoapObject soapObject, ContentValues cv) {
		cv.put("NewsID", SoapParseUtils.GetValue(soapObject, "NewsID"));
		cv.put("Title", SoapParseUtils.GetValue(soapObject, "Title"));
		cv.put("Description", SoapParseUtils.GetValue(soapObject, "Description"));
		cv.put("Photo", SoapParseUtils.GetValue(soapObject, "Photo"));
		cv.put("PhotoWidth", SoapParseUtils.GetIntValue(soapObject, "PhotoWidth", 0));
		cv.put("PhotoHeight", SoapParseUtils.GetIntValue(soapObject, "PhotoHeight", 0));
		cv.put("VideoLink", SoapParseUtils.GetValue(soapObject, "VideoLink"));
		cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
		cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
		cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
	}
}
