/*
 * Reads and writes rows of the Favorite table, each row identified by a user ID and product ID
 * pair. Most operations come in two forms. One opens a database from the inherited helper,
 * delegates, and closes it. The other takes a SQLiteDatabase owned by the caller and leaves it
 * open, so several calls can share one connection or transaction. Lookups append WHERE conditions
 * only for non-empty filter strings, and build each result row through the clsFavorite cursor
 * constructor. Writes copy an object's fields into ContentValues through FillFavorite.
 */
package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.clsFavorite;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.dbhelper.DatabaseHelper;

public class FavoriteDBHelper extends DatabaseHelper {
    public static final String TAG = FavoriteDBHelper.class.getSimpleName();
    public static final String DBTableBame = "Favorite";
    /**
     * Every query starts from this unfiltered select. Filters and ordering are appended as SQL
     * text, while filter values are bound through ? placeholders.
     */
    private final String strBaseSQL = "SELECT * FROM " + DBTableBame;

    public FavoriteDBHelper(Context context) {
        super(context);
    }

    /**
     * This overload owns its connection: it opens a readable database for this single lookup and
     * closes it before returning.
     */
    public clsFavorite getFavorite(String pUserID) {
        SQLiteDatabase db = this.getReadableDatabase();
        clsFavorite oclsFavoriten = getFavorite(pUserID, db);
        db.close();
        return oclsFavoriten;
    }

    /**
     * An empty pUserID drops the filter, so every row is read. A null pUserID throws on equals.
     * Each matching row is built in turn and only the last one is kept, so with descending UserID
     * order the row with the smallest UserID wins. For example, rows for users "B" then "A" return
     * "A". The method returns null when nothing matches, and the db stays open.
     */
    public clsFavorite getFavorite(String pUserID, SQLiteDatabase db) {
        clsFavorite oclsFavorite = null;
        String strSql = strBaseSQL;
        String[] args = null;
        if (!pUserID.equals("")) {
            strSql += " WHERE UserID =?";
            args = new String[]{pUserID};
        }
        strSql += " Order by UserID desc";
        // args stays null when no filter was added, which rawQuery accepts for a statement without
        // placeholders.
        Cursor cursor = db.rawQuery(strSql, args);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                oclsFavorite = new clsFavorite(cursor);
            }
        }
        cursor.close();
        return oclsFavorite;
    }


    /**
     * Same open, delegate and close pattern as the single-key lookup, but matching a user and
     * product pair.
     */
    public clsFavorite getFavorite(String pUserID, String pProductID) {
        SQLiteDatabase db = this.getReadableDatabase();
        clsFavorite oclsFavoriten = getFavorite(pUserID, pProductID, db);
        db.close();
        return oclsFavoriten;
    }

    /**
     * Each non-empty argument adds one condition: the first uses WHERE and a later one joins with
     * "and". So ("u1", "p9") gives WHERE UserID =? and ProductID =? with args [u1, p9], and two
     * empty strings select every row. There is no ORDER BY, so when several rows match, the one
     * returned follows SQLite's row order.
     */
    public clsFavorite getFavorite(String pUserID, String pProductID, SQLiteDatabase db) {
        clsFavorite oclsFavorite = null;
        String strSql = strBaseSQL;
        List<String> args = new ArrayList<String>();
        if (!pUserID.equals("")) {
            strSql += " WHERE UserID =?";
            args.add(pUserID);
        }
        if (!pProductID.equals("")) {
            strSql += (args.isEmpty() ? " WHERE" : " and") + " ProductID =?";
            args.add(pProductID);
        }
        // An empty argument list becomes a zero-length array, which matches a query that has no
        // placeholders.
        Cursor cursor = db.rawQuery(strSql, args.toArray(new String[0]));
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                oclsFavorite = new clsFavorite(cursor);
            }
        }
        cursor.close();
        return oclsFavorite;
    }

    /**
     * 取得該會員所有最愛
     *
     * @param pUserID 會員ID
     * @return 最愛明細List
     */
    public List<clsFavorite> getFavorites(String pUserID) {
        // Unlike the single lookups, every matching row is kept, newest first by CreateDateTime.
        // An empty user ID lists favorites for all users, and no match gives an empty list rather
        // than null.
        List<clsFavorite> FavoriteList = new ArrayList<clsFavorite>();
        SQLiteDatabase db = this.getReadableDatabase();


        String strSql = strBaseSQL;
        String[] args = null;
        if (!pUserID.equals("")) {
            strSql += " WHERE UserID =?";
            args = new String[]{pUserID};
        }
        strSql += " Order by CreateDateTime desc";
        Cursor cursor = db.rawQuery(strSql, args);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                FavoriteList.add(new clsFavorite(cursor));
            }
        }
        cursor.close();
        db.close();

        return FavoriteList;
    }

    /**
     * Opens a writable database only for this insert. Use the two-argument form to insert inside a
     * caller's transaction.
     */
    public boolean addFavorite(clsFavorite pClsFavorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean oResult = addFavorite(pClsFavorite, db);
        db.close();
        return oResult;
    }

    /**
     * Returns false for a null favorite or db, when insert reports -1, or when anything throws.
     * Exceptions are printed and swallowed, not propagated.
     */
    public boolean addFavorite(clsFavorite pClsFavorite, SQLiteDatabase db) {

        boolean result = false;
        if (pClsFavorite == null || db == null) {
            return result;
        } else {
            try {
                // 建立ContentValues物件
                ContentValues cv = new ContentValues();
                FillFavorite(pClsFavorite, cv);
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails,
                // including on a constraint conflict.
                if (db.insert(DBTableBame, null, cv) != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    /**
     * 更新對應資料。
     *
     * @param pClsFavorite  最愛明細Class。
     * @param db            SQLiteDatabase物件。
     * @return 更新結果。
     */
    public boolean UpdateFavorite(clsFavorite pClsFavorite, SQLiteDatabase db) {
        // 回傳值
        boolean result = false;
        if (pClsFavorite == null || db == null) {
            return result;
        } else {
            try {
                // 建立ContentValues物件
                ContentValues cv = new ContentValues();
                // Matched by UserID and ProductID. True means update changed at least one row.
                String strUserID = pClsFavorite.getUserID();
                // FillFavorite also writes UserID and ProductID, so the key columns are rewritten
                // with the same values they are matched on. In effect, only CreateDateTime
                // changes.
                FillFavorite(pClsFavorite, cv);
                // 更新資料
                if (db.update(DBTableBame, cv, "UserID=? and ProductID=?", new String[]{strUserID, pClsFavorite.getProductID()}) > 0) {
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
     * 刪除指定最愛。
     *
     * @param pClsFavorite 最愛明細Class。
     * @return 刪除結果。
     */
    public boolean DeleteFavorite(clsFavorite pClsFavorite) {
        // Opens a writable database for this one delete and closes it afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean oResult = DeleteFavorite(pClsFavorite, db);
        db.close();
        return oResult;

    }

    /**
     * 刪除指定最愛。
     *
     * @param pFavorite 最愛明細Class。
     * @param db        SQLiteDatabase物件。
     * @return 刪除結果。
     */
    public boolean DeleteFavorite(clsFavorite pFavorite, SQLiteDatabase db) {
        // Starts as success. A null favorite returns true without deleting anything, and a pair
        // with no stored row also reports true, because execSQL gives no affected-row count. Only
        // an exception yields false.
        boolean result = true;
        if (pFavorite == null) {
            return result;
        } else {
            try {

                db.execSQL("delete from " + DBTableBame + " where "
                        + "UserID =? and ProductID =?", new Object[]{pFavorite.getUserID(), pFavorite.getProductID()});

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    /**
     * 將clsFavorite資料填入ContentValues
     *
     * @param oclsFavorite 最愛明細Class。
     * @param cv           ContentValues物件。
     */
    private void FillFavorite(clsFavorite oclsFavorite, ContentValues cv) {
        // UserID and ProductID together are the values that UpdateFavorite and DeleteFavorite
        // match rows on.
        cv.put("UserID", oclsFavorite.getUserID());
        cv.put("ProductID", oclsFavorite.getProductID());
        cv.put("CreateDateTime", oclsFavorite.getCreateDateTime());
    }
}
