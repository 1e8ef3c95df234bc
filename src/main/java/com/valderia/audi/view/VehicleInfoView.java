/*
 * Shows one vehicle's specification sheet as a scrolling page. The constructor inflates the layout
 * and looks up every field once. setView fills the fields and starts an asynchronous photo load,
 * and DestoryView empties them again. mViewStatus tracks progress: "1" before any data and after
 * DestoryView, "2" while setView runs, and "3" once it returns. The photo's click listener reads
 * mClsVehicle at tap time and opens ShowCarActivity for the vehicle's file.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.ShowCarActivity;
import com.valderia.audi.dbclass.clsVehicle;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

public class VehicleInfoView extends ScrollView implements IPageView {
    private ValderiaImageView imgPhoto;
    private TextView txtVehicleName, txtMotor, txtDisplacement, txtMaxOutPut, txtMaxTorque, txtDriveType
            , txtTransmission, txtDimensions, txtWheelbase, txtFueConsumption, txtCo2Emission, txtAcceleration, txtTopSpeed;
    private clsVehicle mClsVehicle;
    private ImageCache mImageCache;
    /**
     * mPhotoPath and mPhotoUrl hold the caller's roots with the vehicle's series ID and a slash
     * appended. They are rebuilt on every setView.
     */
    private String mPhotoPath, mPhotoUrl, mViewStatus = "1";

    private Context mContext;

    public VehicleInfoView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vehicle_info, this);
        // Over-scroll is disabled and the fading-edge length is zeroed below, so the sheet shows
        // no edge effect at either end.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalFadingEdgeEnabled(false); //垂直兩邊不顯示漸層陰影
        setHorizontalFadingEdgeEnabled(false); //水平兩邊不顯示漸層陰影
        setFadingEdgeLength(0);
        setBackgroundColor(Color.WHITE);
        // findViews must come after inflate, because its lookups search children that exist only
        // once the layout has been attached to this view.
        findViews();
    }

    private void findViews() {
        txtVehicleName = (TextView) findViewById(R.id.txtVehicleName);
        txtMotor = (TextView) findViewById(R.id.txtMotor);
        txtDisplacement = (TextView) findViewById(R.id.txtDisplacement);
        txtMaxOutPut = (TextView) findViewById(R.id.txtMaxOutPut);
        txtMaxTorque = (TextView) findViewById(R.id.txtMaxTorque);
        txtDriveType = (TextView) findViewById(R.id.txtDriveType);
        txtTransmission = (TextView) findViewById(R.id.txtTransmission);
        txtDimensions = (TextView) findViewById(R.id.txtDimensions);
        txtWheelbase = (TextView) findViewById(R.id.txtWheelbase);
        txtFueConsumption = (TextView) findViewById(R.id.txtFueConsumption);
        txtCo2Emission = (TextView) findViewById(R.id.txtCo2Emission);
        txtAcceleration = (TextView) findViewById(R.id.txtAcceleration);
        txtTopSpeed = (TextView) findViewById(R.id.txtTopSpeed);

        imgPhoto = (ValderiaImageView) findViewById(R.id.imgPhoto);
    }


    /**
     * Sets the status to "2" before touching any field and to "3" after, so a caller polling
     * getViewStatus sees "3" only when every text field has been set. Example: a path root of
     * "cars/" and series ID A4 give "cars/A4/".
     */
    public void setView(clsVehicle pClsVehicle, ImageCache pImageCache, String pPhotoPath, String pPhotoUrl) {
        mViewStatus = "2";
        mClsVehicle = pClsVehicle;
        mPhotoPath = pPhotoPath + pClsVehicle.getSeriesID() + "/";
        mPhotoUrl = pPhotoUrl + pClsVehicle.getSeriesID() + "/";
        mImageCache = pImageCache;

        if (mClsVehicle != null) {
            txtVehicleName.setText(mClsVehicle.getVehicleName());
            txtVehicleName.getPaint().setFakeBoldText(true);
            txtMotor.setText(mClsVehicle.getMotor());
            // The cast to int drops any fractional part, so a displacement of 1984.6 shows as 1984
            // followed by the unit text from the string resource.
            txtDisplacement.setText((int) mClsVehicle.getDisplacement() + mContext.getString(R.string.str_vehicle_info014));
            txtMaxOutPut.setText(mClsVehicle.getMaxOutput());
            txtMaxTorque.setText(mClsVehicle.getMaxTorque());
            txtDriveType.setText(mClsVehicle.getDriveType());
            txtTransmission.setText(mClsVehicle.getTransmission());
            txtDimensions.setText(mClsVehicle.getDimensions());
            txtWheelbase.setText(mClsVehicle.getWheelbase());
            txtFueConsumption.setText(mClsVehicle.getFuelConsumption());
            txtCo2Emission.setText(mClsVehicle.getCO2Emission());
            txtAcceleration.setText(mClsVehicle.getAcceleration());
            txtTopSpeed.setText(mClsVehicle.getTopSpeed());

            // The back photo is loaded only when imgPhoto does not already report status "3".
            // LoadImage receives the per-series path and URL, the shared cache and
            // img360ViewOnClickListener.
            if (!imgPhoto.getStatus().equals("3")) {
                String strPhoto = mClsVehicle.getFileBackPhoto();
                // The requested width is 300 run through DisplayUtils scaling for the current
                // screen.
                int width = DisplayUtils.getScaledValue(300);
                imgPhoto.setDefaultImage(R.drawable.nophoto2);
                imgPhoto.setAsyn(true);
                imgPhoto.setImageViewSize(width, 0);
                imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, strPhoto, img360ViewOnClickListener, mImageCache);
            }
        }
        mViewStatus = "3";
    }

    public String getViewStatus() {
        return mViewStatus;
    }

    @Override
    public void RefreshView(String pRefreshMode) {


    }


    /**
     * This listener is built with the view but reads mClsVehicle only when clicked. It therefore
     * always acts on the vehicle from the latest setView.
     */
    View.OnClickListener img360ViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing when the vehicle has no file name. Otherwise it passes the name, file
            // and vehicle ID as extras under the keys ShowCarActivity reads.
            if (!TextUtils.isEmpty(mClsVehicle.getFile())) {
                Intent oIntent = new Intent(mContext, ShowCarActivity.class);
                oIntent.putExtra("VehicleName", mClsVehicle.getVehicleName());
                oIntent.putExtra("FileName", mClsVehicle.getFile());
                oIntent.putExtra("VehicleID", mClsVehicle.getVehicleID());
                mContext.startActivity(oIntent);
            }
        }
    };

    @Override
    public void DestoryView() {
        // Sets the status back to "1" and releases the image before blanking all thirteen text
        // fields, so the page can be filled again by a later setView.
        mViewStatus = "1";
        imgPhoto.DestoryImageView();

        txtVehicleName.setText("");
        txtMotor.setText("");
        txtDisplacement.setText("");
        txtMaxOutPut.setText("");
        txtMaxTorque.setText("");
        txtDriveType.setText("");
        txtTransmission.setText("");
        txtDimensions.setText("");
        txtWheelbase.setText("");
        txtFueConsumption.setText("");
        txtCo2Emission.setText("");
        txtAcceleration.setText("");
        txtTopSpeed.setText("");
    }

    /**
     * Returns the last vehicle given to setView. DestoryView does not clear mClsVehicle, so the
     * vehicle is still returned after the view is emptied.
     */
    public clsVehicle getVehicle() {
        return mClsVehicle;
    }
}
