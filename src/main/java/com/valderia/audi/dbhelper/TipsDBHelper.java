/*
 * Keeps the local SQLite Tips table in step with records received over SOAP, and reads rows back
 * as clsTips objects. The one-argument modify method opens a writable database and a transaction,
 * then hands both to the two-argument version. That version looks up the row by TipsID and reads
 * the IsDelete flag to pick an insert, an update or DeleteTips. Insert and update both map the
 * SOAP fields to columns through FillTipsBySoapObject. Methods that take a database leave opening,
 * closing and transactions to their caller, while the one-argument methods open and close their
 * own.
 */
package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.clsTips;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.SoapParseUtils;

public class TipsDBHelper extends DatabaseHelper {
	public static final String DBTableBame = "Tips";
	public static final String TAG = "TipsDBHelper";
	/**
	 * Both readers start from this query, then add an optional WHERE clause and their own ORDER
	 * BY.
	 */
	private final String strBaseSQL = "SELECT * FROM Tips";

	public TipsDBHelper(Context context) {
		super(context);
	}
	/**
	 * Opens a readable database, delegates to the two-argument overload, then closes it; returns
	 * null when no row matches.
	 */
	public clsTips getTips(String pTipsID) {
		SQLiteDatabase db = this.getReadableDatabase();
		clsTips oclsTips = getTips(pTipsID, db);
		db.close();
		return oclsTips;
	}
	/**
	 * An empty id drops the WHERE clause, so every row is read in TipsID order. Because the loop
	 * overwrites the result on each row, the row with the greatest TipsID is returned. With no
	 * rows the result is null. The id must not be null, since equals is called on it. The passed
	 * database is left open.
	 */
	public clsTips getTips(String pTipsID, SQLiteDatabase db) {
		clsTips oclsTips = null;
		String strSql = strBaseSQL;
		String[] args = null;
		if (!pTipsID.equals("")) {
			strSql += " WHERE TipsID =?";
			args = new String[] { pTipsID };
		}
		strSql += " Order by TipsID";
		Cursor cursor = db.rawQuery(strSql, args);
		if(cursor !=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				oclsTips = new clsTips(cursor);
			}
		}
		cursor.close();
		return oclsTips;
	}
	/**
	 * Uses the same optional TipsID filter but keeps every row, ordered by SEQ. Returns an empty
	 * list rather than null when nothing matches, and closes its own database.
	 */
	public List<clsTips> getTipses(String pTipsID) {
		List<clsTips> TipsList = new ArrayList<clsTips>();
		SQLiteDatabase db = this.getReadableDatabase();
		String strSql = strBaseSQL;
		String[] args = null;
		if (!pTipsID.equals("")) {
			strSql += " WHERE TipsID =?";
			args = new String[] { pTipsID };
		}
		strSql += " Order by SEQ";
		Cursor cursor = db.rawQuery(strSql, args);
		if(cursor !=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				clsTips oclsTips = new clsTips(cursor);
				TipsList.add(oclsTips);
			}
		}
		cursor.close();
		db.close();
		return TipsList;
	}
	
	
	// 更新記錄 Tips
	public boolean modifyTipsBySoapObject(SoapObject soapObject) {
		Boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// The transaction is marked successful whenever the inner call returns, even if it
			// reports false, because that call catches its own exceptions. This catch handles
			// failures in the database calls here and ends any open transaction before closing.
			db.beginTransaction();
			result = modifyTipsBySoapObject(soapObject, db);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (db.isOpen()) {
				if (db.inTransaction()) db.endTransaction();
				db.close();
			}
		}		
		return result; 
	}	
	
	
	// 更新記錄 Tips
	public boolean modifyTipsBySoapObject(SoapObject so, SQLiteDatabase db) {
		// Starts true, so a null record, or a delete request for a row that isn't stored, reports
		// success.
		Boolean result = true;
		Boolean IsDelete = false;
		Cursor cursor = null;
		if(so != null){ 
			try {
				// Boolean.valueOf gives true only for the text "true" in any letter case; any
				// other value, null included, means keep the row.
				IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(so, "IsDelete"));
				String strTipsID = SoapParseUtils.GetValue(so, "TipsID");
				String strSql = "SELECT * FROM Tips where TipsID=?" ;
				cursor = db.rawQuery(strSql, new String[] { String.valueOf(strTipsID) });

				// No stored row and no delete flag means insert. A stored row is updated, or
				// deleted when the flag is set. No stored row with the flag set does nothing. In
				// the else branch, moveToFirst runs again and puts the cursor on the first row, so
				// clsTips reads that row.
				if (cursor != null && !cursor.moveToFirst() && !IsDelete) {
					result = InsertTipsBySoapObject(so, db);
				} else if (cursor != null && cursor.moveToFirst()) {
					if (!IsDelete) {
						result = UpdateTipsBySoapObject(so, db);
					} else {
						clsTips oclsTips = new clsTips(cursor);
						// The delete's own result is passed back to the caller.
						result = DeleteTips(oclsTips, db);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}finally {
				if (cursor != null) cursor.close();
			}
		}
		return result;
	}	
	
	 
	
	private boolean InsertTipsBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				FillTipsBySoapObject(soapObject, cv);
				// insert returns -1 when SQLite rejects the row, for example on a constraint
				// failure.
				long lInsertResult = db.insert(DBTableBame, null, cv);
				if (lInsertResult != -1)
					result = true;
				else
					result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	private boolean UpdateTipsBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				String strTipsID = SoapParseUtils.GetValue(soapObject, "TipsID"); 
				int iUpdateResult = 0;
				FillTipsBySoapObject(soapObject, cv);
				// Counts as success only if at least one row with this TipsID changed; zero
				// matches gives false.
				iUpdateResult = db.update(DBTableBame, cv, "TipsID=?",	new String[] { strTipsID });
				if (iUpdateResult > 0)
					result = true;
				else
					result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	

	/**
	 * execSQL reports no row count, so this returns true for a null pTips or when no row matched;
	 * only an exception gives false.
	 */
	public boolean DeleteTips(clsTips pTips, SQLiteDatabase db) {
		boolean result = true;
		if (pTips!= null) {
			try {
				db.execSQL("delete from " + DBTableBame + " where TipsID =?", new Object[] { String.valueOf(pTips.getTipsID()) }); 
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}	

	private void FillTipsBySoapObject(SoapObject soapObject, ContentValues cv) {
		cv.put("TipsID", SoapParseUtils.GetValue(soapObject, "TipsID"));
		cv.put("Photo", SoapParseUtils.GetValue(soapObject, "Photo"));
		cv.put("Section", SoapParseUtils.GetValue(soapObject, "Section"));
		cv.put("Name", SoapParseUtils.GetValue(soapObject, "Name"));
		cv.put("Description", SoapParseUtils.GetValue(soapObject, "Description"));
		cv.put("ProMethod", SoapParseUtils.GetValue(soapObject, "ProMethod"));
		// SEQ is read with GetIntValue and given 0 as its fallback, so it is stored as a number
		// rather than text.
		cv.put("SEQ", SoapParseUtils.GetIntValue(soapObject, "SEQ", 0));
		cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
		cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
		cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
		cv.put("GetFileDate", SoapParseUtils.GetValue(soapObject, "GetFileDate"));
	}

 

}
