/*
 * A cart list that ksoap2 can send as a SOAP array of clsShoppingCart items and Android can pass
 * in a Parcel, with totals summed from its items. Each Get*Amt call computes its value once and
 * caches it until ResetSummary marks the cache stale with -1. Adding or removing items does not
 * clear the cache, so ResetSummary must be called after changes for the totals to follow the
 * items.
 */
package com.valderia.audi.dbclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ShoppingCartList extends ArrayList<clsShoppingCart> implements
		KvmSerializable, Parcelable {
	private static final long serialVersionUID = -4135816841710075870L;

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public ShoppingCartList createFromParcel(Parcel source) {
			return new ShoppingCartList(source);
		}

		@Override
		public ShoppingCartList[] newArray(int size) {
			return new ShoppingCartList[size];
		}

	};

	public ShoppingCartList(Parcel source) {
		// Only the items travel through the parcel. The summary fields are not written, so they
		// start unset and are summed again from the items.
		source.readList(this, clsShoppingCart.class.getClassLoader());
		ResetSummary();
	}

	private float fltTotalAmt;
	private float fltDiscountAmt;
	private float fltPayableAmt;

	public ShoppingCartList() {
		ResetSummary();
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = clsShoppingCart.class;
		info.name = "clsShoppingCart";
		info.setValue(this.get(index));
	}

	@Override
	public void setProperty(int index, Object value) {
		// Inserts at index, shifting later items, instead of replacing the item there.
		this.add(index, (clsShoppingCart) value);
	}

	public void ResetSummary() {
		// -1 marks a value as not yet computed; a real sum of exactly -1 is simply recomputed on
		// each call.
		this.fltTotalAmt = -1;
		this.fltDiscountAmt = -1;
		this.fltPayableAmt = -1;
	}

	public float GetTotalAmt() {
		// Total Amount
		if (this.fltTotalAmt == -1) {
			this.fltTotalAmt = 0;
			for (clsShoppingCart oClsShoppingCart : this) {
				this.fltTotalAmt += oClsShoppingCart.getSubTotalAmt();
			}
		}
		return this.fltTotalAmt;
	}

	public float GetDiscountAmt() {
		if (this.fltDiscountAmt == -1) {
			this.fltDiscountAmt = 0;
			for (clsShoppingCart oClsShoppingCart : this) {
				this.fltDiscountAmt += oClsShoppingCart.getDicountaAmt();
			}
		}
		return this.fltDiscountAmt;
	}

	/**
	 * Builds on the other two sums and fills their caches too. Example: subtotals 100 and 50 with
	 * discounts 10 and 0 give 150 - 10 = 140.
	 */
	public float GetPayableAmt() {
		if (this.fltPayableAmt == -1) {
			this.fltPayableAmt = GetTotalAmt() - GetDiscountAmt();
		}
		return this.fltPayableAmt;
	}

	/**
	 * Returns the first item with that product ID, or null if none matches.
	 */
	public clsShoppingCart getItembyProductID(String productID) {
		Iterator<clsShoppingCart> iterator = iterator();
		while (iterator.hasNext()) {
			clsShoppingCart oClsShoppingCart = iterator.next();
			if (oClsShoppingCart.getProductID().equals(productID)) {
				return oClsShoppingCart;
			}
		}
		return null;
	}

	/**
	 * Matches each item's own getIndex value, not its position in the list; returns null if none
	 * matches.
	 */
	public clsShoppingCart getItembyIndex(int index) {
		Iterator<clsShoppingCart> iterator = iterator();
		while (iterator.hasNext()) {
			clsShoppingCart oClsShoppingCart = iterator.next();
			if (oClsShoppingCart.getIndex() == index) {
				return oClsShoppingCart;
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the items are written; the matching constructor reads them back and resets the
		// cached sums.
		dest.writeList(this);
	}
}
