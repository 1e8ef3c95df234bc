/*
 * Shows a paged list of events fetched from a web service. Pulling down reloads the first page and
 * pulling up appends the next one. onCreateView finds the views, sets up the title bar and then
 * starts the first load. AnsyRefresh replaces mcolEvent and the adapter and resets mCurPageIndex
 * to 1, while AnsyMore appends to that same list and advances the index, so a pull-up has an
 * effect only after a refresh has succeeded. Tapping a row opens EventDtlFragment over this one,
 * passing the chosen event ID and the whole list.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.AsyncTask;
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
import com.valderia.audi.adapter.EventAdapter;
import com.valderia.audi.dbclass.clsEvents;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.EventItemView;
import com.valderia.audi.view.LoadingView;
import com.valderia.audi.view.TitleBarView;
import com.valderia.audi.webservice.EventWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class EventListFragment extends Fragment {

	public static String TAG = "EventListFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private View mBaseView;
	
	private TitleBarView mTitleBarView;
	private ListView lvEvent;
	private LoadingView mLoadingView;
	private PullToRefreshListView mPTRListView;

	// 无数据时显示的TextView
	private TextView txtNoData;
	/**
	 * Events shown in the list; null until the first refresh succeeds, then replaced by each
	 * refresh and appended to by each load-more.
	 */
	private List<clsEvents> mcolEvent;
	private EventAdapter mEventAdapter;
	/**
	 * Last page number loaded; the next pull-up requests this value plus one.
	 */
	private int mCurPageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast requires the hosting activity to be a NavActivity and throws otherwise; both
		// fields then refer to the same object.
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_event, container, false);

		// findView must run first, since setupTitleBar and init use the views it assigns.
		findView();
		setupTitleBar();
		init();
		return mBaseView;
	}

	private void findView() {
		mPTRListView = (PullToRefreshListView) mBaseView.
				findViewById(R.id.pull_refresh_list);
		mLoadingView = (LoadingView) mBaseView.findViewById(R.id.loadingView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView
				.findViewById(R.id.titleBarView1);
	}

	public void init() {
		mLoadingView.setOnRefClickListener (new View.OnClickListener() {
					public void onClick(View v) {
						// The loading view's retry click reruns the first-page load.
						new AnsyRefresh(mContext,mLoadingView).execute();
						
					}
				});
		
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new AnsyRefresh(mContext,mLoadingView).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the last loaded one, for example page 2 right after a
				// refresh.
				new AnsyMore().execute(mCurPageIndex+1);
			}

		});

		lvEvent = mPTRListView.getRefreshableView();
		// The list shows txtNoData whenever its adapter is absent or empty, which covers the time
		// before the first load succeeds.
		lvEvent.setEmptyView(txtNoData);
		lvEvent.setOnItemClickListener(mItemClickListener);

		// 初始化数据
		new AnsyRefresh(mContext, mLoadingView).execute();
	}

	/**
	 * Fragment的显示方式
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reapplies navigation level 1 when this fragment is shown again, such as after the
			// detail fragment is popped off the back stack.
			mNavActivity.setLevel(1, this);
		} 
	}

	/**
     * 设置标题bar
     */
	private void setupTitleBar() {
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title002));
		mTitleBarView.setIcon (R.drawable.event2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

        // 释放ListItem控件的图片
        mTitleBarView.destoryView();
		// Releases each visible row's resources; only rows that are EventItemView instances are
		// touched.
		for (int i = 0; i < lvEvent.getChildCount(); i++) {
			if (lvEvent.getChildAt(i) instanceof EventItemView) {
				EventItemView layout = (EventItemView) lvEvent
						.getChildAt(i);
				layout.DestroyView();
			}
		}

		// 释放Adapter中缓存的Bitmap，Adapter中的其他对象Garbage Collection会自动回收
		lvEvent.setAdapter(null);
		
		if (mEventAdapter != null) {
			mEventAdapter.destroyCache();
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter index is one less than the list position, so list position 1 opens item
			// 0.
			clsEvents oClsEvents = mEventAdapter.getItem(position - 1);
			if (oClsEvents != null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);

				EventDtlFragment fragment = new EventDtlFragment();
				Bundle oArguments = new Bundle();
				oArguments.putString("EventID", oClsEvents.getEventID());
				// The cast requires the list returned by the web service helper to be an
				// ArrayList.
				oArguments.putParcelableArrayList("colEvent", (ArrayList<clsEvents>)mcolEvent);
				fragment.setArguments(oArguments);

				ft.add(R.id.fragmentLayout, fragment, "EventDtlFragment");
				// Hiding instead of replacing keeps this fragment and its loaded list alive, and
				// the back-stack entry shows it again on back.
				ft.hide(EventListFragment.this);
				ft.addToBackStack("EventDtlFragment");
				ft.commit();
			}
		}
	};
	
	private class AnsyRefresh extends AsyncLoadData<Integer>{
		private List<clsEvents> mEvent;

		public AnsyRefresh(Context context, LoadingView oLoadingView) {
			super(context, oLoadingView);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int intResult = -1;
		    try {
				// Always loads the first page; the second argument is the page number, the same
				// slot AnsyMore fills with its next page.
				mEvent = new EventWSHelper(mContext).getEvents(5, 1);
				intResult = 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			// Returns 1 on success and -1 when the server can't be reached, in which case mEvent
			// is not assigned.
			return intResult;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The tag is set once, after the first completed load, and left unchanged on later
			// loads.
			if (mLoadingView.getTag() == null){
				mLoadingView.setTag("NoShow");
			}
			// Only pull gestures put the list into the refreshing state; the initial and retry
			// loads do not, so this check skips them.
			if (mPTRListView.isRefreshing()){
				mPTRListView.onRefreshComplete();
			}
			// On failure the current list, adapter and page index are all kept.
			if (result == 1){
				mcolEvent = mEvent;
				mEventAdapter = new EventAdapter(mContext, mcolEvent);
				lvEvent.setAdapter(mEventAdapter);
				mCurPageIndex = 1;
			} 
		}
	}
	
	private class AnsyMore extends AsyncTask<Integer, Integer, Integer>{
		private List<clsEvents> mEvent;

		@Override
		protected Integer doInBackground(Integer... params) {
			int intResult = -1;
		    try {
				mEvent = new EventWSHelper(mContext).getEvents(5, params[0]);
				intResult = 1;
			} catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return intResult;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
            if (mPTRListView.isRefreshing()){
            	mPTRListView.onRefreshComplete();
			}
			// Skips appending when no refresh has succeeded yet, since there is no list to add to.
			if (result == 1 && mcolEvent != null){
				for (clsEvents Event : mEvent){
					// contains compares with equals, so an event already in the list is not added
					// a second time.
					if (mcolEvent != null && !mcolEvent.contains(Event)){
						mcolEvent.add(Event);
					}
				}
				mEventAdapter.notifyDataSetChanged();
				// The index advances even if every fetched event was a duplicate; on failure it
				// stays, so the next pull-up requests the same page again.
				mCurPageIndex = mCurPageIndex + 1;
			} 
		}
	}
}
