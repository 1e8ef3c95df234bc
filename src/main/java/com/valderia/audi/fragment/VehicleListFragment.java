/*
 * Shows the vehicles of one series from the local database, refreshing them from the web service
 * first when a network is available. onCreateView runs findView, init and setupTitleBar in that
 * order, because init needs the found views and reads the series arguments that the refresh task
 * and the title bar both use. Each refresh runs AnsyRefresh, and on success it calls setData to
 * rebuild the adapter from VehicleDBHelper. The resulting list is also handed to the detail
 * fragment opened on a tap.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.VehicleListAdapter;
import com.valderia.audi.dbclass.clsVehicle;
import com.valderia.audi.dbhelper.VehicleDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.view.VehicleItemView;
import com.valderia.audi.webservice.VehicleWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

/**
 * The host activity must be a NavActivity, since onCreate casts the context to it.
 */
public class VehicleListFragment extends Fragment {

	public static String TAG = "VehicleListFragment";

	private View mBaseView;
	private PullToRefreshListView mPTRListView;
	private LoadingView mLoadingView;
	private TextView txtNoData;
	private ListView listVehicle;
	private Context mContext;
	private TitleBarView mTitleBarView;
	private NavActivity mNavActivity;

	private VehicleListAdapter mVehicleListAdapter;

	private String mSeriesID;
	private String mSeriesName;
	/**
	 * Date string passed unchanged to the web service, together with the series ID, on every
	 * refresh.
	 */
	private String mGetVehicleDate;
	/**
	 * Last list read by setData; the adapter shows it and the detail screen receives it whole.
	 */
	private List<clsVehicle> mocolVehicles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mBaseView = inflater.inflate(R.layout.f_vehicle, container, false);
		findView();
		init();
		setupTitleBar();
		return mBaseView;
	}

	private void findView() {
		mPTRListView = (PullToRefreshListView) mBaseView
				.findViewById(R.id.pull_refresh_list);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBar);
	}

	private void init() {
		// Arguments are read before any refresh starts, because AnsyRefresh uses mSeriesID. With
		// no arguments, all three fields stay null.
		Bundle oArguments = getArguments();
		if (oArguments != null) {
			mSeriesID = oArguments.getString("SeriesID");
			mSeriesName = oArguments.getString("SeriesName");
			mGetVehicleDate = oArguments.getString("GetVehicleDate");
		}

		// The loading view's retry button and a pull on the list both start a new AnsyRefresh
		// against the same loading view.
		mLoadingView.setOnRefClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AnsyRefresh(mContext, mLoadingView).execute();
			}
		});

		mPTRListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new AnsyRefresh(mContext, mLoadingView).execute();
					}
				});

		listVehicle = mPTRListView.getRefreshableView();
		listVehicle.setEmptyView(txtNoData);
		listVehicle.setOnItemClickListener(mItemClickListener);

		// 3 = no network available
		if (NetworkUtils.getNetWorkState(mContext) != 3) {
			// Online, the list is filled only after the download succeeds. Offline, cached rows
			// are shown at once without contacting the service.
			new AnsyRefresh(mContext, mLoadingView).execute("");
		} else {
			setData();
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position is offset by the pull-to-refresh header
			clsVehicle oClsVehicle = mVehicleListAdapter
					.getItem(position - 1);
			// With the header at position 0, the first vehicle row arrives as position 1 and reads
			// adapter index 0. A null item opens nothing.
			if (oClsVehicle != null) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);
				VehicleDtlFragment oVehicleDtlFragment = new VehicleDtlFragment();
				Bundle oArguments = new Bundle();
				oArguments.putString("VehicleID", oClsVehicle.getVehicleID());
				oArguments.putString("SeriesName", mSeriesName);
				oArguments.putParcelableArrayList("colVehicles",
						(ArrayList<? extends Parcelable>) mocolVehicles);
				oVehicleDtlFragment.setArguments(oArguments);
				ft.add(R.id.fragmentLayout, oVehicleDtlFragment,
						"VehicleDtlFragment");
				// This fragment is hidden rather than removed, and the transaction goes on the
				// back stack. Back therefore restores it with its list intact, and onHiddenChanged
				// fires.
				ft.hide(VehicleListFragment.this);
				ft.addToBackStack("VehicleDtlFragment");
				ft.commit();
			}
		}
	};

	private void setupTitleBar() {
		// Level 1 registers this fragment with the host's navigation. onHiddenChanged repeats the
		// call when the fragment is shown again.
		mNavActivity.setLevel(1, VehicleListFragment.this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mSeriesName);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();

			}
		});
	}

	/**
	 * The adapter is replaced each time, so every refresh shows the current database rows for
	 * mSeriesID.
	 */
	private void setData() {
		VehicleDBHelper oDBHelper = new VehicleDBHelper(mContext);
		mocolVehicles = oDBHelper.getVehicles(mSeriesID);

		mVehicleListAdapter = new VehicleListAdapter(mContext, mocolVehicles);
		listVehicle.setAdapter(mVehicleListAdapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mNavActivity
					.setLevel(1, VehicleListFragment.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the title bar and every list child that is a VehicleItemView, then detaches the
		// adapter and clears its cache. The adapter is null if setData never ran, hence the check.
		mTitleBarView.destoryView();

		for (int j = 0; j < listVehicle.getChildCount(); j++) {
			if (listVehicle.getChildAt(j) instanceof VehicleItemView) {
				VehicleItemView layout = (VehicleItemView) listVehicle
						.getChildAt(j);
				layout.DestroyView();
			}
		}
		listVehicle.setAdapter(null);

		if (mVehicleListAdapter != null)
			mVehicleListAdapter.destroyCache();
	}

	@SuppressWarnings("unchecked")
	private class AnsyRefresh extends AsyncLoadData<String> {

		public AnsyRefresh(Context context, LoadingView oLoadingView) {
			super(context, oLoadingView);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Starts at -1 so that a NoServerException leaves a result other than 1. That result
			// makes AsyncLoadData show the no-network panel, and setData is skipped.
			int iResult = -1;
			try {
				// 更新資料
				new VehicleWSHelper(mContext).getVehicles(mSeriesID,
						mGetVehicleDate);
				// The service call's return value is not used; once this reports 1, setData reads
				// the data back from VehicleDBHelper.
				iResult = 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}

			return iResult;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// After the first completed load the tag is set, so later refreshes no longer make
			// AsyncLoadData show the loading view at start.
			if (mLoadingView.getTag() == null) {
				mLoadingView.setTag("NoShow");
			}

			// Ends the pull animation only when the list is in its refreshing state.
			if (mPTRListView.isRefreshing()) {
				mPTRListView.onRefreshComplete();
			}

			if (result == 1) {
				setData();
			}
		}
	}
}
