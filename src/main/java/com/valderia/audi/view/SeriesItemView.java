/*
 * Shows one series photo in a ValderiaImageView. setData stores the series, the image cache and
 * the local and download root paths, then calls SetView. SetView loads the named photo
 * asynchronously at a scaled 320x100 size, or hides the image when the series has no photo name.
 * clear and DestroyView pass straight to the image view's reset and teardown methods.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsSeries;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class SeriesItemView extends RelativeLayout {

	private Context mContext;
	private ValderiaImageView imgPhoto;
	private clsSeries mClsSeries;
	private ImageCache mImageCache;
	private String mPhotoPath;
	private String mPhotoUrl;

	public SeriesItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	public SeriesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_parent_series_item,
				this);
		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
	}

	public void setData(clsSeries pclsSeries, String pPhotoRootPath,
			String pPhotoDownRootPath, ImageCache pImageCache) {
		mClsSeries = pclsSeries;
		// Runs before SetView, which reads getStatus() and skips all loading while it equals "3".
		imgPhoto.setViewStatus();
		mImageCache = pImageCache;
		mPhotoPath = pPhotoRootPath;// 圖片存放資料夾
		mPhotoUrl = pPhotoDownRootPath;// 圖片下載路徑
		SetView();
	}

	public void SetView() {
		// getStatus() must not return null, since equals is called on it. When it equals "3"
		// neither the load nor the hide runs.
		if (!imgPhoto.getStatus().equals("3")) {
			String strPhoto = mClsSeries.getPhoto();
			if (!TextUtils.isEmpty(strPhoto)) {
				imgPhoto.setVisibility(View.VISIBLE);
				imgPhoto.setDefaultImage(R.drawable.nophoto);
				// Both sizes go through DisplayUtils.getScaledValue, so the 320 by 100 base is
				// adapted to the screen.
				int newiconWidth = DisplayUtils.getScaledValue(320);
				int newiconHeight = DisplayUtils.getScaledValue(100);
				imgPhoto.setImageViewSize(newiconWidth, newiconHeight);
				imgPhoto.setAsyn(true);
				imgPhoto.setAnimation(true);
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null,
						mImageCache);
			} else {
				// A series with no photo hides the image; the branch above shows it again.
				imgPhoto.setVisibility(View.GONE);
			}
		}
	}

	public clsSeries getClsSeries() {
		return mClsSeries;
	}

	public void clear() {
		imgPhoto.LoadImgFromRes(0);

	}

	public void DestroyView() {
		imgPhoto.DestoryImageView();
	}

}
