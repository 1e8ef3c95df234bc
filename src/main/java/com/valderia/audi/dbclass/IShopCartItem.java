/*
 * Lists the read-only values a cart row exposes: photo, product name and ID, quantity and price.
 */
package com.valderia.audi.dbclass;

public interface IShopCartItem {
	public abstract String getPhoto();

	public abstract String getProductName();

	public abstract String getProductID();

	public abstract int getSalesQty();

	public abstract float getSalesPrice();
}
