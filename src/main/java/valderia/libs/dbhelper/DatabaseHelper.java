package valderia.libs.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import valderia.libs.dbclass.clsUpdateDateTime;

/**
 * Opens the app database named by setOptions. The tables come with the prebuilt database that
 * DBManager copies from the raw resource, so onCreate and onUpgrade add nothing. The table
 * UpdateDateTime keeps one row per update type with the newest UpdateDateTime seen for it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DBVersion = 1;
	static String mDBName;
	static int mRawResId;

	/**
	 * Must run before any DatabaseHelper or DBManager is built.
	 */
	public static void setOptions(String pDBName, int pRawResId) {
		mDBName = pDBName;
		mRawResId = pRawResId;
	}

	public DatabaseHelper(Context context) {
		super(context, mDBName, null, DBVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns "" when no date is stored for the type.
	 */
	public String getUpdateDate(String pUpdateType) {
		SQLiteDatabase db = this.getReadableDatabase();
		String strResult = getUpdateDate(db, pUpdateType);
		db.close();
		return strResult;
	}

	/**
	 * Sets the stored date on every entry that has one; the others keep their value.
	 */
	public void getUpdateDate(HashMap<String, clsUpdateDateTime> pcolUpdateDateTime) {
		SQLiteDatabase db = this.getReadableDatabase();
		for (clsUpdateDateTime oUpdateDateTime : pcolUpdateDateTime.values()) {
			String strDate = getUpdateDate(db, oUpdateDateTime.getUpdateType());
			if (!strDate.equals(""))
				oUpdateDateTime.setUpdateDateTime(strDate);
		}
		db.close();
	}

	private String getUpdateDate(SQLiteDatabase db, String pUpdateType) {
		String strResult = "";
		Cursor cursor = db.rawQuery("SELECT UpdateDateTime FROM UpdateDateTime WHERE UpdateType =?",
				new String[] { pUpdateType });
		if (cursor.moveToFirst() && !cursor.isNull(0))
			strResult = cursor.getString(0);
		cursor.close();
		return strResult;
	}

	/**
	 * Writes through the caller's database, inside its transaction; db is neither committed nor
	 * closed here.
	 */
	public void setUpdateDate(SQLiteDatabase db, String pUpdateType, String pUpdateDateTime) {
		ContentValues cv = new ContentValues();
		cv.put("UpdateType", pUpdateType);
		cv.put("UpdateDateTime", pUpdateDateTime);
		if (db.update("UpdateDateTime", cv, "UpdateType=?", new String[] { pUpdateType }) == 0)
			db.insert("UpdateDateTime", null, cv);
	}

	/**
	 * Inserts or updates the row of table whose idColumn holds id, or deletes it when isDelete,
	 * through the caller's database. A delete of a row that is not stored returns true.
	 */
	protected boolean modifyRow(SQLiteDatabase db, String table, String idColumn, String id,
			boolean isDelete, ContentValues cv) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM " + table + " WHERE " + idColumn + "=?", new String[] { id });
		try {
			if (!cursor.moveToFirst()) {
				return isDelete || db.insert(table, null, cv) != -1;
			}
			if (!isDelete) {
				return db.update(table, cv, idColumn + "=?", new String[] { id }) > 0;
			}
			db.delete(table, idColumn + "=?", new String[] { id });
			return true;
		} finally {
			cursor.close();
		}
	}
}
