/*
 * Shows favourite products in a list view, one FavoriteItemView per row, with photos from a
 * ProductInfo folder under the app's file root and a matching remote base, loaded through the
 * image cache inherited from BasicAdapter. Each new row receives this adapter and the current
 * product list object, so rows and adapter share that list. getView keeps a recycled row only when
 * it already holds the same product ID; otherwise it destroys it and builds a fresh one.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.view.FavoriteItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class FavoriteProductAdapter extends BasicAdapter
{

	private List<clsProduct> mocolProduct;
	private Context mContext;

	private String mPhotoPath;
	private String mPhotoUrl;

	public FavoriteProductAdapter(Context pContext,
			List<clsProduct> pocolProducts)
	{
		mContext = pContext;
		mocolProduct = pocolProducts;
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "ProductInfo/";
		mPhotoUrl = "http://files.example/ProductInfo/";
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no row is requested and getItem is never reached.
		return mocolProduct != null ? mocolProduct.size() : 0;
	}

	@Override
	public clsProduct getItem(int position)
	{
		return mocolProduct.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FavoriteItemView holder;

		clsProduct oItem = mocolProduct.get(position);
		if (convertView != null)
		{
			FavoriteItemView oProductListItemView = (FavoriteItemView) convertView;
			clsProduct oClsProduct = oProductListItemView.getClsProduct();
			// Matching on product ID rather than position means a row whose product moved to
			// another position is still kept and only redrawn through SetView.
			if (!oClsProduct.getProductID().equals(oItem.getProductID()))
			{
				oProductListItemView.DestroyView();
				holder = new FavoriteItemView(mContext, this, mocolProduct);
				holder.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);
			}
			else
			{
				oProductListItemView.SetView();
				holder =  oProductListItemView;
			}
		}
		else
		{
			holder = new FavoriteItemView(mContext, this, mocolProduct);
			holder.setData(oItem, mPhotoPath, mPhotoUrl, imageCache);
		}
		return holder;

	}

	public List<clsProduct> getcolProducts()
	{
		return mocolProduct;
	}

	public void setcolProducts(List<clsProduct> pocolProdcut)
	{
		// Only swaps the reference: rows built afterwards get the new list, while rows already
		// built keep the list object they were constructed with.
		mocolProduct = pocolProdcut;
	}

}
