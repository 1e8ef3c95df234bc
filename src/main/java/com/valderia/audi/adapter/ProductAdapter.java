/*
 * Lists products, one ProductItemView per row, with photos from a ProductInfo folder under the
 * app's file root and a matching remote base, loaded through the image cache inherited from
 * BasicAdapter. A recycled row that already holds the same product ID is only reloaded; any other
 * recycled row is destroyed and a new view is filled with setData. Here setData takes the cache
 * before the two paths, the reverse of the favourite, news and series rows.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.view.ProductItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class ProductAdapter extends BasicAdapter
{

	private List<clsProduct> mocolProduct;
	private Context mContext;

	private String mPhotoPath;
	private String mPhotoUrl;

	public ProductAdapter(Context pContext, List<clsProduct> pocolProducts)
	{
		mContext = pContext;
		mocolProduct = pocolProducts;
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "ProductInfo/";
		mPhotoUrl = "http://files.example/ProductInfo/";
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getView and getItem are never called on it.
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
		ProductItemView itemView;

		clsProduct oItem = mocolProduct.get(position);
		if (convertView != null)
		{
			ProductItemView oProductListItemView = (ProductItemView) convertView;

			clsProduct oClsProduct = oProductListItemView
					.getoclsProduct();
			// Example: a recycled row for product A asked to show product B is destroyed and
			// rebuilt; asked for product A, it only reloads.
			if (!oClsProduct.getProductID().equals(
					oItem.getProductID()))
			{
				oProductListItemView.DestroyView();
				itemView = new ProductItemView(mContext);
				itemView.setData(oItem, imageCache, mPhotoPath, mPhotoUrl);
			}
			else
			{
				oProductListItemView.ReloadView();
				itemView = oProductListItemView;

			}
		}
		else
		{
			itemView = new ProductItemView(mContext);
			itemView.setData(oItem, imageCache, mPhotoPath, mPhotoUrl);
		}

		return itemView;

	}

	public List<clsProduct> getcolProducts()
	{
		return mocolProduct;
	}

	public void setcolProducts(List<clsProduct> pocolProdcut)
	{
		// Only swaps the reference; notifyDataSetChanged is needed for the list to redraw.
		mocolProduct = pocolProdcut;
	}

}
