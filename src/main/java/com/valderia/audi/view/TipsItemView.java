/*
 * Item view that shows one tip's photo in a 40-by-40 scaled image view, loaded asynchronously from
 * the given local path or URL through a shared ImageCache.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsTips;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

/**
 * Tips显示图片
 */
public class TipsItemView extends RelativeLayout {
	
	private clsTips moclsTips;
	/**
	 * TipsPhoto
	 */
	private ValderiaImageView imgPhoto;
	
	private Context mContext;
	private ImageCache mImageCache;
	private String mPhotoPath;
	private String mPhotoUrl;

	public TipsItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_tips_item, this);
		imgPhoto = (ValderiaImageView)findViewById(R.id.imgPhoto);
		imgPhoto.setAsyn(true);
	}


	public void setData(clsTips oclsTips, ImageCache oImageCache, String pPhotoPath, String pPhotoUrl){
		moclsTips = oclsTips;
		mImageCache = oImageCache;
		mPhotoPath = pPhotoPath;
		mPhotoUrl  = pPhotoUrl;
		// Resets the image view's status before ReloadView checks it, so a reused view loads the
		// new tip's photo.
		imgPhoto.setViewStatus();
		ReloadView();
	}
	public void ReloadView(){
		// Skips loading when the image view already reports status "3"; otherwise it sizes the
		// view and starts an animated asynchronous load.
		if (!imgPhoto.getStatus().equals("3")){
			int width = DisplayUtils.getScaledValue(40);
			int height = DisplayUtils.getScaledValue(40);
			imgPhoto.setImageViewSize(width, height);
			imgPhoto.setAsyn(true);
			imgPhoto.setAnimation(true);
			imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, moclsTips.getPhoto(), null, mImageCache);
		}
	}
	
	public void clear() {
		// Clears the image by loading resource 0.
		imgPhoto.LoadImgFromRes(0);
	}
	
	public void DestroyView(){
		imgPhoto.DestoryImageView();
	}
	
	public clsTips getoclsTips(){
		return moclsTips;
	}
}
