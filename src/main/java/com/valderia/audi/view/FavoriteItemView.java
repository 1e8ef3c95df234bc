/*
 * Shows one favourite product as a row with its name, an optional thumbnail and a delete button.
 * The adapter creates the row with the shared product list. setData binds a product, and SetView
 * renders it and attaches a delete listener. A successful delete removes the product from that
 * list, hands the list back to the adapter and asks it to redraw.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.adapter.FavoriteProductAdapter;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.util.List;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

/**
 *this view is for display products information
 */
public class FavoriteItemView extends RelativeLayout {

	private Context mContext;

	/**
	 * This list is shared with the adapter, and the delete listeners remove items from it
	 * directly.
	 */
	private List<clsProduct> mocolProduct;

	private clsProduct mclsProduct;

	private TextView txtProductName;
	private Button btnDeleteFavorite;
	private ValderiaImageView imgPhoto;

	private ImageCache mImageCache;

	private String mPhotoPath;
	private String mPhotoUrl;

	private FavoriteProductAdapter mAdapter;

	private String mUserID;

	public FavoriteItemView(Context context, FavoriteProductAdapter pAdapter,
			List<clsProduct> pocolProduct) {
		super(context);
		this.mContext = context;
		this.mAdapter = pAdapter;
		this.mocolProduct = pocolProduct;

		findView();
	}

	/**
	 * This constructor leaves mAdapter and mocolProduct null, so a row built this way has no list
	 * or adapter for the delete handler to update.
	 */
	public FavoriteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		findView();
	}

	/**
	 * findViews
	 */
	private void findView() {
		LayoutInflater.from(mContext).inflate(R.layout.view_favorite_item,
				this);
		txtProductName = (TextView) findViewById(R.id.txtProductName);
		btnDeleteFavorite = (Button) findViewById(R.id.btnDeleteFavorite);
		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
	}

	/**
	 * 
	 * @param pclsProduct
	 * @param pPhotoRootPath
	 *            photo path
	 * @param pPhotoDownRootPath
	 *            photo download url
	 * @param pImageCache
	 */
	public void setData(clsProduct pclsProduct, String pPhotoRootPath,
			String pPhotoDownRootPath, ImageCache pImageCache) {

		mclsProduct = pclsProduct;
		// setViewStatus runs before SetView, which reads the image view's status to decide whether
		// to load the photo.
		imgPhoto.setViewStatus();
		this.mImageCache = pImageCache;
		this.mPhotoPath = pPhotoRootPath;
		this.mPhotoUrl = pPhotoDownRootPath;
		SetView();
	}

	/**
	 * Set View
	 */
	public void SetView() {

		txtProductName.setText(mclsProduct.getProductName());
		// No load happens while the image view reports "3". An empty photo name hides the image
		// entirely instead of showing the nophoto default.
		if (!imgPhoto.getStatus().equals("3")) {
			String strPhoto = mclsProduct.getPhoto();

			if (!TextUtils.isEmpty(strPhoto)) {
				imgPhoto.setVisibility(View.VISIBLE);
				imgPhoto.setDefaultImage(R.drawable.nophoto);
				int widthSize = DisplayUtils.getScaledValue(50);
				int heightSize = DisplayUtils.getScaledValue(50);
				// The thumbnail is a 50 by 50 square, scaled for the display.
				imgPhoto.setImageViewSize(widthSize, heightSize);
				imgPhoto.setAsyn(true);
				imgPhoto.setAnimation(true);
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null,
						mImageCache);
			} else {
				imgPhoto.setVisibility(View.GONE);
			}
		}

		// A new listener is built on each bind and captures this product and list, so a reused row
		// deletes the product it currently shows.
		btnDeleteFavorite
				.setOnClickListener(new deleteFavoriteClickListener(
						mocolProduct, mclsProduct));
	}

	/**
	 * get current clsProduct
	 * 
	 * @return
	 */
	public clsProduct getClsProduct() {
		return mclsProduct;
	}

	/**
	 * 便于重用，清除上一次的文字与图
	 */
	public void clear() {
		txtProductName.setText("");
		imgPhoto.LoadImgFromRes(0);
	}

	/**
	 * 释放多余内存: 文字设为空，图片释放
	 */
	public void DestroyView() {
		txtProductName.setText("");
		imgPhoto.DestoryImageView();
	}

	public class deleteFavoriteClickListener implements View.OnClickListener {

		private List<clsProduct> mocolProduct;
		private clsProduct mClsProduct;

		public deleteFavoriteClickListener(List<clsProduct> pocolProducts,
				clsProduct pClsProduct) {
			this.mocolProduct = pocolProducts;
			this.mClsProduct = pClsProduct;
		}

		@Override
		public void onClick(View v) {

			// The user ID is read at click time rather than at bind time, so a login made after
			// the row was drawn is picked up.
			mUserID = UserKeeper.checkUserLogin(mContext);
			if (SystemMethod.deleteFavorite(mContext, mUserID, mClsProduct.getProductID())) {
				// The list changes only after deleteFavorite reports success. remove(Object) drops
				// the first entry equal to the product.
				mocolProduct.remove(mClsProduct);
				mAdapter.setcolProducts(mocolProduct);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

}
