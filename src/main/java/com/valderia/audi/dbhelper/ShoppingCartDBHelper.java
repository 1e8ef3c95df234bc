/*
 * Stores the shopping cart as rows of the ShoppingCart table, matched by ProductID, with CIndex,
 * product details, prices, SalesQty and UpdateDateTime. Each public method opens its own database,
 * runs one statement, and closes it. Most delegate to private overloads that take the open db. A
 * full update leaves SalesQty untouched, while UpdateShoppingQty changes only SalesQty, so
 * quantity and product details are written by separate paths.
 */
package com.valderia.audi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsShoppingCart;

import valderia.libs.dbhelper.DatabaseHelper;

public class ShoppingCartDBHelper extends DatabaseHelper {
	public static final String TAG = ShoppingCartDBHelper.class.getSimpleName();
	private final String strBaseSQL = "SELECT * FROM ShoppingCart";
	public ShoppingCartDBHelper(Context context) {
		super(context);
	}

	/**
	 * Reads with moveToFirst and a do-while so each row is read once, and an empty table returns
	 * an empty list. There is no ORDER BY, so rows come back in SQLite's own order.
	 */
	public ShoppingCartList getShoppingCart() {
		ShoppingCartList ocolShoppingCart = new ShoppingCartList();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM ShoppingCart", null);
		if (cursor.moveToFirst()) {
			do {
				ocolShoppingCart.add(new clsShoppingCart(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ocolShoppingCart;
	}

	public boolean addShoppingCart(clsShoppingCart shoppingCart) {

		SQLiteDatabase db = this.getWritableDatabase();
		boolean oResult = addShoppingCart(shoppingCart, db);
		db.close();
		return oResult;
	}

	private boolean addShoppingCart(clsShoppingCart shoppingCart,
			SQLiteDatabase db) {
		boolean result = false;
		if (shoppingCart == null || db == null) {
			return result;
		} else {
			try {
				// 建立ContentValues物件
				ContentValues cv = new ContentValues();
				// Passing true includes SalesQty, so a new row starts with the quantity the object
				// holds.
				FillValues(shoppingCart, cv, true);
				if (db.insert("ShoppingCart", null, cv) != -1) {
					result = true;
				} else {
					result = false;
				}

			} catch (Exception e) {
				// 有任何錯誤則傳回false。
				e.getMessage();

				e.printStackTrace();
				result = false;
			}
			return result;
		}
	}

	public boolean updateShoppingCart(clsShoppingCart oclsShoppingCart) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean oResult = updateShoppingCart(oclsShoppingCart, db);
		db.close();
		return oResult;
	}

	/**
	 * Sets SalesQty on every row with this ProductID and returns false when none exists. Any int,
	 * including zero or a negative value, is stored as given.
	 */
	public boolean UpdateShoppingQty(String productID, int pShopQty) {
		boolean result;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// 建立ContentValues物件
			ContentValues cv = new ContentValues();
			cv.put("SalesQty", pShopQty);
			// 更新資料
			if (db.update("ShoppingCart", cv, "ProductID=?",
					new String[] { productID }) > 0) {
				result = true;
			} else {
				result = false;
			}

		} catch (Exception e) {
			// 有任何錯誤則傳回false。
			e.printStackTrace();
			result = false;
		}
		db.close();
		return result;
	}

	private boolean updateShoppingCart(clsShoppingCart oclsShoppingCart,
			SQLiteDatabase db) {
		// 回傳值
		boolean result = false;
		if (oclsShoppingCart == null || db == null) {
			return result;
		} else {
			try {
				// 建立ContentValues物件
				ContentValues cv = new ContentValues();
				// Passing false leaves SalesQty out of the values, so a full update keeps the
				// stored quantity.
				FillValues(oclsShoppingCart, cv, false);
				// 更新資料
				if (db.update("ShoppingCart", cv, "ProductID=?",
						new String[] { oclsShoppingCart.getProductID() }) > 0) {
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

	public boolean delShoppingCart(String productID) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean oResult = delShoppingCart(productID, db);
		db.close();
		return oResult;
	}

	/**
	 * Returns true whenever no exception occurs, whether or not any row was deleted, because the
	 * delete count is ignored.
	 */
	private boolean delShoppingCart(String productID, SQLiteDatabase db) {
		try {
			// 未指定商品時清空整個購物車
			if (productID == null || productID.equals("")) {
				// An empty where clause with no arguments removes every row in the table.
				db.delete("ShoppingCart", "", null);
			} else {
				db.delete("ShoppingCart", "ProductID=?",
						new String[] { productID });
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * 將clsShoppingCart資料填入ContentValues
	 *
	 * @param oclshoppingCart
	 *            clsShoppingCart物件。
	 * @param cv
	 *            ContentValues物件。
	 */
	private void FillValues(clsShoppingCart oclshoppingCart, ContentValues cv,
			Boolean IsIncludeQty) {
		// CIndex is written on both insert and update, so a full update can also change the stored
		// index value.
		cv.put("CIndex", oclshoppingCart.getIndex());
		cv.put("ProductID", oclshoppingCart.getProductID());
		cv.put("ProductName", oclshoppingCart.getProductName());
		cv.put("Description", oclshoppingCart.getDescription());
		cv.put("Unit", oclshoppingCart.getUnit());
		cv.put("Photo", oclshoppingCart.getPhoto());
		cv.put("SalesPrice", oclshoppingCart.getSalesPrice());
		cv.put("Price", oclshoppingCart.getPrice());
		if (IsIncludeQty) {
			cv.put("SalesQty", oclshoppingCart.getSalesQty());
		}
		cv.put("UpdateDateTime", oclshoppingCart.getUpdateDateTime());
	}
}
