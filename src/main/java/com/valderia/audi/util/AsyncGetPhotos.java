/*
 * Fetches a product's photos behind a progress dialog and opens them in a PhotoFragment over the
 * current screen. It starts from the product's cached photos and replaces them on the product with
 * the downloaded set only when that set is non-empty. onPostExecute then chooses between an alert
 * and jumpPhotos.
 */
package com.valderia.audi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsPhoto;
import com.valderia.audi.dbclass.clsProduct;
import com.valderia.audi.fragment.PhotoFragment;
import com.valderia.audi.webservice.PhotoWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class AsyncGetPhotos extends AsyncTask<String, Integer, Boolean> {
	private Context mContext;
	private String mProductID;
	private List<clsPhoto> mPhotoList;
	private clsProduct mclsProductInfo;
	private String mCurFragmentTag;
	private ProgressDialog mProgressDialog;

	public AsyncGetPhotos(Context context, clsProduct clsProductInfo,
			String curFragmentTag) {
		super();
		mContext = context;
		mCurFragmentTag = curFragmentTag;
		mclsProductInfo = clsProductInfo;
		mProductID = mclsProductInfo.getProductID();
		// Cached photos, which stay in use when offline or when the server throws.
		mPhotoList = mclsProductInfo.getcolPhotos();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getString(R.string.downloadinfo));
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stays false only when offline; a server failure still returns true.
		Boolean blnResult = false;

		// 3 = no network available
		if (NetworkUtils.getNetWorkState(mContext) != 3) {
			try {
				// The field takes the download as is, even when it is null or empty, while the
				// product keeps its old list in that case.
				mPhotoList = new PhotoWSHelper(mContext)
						.getPhotos(mProductID);
				if (mPhotoList != null && mPhotoList.size() > 0) {
					mclsProductInfo.setcolPhotos(mPhotoList);
				}
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			blnResult = true;
		}

		return blnResult;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// Offline with no cached photos, this shows no_netword_update; offline with cached photos,
		// it falls through and opens them. Online, an empty result shows msg004, for example when
		// a download returns zero photos.
		if (((mPhotoList == null || mPhotoList.isEmpty())) && !result) {
			DialogUtils.showAlertDialog(mContext,
					mContext.getString(R.string.no_netword_update), null);
		} else {
			if (mPhotoList == null || mPhotoList.isEmpty()) {
				DialogUtils.showAlertDialog(mContext,
						mContext.getString(R.string.msg004), null);

			} else {
				jumpPhotos();
			}
		}
	}

	public void jumpPhotos() {
		FragmentManager oFragmentManager = ((NavActivity) mContext)
				.getSupportFragmentManager();
		FragmentTransaction ft = oFragmentManager.beginTransaction();
		FragmentAnimUtils.setLayerAnim(ft);
		PhotoFragment oPhotoFragment = new PhotoFragment();
		Bundle oArguments = new Bundle();
		oArguments.putParcelableArrayList("PhotoList",
				(ArrayList<? extends Parcelable>) mPhotoList);
		oPhotoFragment.setArguments(oArguments);
		ft.add(R.id.fragmentLayout, oPhotoFragment);

		Fragment curFragment = oFragmentManager
				.findFragmentByTag(mCurFragmentTag);
		// The previous screen is hidden, not removed, when its tag is found. The back stack entry
		// lets Back return to it.
		if (curFragment != null) {
			ft.hide(curFragment);
		}
		ft.addToBackStack("");
		ft.commit();
	}
}
