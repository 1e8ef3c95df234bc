/*
 * Paged scroll layout that shows one VehicleInfoView per vehicle in a list, starting at a chosen
 * index. setViews stores the list and start index and builds the pages through the parent's
 * InitViews. loadData fills a page only when it maps to a vehicle and its view is in status "1" or
 * "4"; otherwise it destroys it.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.dbclass.clsVehicle;

import java.util.List;

import valderia.libs.util.FileUtils;

public class VehicleDtlScrollView extends ValderiaScrollLayout {
	public static final String TAG = "VehicleDtlScrollView";
	
	private Context mContext;
	private List<clsVehicle> mDataList;
	private String mPhotoPath;
	private String mPhotoUrl;

	@Override
	protected void loadData(int position) {
		// Maps a page offset to a list index: with mIndex 3 and position -1 the vehicle is index
		// 2, held by child 0, because child position + 1 is read.
		int index = mIndex + position;
		if (mDataList != null){
			View oPageView = this.getChildAt(position + 1);
			if (oPageView != null && ((oPageView  instanceof VehicleInfoView))){
				
				if (index >= 0 && index < mDataList.size()){
					clsVehicle oclsVehicle = mDataList.get(index);
					VehicleInfoView oDataView = (VehicleInfoView) oPageView;
					if(oDataView.getViewStatus().equals("1") || oDataView.getViewStatus().equals("4")){
						oDataView.setView(oclsVehicle, imageCache, mPhotoPath, mPhotoUrl);
					}
				}else{
					// Out-of-range pages are released through IPageView so they hold no stale
					// vehicle.
					if ((oPageView instanceof IPageView)){
						IPageView oDataView = (IPageView) oPageView;
						oDataView.DestoryView();
					}
				}
			}
		}
	}

	@Override
	protected View CreateNewView() {
		// The parent creates each page through this, so every page is a VehicleInfoView.
		return new VehicleInfoView(mContext);
	}
    public VehicleDtlScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mContext = context;
    }  

	/**
	 * pDataList must not be null. Fields are set before InitViews, and the view snaps to screen 0
	 * before the page data loads.
	 */
	public void setViews(List<clsVehicle> pDataList, int pCurrIndex) {
		
		this.mDataList  = pDataList;
		this.mIndex = pCurrIndex;
		this.mPhotoPath = FileUtils.getFileRootDir(mContext) + "Vehicle/";
		this.mPhotoUrl  = "http://photos.example/Vehicle/";
		// One page slot per vehicle, so an empty list gives zero pages.
		this.mViewsQty = pDataList.size();
		this.InitViews();
		this.snapToScreen(0);
		this.LoadViewsData();
	}
	
	public clsVehicle getCurVehicle(){
		// The cast assumes every screen is a VehicleInfoView; it returns null when there is no
		// current screen.
		VehicleInfoView oItemView = (VehicleInfoView)getCurScreen();
		return oItemView != null ? oItemView.getVehicle(): null;
	}



}
