/*
 * Renders one vehicle row: its name in bold and, when it has a photo, a thumbnail loaded
 * asynchronously from the vehicle's series folder. setData stores the vehicle and builds the
 * per-series paths, then calls SetView to draw them. clear and DestroyView both blank the name but
 * reset the image differently.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsVehicle;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class VehicleItemView extends RelativeLayout {
    private Context mContext;
    private ValderiaImageView imgPhoto;
    private TextView txtVehicleName;
    private clsVehicle mClsVehicle;
    private String mPhotoPath, mPhotoUrl;
    private ImageCache mImageCache;

    public VehicleItemView(Context context) {
        super(context);
        mContext = context;
        // Both constructors inflate the row layout through findViews, so the view works whether it
        // is created in code or from XML.
        findViews();
    }

    public VehicleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    private void findViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_vehicle_item, this);
        txtVehicleName = (TextView) findViewById(R.id.txtVehicleName);
        imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
    }

    /**
     * Example: roots "cars/" and "dl/" with series ID A4 give a path of "cars/A4/" and a URL of
     * "dl/A4/". imgPhoto.setViewStatus runs before SetView reads imgPhoto.getStatus.
     */
    public void setData(clsVehicle pClsVehicle, String pPhotoRootPath, String pPhotoDownRootPath, ImageCache pImageCache) {
        mClsVehicle = pClsVehicle;
        imgPhoto.setViewStatus();
        mImageCache = pImageCache;
        mPhotoPath = pPhotoRootPath + pClsVehicle.getSeriesID() + "/";
        mPhotoUrl = pPhotoDownRootPath + pClsVehicle.getSeriesID() + "/";
        SetView();
    }

    /**
     * Depends on setData having already set mClsVehicle and both paths. Calling it first
     * dereferences a null vehicle.
     */
    public void SetView() {
        txtVehicleName.setText(mClsVehicle.getVehicleName());
        txtVehicleName.getPaint().setFakeBoldText(true);
        // The image is loaded only when imgPhoto does not report status "3". A vehicle with no
        // photo hides the image with GONE; a vehicle with one shows it again.
        if (!imgPhoto.getStatus().equals("3")) {
            String strPhoto = mClsVehicle.getPhoto();
            if (!TextUtils.isEmpty(strPhoto)) {
                imgPhoto.setVisibility(View.VISIBLE);
                imgPhoto.setDefaultImage(R.drawable.nophoto);
                // The thumbnail box is 120 by 53 before DisplayUtils scales it for the screen.
                int width = DisplayUtils.getScaledValue(120);
                int height = DisplayUtils.getScaledValue(53);
                imgPhoto.setImageViewSize(width, height);
                imgPhoto.setAsyn(true);
                imgPhoto.setAnimation(true);
                imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, null, mImageCache);
            } else {
                imgPhoto.setVisibility(View.GONE);
            }
        }
    }

    public clsVehicle getClsVehicle() {
        return mClsVehicle;
    }

    /**
     * clear keeps the image view usable by loading resource 0 into it, whereas DestroyView calls
     * DestoryImageView.
     */
    public void clear() {
        txtVehicleName.setText("");
        imgPhoto.LoadImgFromRes(0);
    }

    public void DestroyView() {
        txtVehicleName.setText("");
        imgPhoto.DestoryImageView();
    }
}
