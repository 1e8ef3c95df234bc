/*
 * Lists vehicle series in a pull-to-refresh list with two levels: the top level read from the
 * local database, and sub-series lists opened in place by tapping a group item. A refresh task
 * calls the series web service with the last stored update date and then rereads the database
 * through setData, which always returns to the top level. Tapping any other item opens
 * VehicleListFragment above this one. The title bar's back button first climbs out of a sub-level
 * before popping the back stack. The host activity must be a NavActivity, which is told this
 * fragment is at level 1 when its title bar is set up and each time it is shown again.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.adapter.SeriesListAdapter;
import com.valderia.audi.dbclass.SeriesList;
import com.valderia.audi.dbclass.clsSeries;
import com.valderia.audi.dbhelper.SeriesDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.SeriesItemView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.SeriesWSHelper;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class SeriesListFragment extends Fragment
{
	public static String TAG = "SeriesListFragment";

	private Context mContext;
	private NavActivity mNavActivity;

	private PullToRefreshListView mPTRListView;
	private LoadingView mLoadingView;
	private TextView txtNoData;
	private TitleBarView mTitleBarView;
	private ListView listSeries;
	/**
	 * Top level as last read from the database; mocolCurrSeries is the level on screen, either
	 * this list or a group's sub-series.
	 */
	private SeriesList mocolFullSeries;
	private SeriesList mocolCurrSeries;
	private SeriesListAdapter mSeriesListAdapter;
	private View mBaseView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;// 必须在主Activity里写代码

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mBaseView = inflater.inflate(R.layout.f_series, container, false);
		findView();
		init();
		setupTitleBar();
		return mBaseView;
	}

	private void findView()
	{
		mPTRListView = (PullToRefreshListView) mBaseView
				.findViewById(R.id.pull_refresh_list);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBar);
	}

	private void init()
	{
		mLoadingView.setOnRefClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both the retry click on the loading view and a pull on the list start the same
				// refresh task.
				new AnsyRefresh(mContext, mLoadingView).execute();
			}
		});

		mPTRListView
				.setOnRefreshListener(new OnRefreshListener<ListView>()
				{
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						new AnsyRefresh(mContext, mLoadingView).execute();
					}
				});

		listSeries = mPTRListView.getRefreshableView();
		// txtNoData shows in place of the list whenever the adapter is empty or not yet set.
		listSeries.setEmptyView(txtNoData);
		listSeries.setOnItemClickListener(mItemClickListener);

		// For any network state other than 3 the list is refreshed from the service first; for 3
		// it shows what the database already holds, with no request.
		if (NetworkUtils.getNetWorkState(mContext) != 3)
		{
			new AnsyRefresh(mContext, mLoadingView).execute("");
		} else
		{
			setData();
		}
	}

	private void setupTitleBar()
	{
		mNavActivity.setLevel(1, this);

		mTitleBarView.setBtnsVisibility(View.VISIBLE);

		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(getString(R.string.tab006));
		mTitleBarView.setIcon(R.drawable.model2);
		mTitleBarView.setBackOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back first climbs from a sub-level to its parent level. Only at the top level, or
				// before any list was loaded, does it leave the fragment.
				clsSeries oclsParent = mocolCurrSeries == null ? null : mocolCurrSeries.getParent();
				if (oclsParent != null)
				{
					mTitleBarView.setTitle(getString(R.string.tab006));
					mTitleBarView.setIcon(R.drawable.model2);

					// Pulling was turned off on entering the sub-level and is turned back on here,
					// and the scroll spot saved at that tap is restored below.
					mPTRListView.setMode(Mode.PULL_FROM_START);
					mocolCurrSeries = oclsParent.getcollection();
					mSeriesListAdapter.setcolSeries(mocolCurrSeries);
					mSeriesListAdapter.notifyDataSetChanged();
					listSeries.setSelectionFromTop(oclsParent.getSelPosition(),
							oclsParent.getSelTop());
				} else
				{
					SystemMethod.hideSoftInput(mContext);
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The position counts the header row that the pull-to-refresh list places ahead of the
			// items, so position 1 is adapter item 0.
			clsSeries oclsSeries = mSeriesListAdapter.getItem(position - 1);
			if (oclsSeries != null)
			{
				// An item type ending in "1" marks a group whose sub-series open in this same
				// list; any other type opens its vehicles in a new fragment.
				if (oclsSeries.getItemType().endsWith("1"))
				{
					mTitleBarView.setTitle(oclsSeries.getSeriesName());
					mTitleBarView.setIcon(0);

					// Pulling is off inside a sub-level, since a refresh would call setData and
					// jump back to the top list.
					mPTRListView.setMode(Mode.DISABLED);

					mocolCurrSeries = oclsSeries.getSubSeriesList();
					// The first visible row and its top offset are stored on the group before the
					// list changes, so back can return to the same spot; row 5 with top -20 px
					// comes back through setSelectionFromTop(5, -20).
					View v = listSeries.getChildAt(0);
					oclsSeries.setSelTop(v == null ? 0 : v.getTop());
					oclsSeries
							.setSelPosition(listSeries.getFirstVisiblePosition());
					mSeriesListAdapter.setcolSeries(mocolCurrSeries);
					mSeriesListAdapter.notifyDataSetChanged();

					listSeries.setSelection(0);
				} else
				{

					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					FragmentAnimUtils.setLayerAnim(ft);

					VehicleListFragment fragment = new VehicleListFragment();
					Bundle oArguments = new Bundle();
					oArguments.putString("SeriesID", oclsSeries.getSeriesID());
					oArguments.putString("SeriesName",
							oclsSeries.getSeriesName());
					oArguments.putString("GetVehicleDate",
							oclsSeries.getGetVehicleDate());
					fragment.setArguments(oArguments);
					// Adding and hiding, not replacing, keeps this fragment's view and its current
					// level alive; popping the back stack shows it again and triggers
					// onHiddenChanged.
					ft.add(R.id.fragmentLayout, fragment, VehicleListFragment.TAG);
					ft.hide(SeriesListFragment.this);
					ft.addToBackStack(VehicleListFragment.TAG);
					ft.commit();
				}
			}
		}
	};

	private class AnsyRefresh extends AsyncLoadData<String>
	{

		public AnsyRefresh(Context pActivity, LoadingView pLoadingView)
		{
			super(pActivity, pLoadingView);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// Stays -1 when the service reports no server, so onPostExecute skips setData; only a
			// finished request sets 1.
			int nReturn = -1;

			try
			{
				// The last update date stored for "Series" is passed on to the service call.
				String pUpdateDateTime = new DatabaseHelper(mContext)
						.getUpdateDate("Series");
				new SeriesWSHelper(mContext).getSeries(pUpdateDateTime);
				nReturn = 1;
			} catch (NoServerException e)
			{
				ToastUtils.showNoServerException(mContext);
			}
			return nReturn;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mLoadingView.getTag() == null)
			{
				// The loading view is tagged on the first finished refresh; later runs find the
				// tag already set and leave it.
				mLoadingView.setTag("NoShow");
			}
			// Ends the pull indicator only when the refresh came from a pull; a retry or the first
			// load leaves it untouched.
			if (mPTRListView.isRefreshing())
			{
				mPTRListView.onRefreshComplete();
			}
			if (result == 1)
			{
				setData();
			}
		}
	}

	private void setData()
	{
		// Rebuilds the top level and a new adapter each time, dropping any sub-level that was
		// open.
		mocolFullSeries = new SeriesDBHelper(mContext).getFullSerieses();
		mocolCurrSeries = mocolFullSeries;
		mSeriesListAdapter = new SeriesListAdapter(mContext, mocolCurrSeries);
		listSeries.setAdapter(mSeriesListAdapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// Runs when the fragment is shown again after the vehicle list is popped, so the host
			// registers this level once more.
			mNavActivity.setLevel(1, this);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		mTitleBarView.destoryView();
		// Only rows currently attached to the list are walked, and each series row gets its own
		// teardown before the adapter is removed.
		for (int i = 0; i < listSeries.getChildCount(); i++)
		{
			if (listSeries.getChildAt(i) instanceof SeriesItemView)
			{
				SeriesItemView layout = (SeriesItemView) listSeries
						.getChildAt(i);
				layout.DestroyView();
			}
		}
		listSeries.setAdapter(null);
		// The adapter is null when setData never ran, for example when the first refresh found no
		// server.
		if(mSeriesListAdapter!=null)
		{
			mSeriesListAdapter.destroyCache();
		}
	}
}
