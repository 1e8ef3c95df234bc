/*
 * Shows one car reservation as a list row: a green or red dot from its reserve flag, the plate
 * number as title, a photo loaded from a per-series subfolder, and a delete button that slides in
 * and out. setData builds the paths, stores the cache and listener, then ReloadView applies
 * everything. DestroyView tears down the image and drops the listener.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.adapter.ServiceAdapter;
import com.valderia.audi.dbclass.clsCarReserve;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class ServiceItemView extends RelativeLayout {

	private Context mContext;
	private ValderiaImageView imgPhoto;
	private TextView txtTitle;
	private ImageView imgPoint;
	private Button btnDelete;
	private ImageCache mImageCache;
	private String mPhotoPath;
	private String mPhotoUrl;
	private ServiceAdapter.DeleteClickListener deleteClickListener;
	private clsCarReserve moclsReserve;

	public ServiceItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_service_item, this);
		imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
		txtTitle = (TextView) findViewById(R.id.txtCarName);
		imgPoint = (ImageView) findViewById(R.id.imgPoint);
		btnDelete = (Button) findViewById(R.id.button1);
		imgPhoto.setAsyn(true);
		imgPhoto.setDefaultImage(R.drawable.nophoto);
	}

	public void setData(clsCarReserve oclsReserve, ImageCache oImageCache,
			String photoPath, String photoUrl,
			ServiceAdapter.DeleteClickListener listener) {
		this.moclsReserve = oclsReserve;
		this.mImageCache = oImageCache;
		// Both roots get the series ID plus a slash. For example, "photos/" with series ID 12
		// becomes "photos/12/".
		String value = moclsReserve.getSeriesID() + "/";
		mPhotoPath = photoPath + value;
		mPhotoUrl = photoUrl + value;
		imgPhoto.setViewStatus();
		deleteClickListener = listener;
		ReloadView();
	}

	public void ReloadView() {
		// Only the exact string "1" gives the green dot. Any other value gives red, and a null
		// flag throws.
		if (this.moclsReserve.getIsReserve().equals("1")) {
			imgPoint.setImageResource(R.drawable.a_green);
		} else {
			imgPoint.setImageResource(R.drawable.a_red);

		}
		txtTitle.setText(moclsReserve.getPlateNO());
		// Reattached on each reload. A null listener leaves the button without a click handler.
		btnDelete.setOnClickListener(deleteClickListener);
		// Skips the image load while getStatus() equals "3". Otherwise it loads at a scaled 120 by
		// 53 size.
		if (!imgPhoto.getStatus().equals("3")) {
			int newiconWidth = DisplayUtils.getScaledValue(120);
			int newiconHeight = DisplayUtils.getScaledValue(53);
			imgPhoto.setImageViewSize(newiconWidth, newiconHeight);
			imgPhoto.setAsyn(true);
			imgPhoto.setAnimation(true);
			imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, moclsReserve.getPhoto(),
					null, mImageCache);
		}

	}

	public void showDelBtn(boolean isShow) {
		// The button appears only for reservations whose flag is not "1", and only if it is not
		// already visible, so repeated calls do not replay the animation.
		if (!moclsReserve.getIsReserve().equals("1") && isShow
				&& btnDelete.getVisibility() != View.VISIBLE) {
			Animation animIn = AnimationUtils.loadAnimation(mContext,
					R.animator.fragment_slide_left_enter);
			btnDelete.startAnimation(animIn);
			btnDelete.setVisibility(View.VISIBLE);
		} else if (!isShow && btnDelete.getVisibility() != View.GONE) {
			Animation animOut = AnimationUtils.loadAnimation(mContext,
					R.animator.fragment_slide_right_exit);
			btnDelete.startAnimation(
					animOut);
			btnDelete.setVisibility(View.GONE);
		}
	}

	public void clear() {
		imgPhoto.LoadImgFromRes(0);

	}

	public void DestroyView() {
		imgPhoto.DestoryImageView();
		// Drops the listener reference after the image teardown. A later ReloadView would then
		// attach null.
		deleteClickListener = null;

	}

	public clsCarReserve getclsCarReserve() {
		return moclsReserve;
	}
}
