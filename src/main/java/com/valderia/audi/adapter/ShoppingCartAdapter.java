/*
 * Feeds a list view with shopping-cart rows, each a ShoppingCartItemView bound to one
 * clsShoppingCart, a local product-image folder, a remote product-image base address, the
 * inherited imageCache and the owning ShoppingCartView. setListData swaps the backing list and
 * asks the list view to redraw.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.view.ShoppingCartItemView;
import com.valderia.audi.view.ShoppingCartView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class ShoppingCartAdapter extends BasicAdapter {
	public static String TAG = "ShoppingCartAdapter";
	
	private List<clsShoppingCart> mocolShoppingCart;

	private ShoppingCartView moShoppingCartView;
	private String mProductRootPath;
	private String mProductDownLoadPath;

	private Context mContext;

	public ShoppingCartAdapter(Context context,
			List<clsShoppingCart> pocolShoppingCart,
			ShoppingCartView pShoppingCartView) {
		// Local images sit under the app file root plus ProductInfo/, the same folder name that
		// ends the remote base below.
		mProductRootPath = FileUtils.getFileRootDir(context) + "ProductInfo/";
		mProductDownLoadPath = "http://shop.vendor.example/ProductInfo/";
		mContext = context;

		// A null list becomes an empty ShoppingCartList, so the adapter starts from a non-null
		// list.
		if (pocolShoppingCart != null)
			this.mocolShoppingCart = pocolShoppingCart;
		else
			this.mocolShoppingCart = new ShoppingCartList();

		moShoppingCartView = pShoppingCartView;
	}

	@Override
	public int getCount() {
		if (mocolShoppingCart != null)
			return mocolShoppingCart.size();
		else
			return 0;
	}

	@Override
	public clsShoppingCart getItem(int position) {
		return mocolShoppingCart.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both branches build a new ShoppingCartItemView; a recycled convertView is only logged and
	 * torn down with DestroyView, never returned again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		clsShoppingCart oItem = mocolShoppingCart.get(position);
		ShoppingCartItemView holder;

		if (convertView != null) {
			ShoppingCartItemView oShoppingCartItemView = (ShoppingCartItemView) convertView;
			clsShoppingCart oclsData = oShoppingCartItemView
					.getoclsShoppingCart();
			Log.v(TAG, ">>>>>>>>>>Destroy View " + oclsData.getProductID()
					+ "  New ID:" + oItem.getProductID());
			oShoppingCartItemView.DestroyView();
			holder = new ShoppingCartItemView(mContext);
			holder.setData(oItem, mProductRootPath, mProductDownLoadPath,
					imageCache, moShoppingCartView);
		} else {
			holder = new ShoppingCartItemView(mContext);
			holder.setData(oItem, mProductRootPath, mProductDownLoadPath,
					imageCache, moShoppingCartView);
			Log.v(TAG, "Create:" + oItem.getProductID());
		}
		return holder;
	}

	/**
	 * Keeps the caller's list by reference and calls notifyDataSetChanged so rows are requested
	 * again; a null list makes getCount report 0.
	 */
	public void setListData(List<clsShoppingCart> pocolShoppingCart) {
		this.mocolShoppingCart = pocolShoppingCart;
		this.notifyDataSetChanged();
	}

}
