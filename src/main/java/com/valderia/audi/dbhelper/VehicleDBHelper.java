/*
 * Keeps the local SQLite Vehicle table in step with vehicle records received over SOAP, and reads
 * rows back as clsVehicle objects. Single lookups go by VehicleID, while the list reader filters
 * by SeriesID and returns the highest SEQ first. The one-argument modify method opens a writable
 * database and a transaction, then passes both to the two-argument version. That version chooses
 * an insert, an update or DeleteVehicle from whether the row exists and the IsDelete flag. Insert
 * and update share FillVehicleBySoapObject to turn SOAP fields into column values.
 */
package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.clsVehicle;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.SoapParseUtils;

public class VehicleDBHelper extends DatabaseHelper {
	public static final String DBTableBame = "Vehicle";
	public static final String TAG = "VehicleDBHelper";
	/**
	 * Both readers extend this query with an optional WHERE clause and their own ORDER BY.
	 */
	private final String strBaseSQL = "SELECT * FROM Vehicle";

	public VehicleDBHelper(Context context) {
		super(context);
	}
	/**
	 * Opens a readable database, delegates to the two-argument overload and closes it; null means
	 * no match.
	 */
	public clsVehicle getVehicle(String pVehicleID) {
		SQLiteDatabase db = this.getReadableDatabase();
		clsVehicle oclsVehicle = getVehicle(pVehicleID, db);
		db.close();
		return oclsVehicle;
	}
	/**
	 * An empty id drops the filter and reads every row in VehicleID order. The loop keeps only the
	 * last row, so the vehicle with the greatest VehicleID is returned. The result is null when
	 * the table is empty. A null id fails at equals. The caller still owns the database.
	 */
	public clsVehicle getVehicle(String pVehicleID, SQLiteDatabase db) {
		clsVehicle oclsVehicle = null;
		String strSql = strBaseSQL;
		String[] args = null;
		if (!pVehicleID.equals("")) {
			strSql += " WHERE VehicleID =?";
			args = new String[] { pVehicleID };
		}
		strSql += " Order by VehicleID";
		Cursor cursor = db.rawQuery(strSql, args);
		if(cursor !=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				oclsVehicle = new clsVehicle(cursor);
			}
		}
		cursor.close();
		return oclsVehicle;
	}
	/**
	 * Unlike getVehicle, this filters on SeriesID, not VehicleID, and an empty SeriesID lists
	 * every vehicle. The result is an empty list, never null, when nothing matches. This method
	 * closes the database it opened.
	 */
	public List<clsVehicle> getVehicles(String pSeriesID) {
		List<clsVehicle> VehicleList = new ArrayList<clsVehicle>();
		SQLiteDatabase db = this.getReadableDatabase();
		String strSql = strBaseSQL;
		String[] args = null;
		if (!pSeriesID.equals("")) {
			strSql += " WHERE SeriesID =?";
			args = new String[] { pSeriesID };
		}
		strSql += " Order by SEQ desc";
		Cursor cursor = db.rawQuery(strSql, args);
		if(cursor !=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				clsVehicle oclsVehicle = new clsVehicle(cursor);
				VehicleList.add(oclsVehicle);
			}
		}
		cursor.close();
		db.close();
		return VehicleList;
	}
	
	
	// 更新記錄 Vehicle
	public boolean modifyVehicleBySoapObject(SoapObject soapObject) {
		Boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// setTransactionSuccessful runs whenever the inner call returns, whatever boolean it
			// gives, because that call swallows its own exceptions. The catch covers failures in
			// the transaction calls here; it ends the transaction if one is still open and closes
			// the database.
			db.beginTransaction();
			result = modifyVehicleBySoapObject(soapObject, db);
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
	
	
	// 更新記錄 Vehicle
	public boolean modifyVehicleBySoapObject(SoapObject so, SQLiteDatabase db) {
		// Defaults to true, so a null record, or a delete for a VehicleID not stored locally,
		// counts as success.
		Boolean result = true;
		Boolean IsDelete = false;
		Cursor cursor = null;
		if(so != null){ 
			try {
				// Only "true", in any letter case, sets the flag; any other text or null leaves
				// the record to be inserted or updated.
				IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(so, "IsDelete"));
				String strVehicleID = SoapParseUtils.GetValue(so, "VehicleID");
				String strSql = "SELECT * FROM Vehicle where VehicleID=?" ;
				cursor = db.rawQuery(strSql, new String[] { String.valueOf(strVehicleID) });

				// Missing row plus no flag inserts; an existing row is updated, or removed when
				// flagged; a missing row with the flag set is skipped. In the else branch,
				// moveToFirst is called again, which leaves the cursor on the matched row for
				// clsVehicle to read.
				if (cursor != null && !cursor.moveToFirst() && !IsDelete) {
					result = InsertVehicleBySoapObject(so, db);
				} else if (cursor != null && cursor.moveToFirst()) {
					if (!IsDelete) {
						result = UpdateVehicleBySoapObject(so, db);
					} else {
						clsVehicle oclsVehicle = new clsVehicle(cursor);
						// As in the Tips path, the delete's own result is passed back to the
						// caller.
						result = DeleteVehicle(oclsVehicle, db); 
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
	
	 
	
	private boolean InsertVehicleBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				FillVehicleBySoapObject(soapObject, cv);
				// SQLite's insert returns -1 on failure, such as a constraint violation, which
				// becomes false here.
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

	private boolean UpdateVehicleBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				String strVehicleID = SoapParseUtils.GetValue(soapObject, "VehicleID"); 
				int iUpdateResult = 0;
				FillVehicleBySoapObject(soapObject, cv);
				// VehicleID comes from the record itself; zero updated rows is reported as false.
				iUpdateResult = db.update(DBTableBame, cv, "VehicleID=?",	new String[] { strVehicleID });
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
	 * Needs a database already open, as supplied by the modify path. Returns true when pVehicle is
	 * null or when no row had that VehicleID, because execSQL gives no row count; only an
	 * exception returns false.
	 */
	public boolean DeleteVehicle(clsVehicle pVehicle, SQLiteDatabase db) {
		boolean result = true;
		if (pVehicle!= null) {
			try {
				db.execSQL("delete from " + DBTableBame + " where VehicleID =?", new Object[] { String.valueOf(pVehicle.getVehicleID()) }); 
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}	

	private void FillVehicleBySoapObject(SoapObject soapObject, ContentValues cv) {
		cv.put("VehicleID", SoapParseUtils.GetValue(soapObject, "VehicleID"));
		cv.put("SeriesID", SoapParseUtils.GetValue(soapObject, "SeriesID"));
		cv.put("VehicleName", SoapParseUtils.GetValue(soapObject, "VehicleName"));
		cv.put("Description", SoapParseUtils.GetValue(soapObject, "Description"));
		cv.put("Photo", SoapParseUtils.GetValue(soapObject, "Photo"));
		cv.put("Motor", SoapParseUtils.GetValue(soapObject, "Motor"));
		// Cyclinder and Displacement use typed getters with 0 and 0.0F as fallbacks, so they are
		// stored as numbers.
		cv.put("Cyclinder", SoapParseUtils.GetIntValue(soapObject, "Cyclinder", 0));
		cv.put("Displacement", SoapParseUtils.GetFloatValue(soapObject, "Displacement", 0.0F));
		cv.put("MaxOutput", SoapParseUtils.GetValue(soapObject, "MaxOutput"));
		cv.put("MaxTorque", SoapParseUtils.GetValue(soapObject, "MaxTorque"));
		cv.put("File", SoapParseUtils.GetValue(soapObject, "File"));
		// Integer.valueOf throws NumberFormatException for null or non-numeric text. The insert
		// and update callers catch it and return false, so one bad SEQ rejects the whole record.
		cv.put("SEQ", Integer.valueOf(SoapParseUtils.GetValue(soapObject, "SEQ")));
		cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
		cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
		cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
		cv.put("DriveType", SoapParseUtils.GetValue(soapObject, "DriveType"));
		cv.put("Transmission", SoapParseUtils.GetValue(soapObject, "Transmission"));
		cv.put("Dimensions", SoapParseUtils.GetValue(soapObject, "Dimensions"));
		cv.put("Wheelbase", SoapParseUtils.GetValue(soapObject, "Wheelbase"));
		cv.put("FuelConsumption", SoapParseUtils.GetValue(soapObject, "FuelConsumption"));
		cv.put("CO2Emission", SoapParseUtils.GetValue(soapObject, "CO2Emission"));
		cv.put("Acceleration", SoapParseUtils.GetValue(soapObject, "Acceleration"));
		cv.put("TopSpeed", SoapParseUtils.GetValue(soapObject, "TopSpeed"));
		cv.put("FileBackPhoto", SoapParseUtils.GetValue(soapObject, "FileBackPhoto"));
	}

	 

}
