package com.valderia.audi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsEvents;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

/**
 * this view is for display activity information
 */
public class EventItemView extends RelativeLayout {

	// photo View
	private ValderiaImageView imgPhoto;

	// title View
	private TextView txtTitle;

	// Activity information
	private clsEvents moclsEvent;

	private ImageCache mImageCache;

	// photo path
	private String mPhotoPath;

	// photo downLoad Url
	private String mPhotoUrl;

	private Context mContext;

	/**
	 * 
	 * item of the activity list
	 * 
	 * @param context
	 */
	public EventItemView(Context context) {
		// One row of the event list, showing a photo and a title.
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_event_item, this);
		// This is the default background. ReloadView replaces it according to the event's status.
		setBackgroundResource(R.drawable.item_bg);
		int padding = DisplayUtils.dip2px(mContext, 10);// 边窄10dp
		setPadding(padding, padding, padding, padding);

		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgPhoto.setAsyn(true);
		imgPhoto.setDefaultImage(R.drawable.nophoto);

	}

	/**
	 * 
	 * @param oclsEvent
	 *            activity information
	 * @param oImageCache
	 *            ImageCache
	 * @param pPhotoPath
	 *            photo path
	 * @param pPhotoUrl
	 *            download photo Url
	 */
	public void setData(clsEvents oclsEvent, ImageCache oImageCache,
			String pPhotoPath, String pPhotoUrl) {

		moclsEvent = oclsEvent;
		mImageCache = oImageCache;
		mPhotoPath = pPhotoPath;
		mPhotoUrl = pPhotoUrl;
		// The image status is reset before ReloadView, whose check on that status decides whether
		// to load the photo.
		imgPhoto.setViewStatus();

		ReloadView();
	}

	/**
	 * reload View
	 */
	public void ReloadView() {
		// setData must have set moclsEvent first, or this line throws.
		txtTitle.setText(moclsEvent.getTitle());
		if (!imgPhoto.getStatus().equals("3")) {
			// The thumbnail is 120 by 70 before scaling.
			int width = DisplayUtils.getScaledValue(120);
			int height = DisplayUtils.getScaledValue(70);
			imgPhoto.setImageViewSize(width, height);
			imgPhoto.setAsyn(true);
			imgPhoto.setAnimation(true);
			imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, moclsEvent.getPhoto(),
					null, mImageCache);
		}

		// Set activity ended background
		if (moclsEvent.getStatus().equals("0")) {
			// Both branches set a background, so a reused row never keeps the previous event's
			// background.
			this.setBackgroundResource(R.drawable.item_bg2);
		}
		// Set activity started background
		else {
			this.setBackgroundResource(R.drawable.item_bg);
		}

	}

	/**
	 * 便于重用，清除上一次的图
	 */
	public void clear() {
		// 清空图片
		imgPhoto.LoadImgFromRes(0);
	}

	/**
	 * free memories
	 */
	public void DestroyView() {
		imgPhoto.DestoryImageView();
	}

	/**
	 * get current activity information
	 * 
	 * @return current activity information
	 */
	public clsEvents getoclsEvent() {
		return moclsEvent;
	}
}
