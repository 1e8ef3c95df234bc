/*
 * Supplies vehicle rows to a list view, each a VehicleItemView holding one clsVehicle, a local
 * photo folder, a remote photo base and the inherited imageCache. getView keeps a recycled row
 * when it already shows the same vehicle ID and rebuilds it otherwise.
 */
package com.valderia.audi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valderia.audi.dbclass.clsVehicle;
import com.valderia.audi.view.VehicleItemView;

import java.util.List;

import valderia.libs.adapter.BasicAdapter;
import valderia.libs.util.FileUtils;

public class VehicleListAdapter extends BasicAdapter {
	private List<clsVehicle> mocolVehicles;

	private Context mContext;
	private String mPhotoPath;
	private String mPhotoUrl;

	public VehicleListAdapter(Context pContext, List<clsVehicle> pocolVehicles) {
		mContext = pContext;
		// Kept by reference with no null replacement; getCount treats null as an empty list.
		mocolVehicles = pocolVehicles;
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "Vehicle/";
		mPhotoUrl = "http://shop.vendor.example/Vehicle/";
	}

	public int getCount() {
		if (mocolVehicles != null) {
			return mocolVehicles.size();
		} else {
			return 0;
		}
	}

	public clsVehicle getItem(int position) {
		return mocolVehicles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleItemView oVehicleListItemView = null;
		clsVehicle oItem = mocolVehicles.get(position);

		if (convertView != null) {
			oVehicleListItemView = (VehicleItemView) convertView;
			clsVehicle oClsVehicle = oVehicleListItemView.getClsVehicle();
			// Same vehicle ID: the old view is kept and only refreshed through SetView. Different
			// ID: the old view is destroyed, then a new one is built and bound, in that order.
			if (!oClsVehicle.getVehicleID().equals(oItem.getVehicleID())) {
				// 1.ondestroy
				oVehicleListItemView.DestroyView();
				// 2.new
				oVehicleListItemView = new VehicleItemView(mContext);
				// 3.setdata
				oVehicleListItemView.setData(oItem, mPhotoPath, mPhotoUrl,
						imageCache);
			} else {
				oVehicleListItemView.SetView();
			}
		} else {
			oVehicleListItemView = new VehicleItemView(mContext);
			oVehicleListItemView.setData(oItem, mPhotoPath, mPhotoUrl,
					imageCache);
		}
		return oVehicleListItemView;
	}

	public List<clsVehicle> getcolVehicles() {
		return mocolVehicles;
	}

	/**
	 * Only swaps the reference; no change notification is sent from here.
	 */
	public void setcolVehicle(List<clsVehicle> pocolVehicles) {
		this.mocolVehicles = pocolVehicles;
	}
}
