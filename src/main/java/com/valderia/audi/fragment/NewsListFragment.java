/*
 * Lists news items from the local database and refreshes them from a web service when the list is
 * pulled or the loading view is tapped. Each successful refresh rereads the database and replaces
 * the adapter. Tapping an item adds a NewsDtlFragment on top, passing it the item's ID and the
 * whole list. It then hides this fragment and records the step on the back stack. onDestroyView
 * releases the item views, the adapter and its cache.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.valderia.audi.adapter.NewsListAdapter;
import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.dbhelper.NewsDBHelper;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.NewsItemView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.NewsWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NetworkUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class NewsListFragment extends Fragment {
	
	public static final String TAG = "NewsListFragment";
	// Activity、Fragement
	private Context mContext;
	private View mBaseView;
	// View
	private NavActivity mActivity;
	private PullToRefreshListView mPTRListView;
	private ListView listNews;
	private TitleBarView mTitleBarView;
	private LoadingView mLoadingView;
	private TextView txtNoData;	
	// Objects
	private NewsListAdapter mNewsListAdapter;
	private List<clsNews> mocolNews;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();		
		mActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_news, container, false);
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	private void setupTitleBar() {
		// Level 1 registers this fragment with the activity; onHiddenChanged repeats it when the
		// detail fragment is popped and this one is shown again.
		mActivity.setLevel(1, NewsListFragment.this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title001));	
		mTitleBarView.setIcon(R.drawable.news2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}
	
	private void init() {
		mLoadingView.setOnRefClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each trigger starts a new AnsyRefresh; doInBackground does not read the
				// parameter array.
				new AnsyRefresh(mContext, mLoadingView).execute(new String []{});
		 	}
		});
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refresh) {
				new AnsyRefresh(mContext, mLoadingView).execute(new String []{});
			}
		});		
		// The refreshable view is the inner ListView, so the empty view, the click listener and
		// the adapter all go on it, not on the wrapper.
		listNews = mPTRListView.getRefreshableView();
		listNews.setEmptyView(txtNoData);
		listNews.setOnItemClickListener(mItemClickListener);
		
		// The database is read directly only when the state is 3. Otherwise the list first fills
		// when the refresh's onPostExecute calls setData; if that refresh fails, no adapter is set
		// and the empty view stays shown.
		if(NetworkUtils.getNetWorkState(mContext) != 3)	{
			new AnsyRefresh(mContext, mLoadingView).execute(new String []{""});
		} else {			
			setData();
		}
	}

	private void setData() {
		// getNewses is called with an empty filter string. Each call builds a new adapter over a
		// fresh list, and that list is also the one handed to the detail fragment.
		mocolNews = new NewsDBHelper(mContext).getNewses("");
		mNewsListAdapter = new NewsListAdapter(mContext, mocolNews);
		listNews.setAdapter(mNewsListAdapter);
	}	

	private void findView() {
		mPTRListView 	= (PullToRefreshListView) mBaseView.findViewById(R.id.pull_refresh_list);
		mLoadingView 	= (LoadingView) mBaseView.findViewById(R.id.loadingView);
		mTitleBarView 	= (TitleBarView) mBaseView.findViewById(R.id.titleBar);
		txtNoData 		= (TextView) mBaseView.findViewById(R.id.txtNoData);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden)	mActivity.setLevel(1, NewsListFragment.this);		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 手动调用NewsItemView的DestroyView，完成各种资源的销毁及解放		
		mTitleBarView.destoryView();
		// Only the children currently attached to the ListView are visited, so this must run
		// before setAdapter(null) clears them.
		for(int i = 0; i < listNews.getChildCount(); i++)	{
			if(listNews.getChildAt(i) instanceof NewsItemView)	{
				NewsItemView layout = (NewsItemView) listNews.getChildAt(i);
				layout.DestroyView();
			}
		}
		listNews.setAdapter(null);
		// The adapter is null when setData never ran, for example when the first refresh failed.
		if(mNewsListAdapter != null)	mNewsListAdapter.destroyCache(); 
	}
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One is subtracted from the list position to get the adapter index, so list position
			// 1 maps to adapter item 0.
			clsNews oClsNews = mNewsListAdapter.getItem(position-1);
			if (oClsNews != null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);
				NewsDtlFragment fragment = new NewsDtlFragment();
				Bundle oArguments = new Bundle();
				oArguments.putString("NewsID", oClsNews.getNewsID());
				// The cast needs the list returned by getNewses to be an ArrayList.
				oArguments.putParcelableArrayList("colNews", (ArrayList<clsNews>)mocolNews);
				fragment.setArguments(oArguments);
				// Adding and then hiding keeps this fragment and its list alive underneath. The
				// back-stack entry lets the detail fragment's back button pop back here.
				ft.add(R.id.fragmentLayout, fragment, "NewsDtlFragment");
				ft.hide(NewsListFragment.this);
				ft.addToBackStack("NewsDtlFragment");
		        ft.commit();				
			}
		}
	};
	
	private class AnsyRefresh extends AsyncLoadData<String> {
		public AnsyRefresh(Context context, LoadingView loadingView) {
			super(context, loadingView);			
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when the server call throws NoServerException, so onPostExecute skips the
			// reload.
			int result = -1;
			String pUpdateDateTime;
			try {
				// The update date stored for the "News" key is passed to getNews.
				pUpdateDateTime = new DatabaseHelper(mContext).getUpdateDate("News");				
				new NewsWSHelper(mContext).getNews(pUpdateDateTime);
				result = 1;
			} catch (NoServerException e) {				
				ToastUtils.showNoServerException(mContext);
			} 
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The loading view is tagged only when it has no tag yet, so later refreshes leave an
			// existing tag as it is.
			if(mLoadingView.getTag() == null)	mLoadingView.setTag("NoShow");
			// Only a pull-triggered refresh is still refreshing here; refreshes started by a tap
			// or at startup skip this.
			if(mPTRListView.isRefreshing())		mPTRListView.onRefreshComplete();
			// The database is reloaded only after a successful fetch; on failure the current
			// adapter stays.
			if(result == 1)						setData();						
		}	
	}
}
