package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.clsBannerSetting;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.SoapParseUtils;

/**
 * Local store for the BannerSetting table. Rows arrive as SOAP objects keyed by BannerSettingID,
 * which is kept in the BannerID column.
 */
public class BannerSettingDBHelper extends DatabaseHelper {
	public static final String DBTableBame = "BannerSetting";
	public static final String TAG = "BannerSettingDBHelper";

	public BannerSettingDBHelper(Context context) {
		super(context);
	}

	/**
	 * Every banner, ordered by SEQ. No rows gives an empty list.
	 */
	public List<clsBannerSetting> getBannerSettings() {
		List<clsBannerSetting> BannerSettingList = new ArrayList<clsBannerSetting>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM BannerSetting Order by SEQ", null);
		while (cursor.moveToNext()) {
			BannerSettingList.add(new clsBannerSetting(cursor));
		}
		cursor.close();
		db.close();
		return BannerSettingList;
	}

	/**
	 * Inserts, updates or (IsDelete "true") deletes one banner through the caller's database. A
	 * delete for a banner that is not stored changes nothing and returns true.
	 */
	public boolean modifyBannerSettingBySoapObject(SoapObject so, SQLiteDatabase db) {
		if (so == null) {
			return true;
		}
		try {
			ContentValues cv = new ContentValues();
			FillBannerSettingBySoapObject(so, cv);
			return modifyRow(db, DBTableBame, "BannerID", SoapParseUtils.GetValue(so, "BannerSettingID"),
					Boolean.valueOf(SoapParseUtils.GetValue(so, "IsDelete")), cv);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void FillBannerSettingBySoapObject(SoapObject soapObject, ContentValues cv) {
		cv.put("BannerID", SoapParseUtils.GetValue(soapObject, "BannerSettingID"));
		cv.put("SEQ", SoapParseUtils.GetIntValue(soapObject, "SEQ", 0));
		cv.put("ProductID", SoapParseUtils.GetValue(soapObject, "ProductID"));
		cv.put("Photo", SoapParseUtils.GetValue(soapObject, "Photo"));
		cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
		cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
		cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
	}
}
