/*
 * Shows details for one vehicle out of a list passed in as fragment arguments. init reads the
 * vehicle ID, the series name and the parcelable vehicle list, then finds the vehicle's position.
 * It either hands the list and that position to VehicleDtlScrollView or shows the no-data text.
 * The title bar shows the series name, so init must run before setupTitleBar, and onHiddenChanged
 * reapplies the title bar when the fragment is shown again.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsVehicle;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.view.VehicleDtlScrollView;

import java.util.List;

public class VehicleDtlFragment extends Fragment {

	public final static String TAG = "VehicleDtlFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private TitleBarView mTitleBarView;
	private View mBaseView;
	private TextView txtNoData;
	private String mTitle = "", mVehicleID;
	private VehicleDtlScrollView oVehicleDtlScrollView;
	private List<clsVehicle> mocolVehicles;
	private String mSeriesName;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_vehicle_detail, container, false);
		oVehicleDtlScrollView = (VehicleDtlScrollView) mBaseView.findViewById(R.id.VehicleDtlScrollView);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.TitleBar);

		// init comes first because it sets mSeriesName, which setupTitleBar uses as the title.
		init();
		setupTitleBar();
		return mBaseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setupTitleBar();
		}
	}

	/**
	 * 設定 Title Bar List bar
	 */	
	private void setupTitleBar() {
		
		mNavActivity.setLevel(1, this);

		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mSeriesName);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);

		mTitleBarView.setBackOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();// 返回上一頁
			}
		});
	}
	
	
	
	private void init() {
		
		Bundle oArguments = getArguments();
		// Without arguments nothing is read, both views keep their layout visibility and the title
		// is null.
		if (oArguments != null) {
			// 取得傳過來的Data
			mVehicleID = oArguments.getString("VehicleID");
			mSeriesName = oArguments.getString("SeriesName");
			mocolVehicles = oArguments.getParcelableArrayList("colVehicles");
			// 比對傳過來的VehicleID，找到現在車款的Index
			int intCurrentIndex = getVehicleIndex(mocolVehicles, mVehicleID);
			if (intCurrentIndex == -1) {
				// 沒有找到->顯示沒有資料
				oVehicleDtlScrollView.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);

			} else {
				setData(intCurrentIndex);
			}
		}
	}
	
	/**
	 * 取得IndexOf VehicleID
	 * 
	 * @param pVehicleID
	 */
	public int getVehicleIndex(List<clsVehicle> ocolVehicles, String pVehicleID) {
		// Scans in order and returns the first match; e.g. IDs "A", "B" with pVehicleID "B" give
		// 1, while a null list or no match gives -1. Each vehicle checked needs a non-null ID,
		// since equals is called on it.
		int intIndex = -1;
		if (ocolVehicles != null) {
			for (int i = 0; i < ocolVehicles.size(); i++) {
				clsVehicle oclsVehcle = ocolVehicles.get(i);
				if (oclsVehcle.getVehicleID().equals(pVehicleID)) {
					intIndex = i;
					break;
				}
			}
		}
		return intIndex;
	}

	
	/**
	 * 設定Series車系資料
	 * 
	 * @param intCurrentIndex
	 *            Series Index
	 */
	private void setData(int intCurrentIndex) {

		// When called from init the index always points into the list, because getVehicleIndex
		// found it there.
		if (mocolVehicles != null && mocolVehicles.size() != 0) {			
			// 顯示Series的詳細資訊
			oVehicleDtlScrollView.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			oVehicleDtlScrollView.setViews(mocolVehicles, intCurrentIndex);
		} else {
			// 沒資料->顯示無資料
			oVehicleDtlScrollView.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		}
		mNavActivity.setTitle(mTitle);
	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the scroll view release its views along with the fragment's view.
		oVehicleDtlScrollView.viewsDestroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
