/*
 * Shows the logged-in user's sales orders in a pull-to-refresh list, fetched from the
 * sales-contract web service five at a time. Only the two-argument constructor inflates the layout
 * and finds the list, and init must then be called with a LoadingView. Pull-down and the loading
 * view's retry run AnsyRefresh, which starts again from an empty cursor and replaces the list.
 * Pull-up runs AnsyMore, which appends after mLastSalesContractID. Tapping a row opens
 * HistoryOrderDtlFragment with the chosen ID and the whole list.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.R;
import com.valderia.audi.adapter.OrderItemAdapter;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.fragment.HistoryOrderDtlFragment;
import com.valderia.audi.util.AsyncLoadData;
import com.valderia.audi.util.GlobalValue;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.webservice.SalesContractWSHelper;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.FragmentAnimUtils;
import valderia.libs.util.NoServerException;
import valderia.libs.util.ToastUtils;

public class HistoryOrderListView extends RelativeLayout  {
	private Context mContext;
	private PullToRefreshListView mPTRListView;	
	private TextView txtNoData; 
	private List<clsSalesOrderHD> mocolSalesOrderHDs;
	private String mUserID ;
	
	/**
	 * Becomes true after the first successful refresh; init fetches again only while this is false
	 * or no list exists.
	 */
	private boolean isLoad = false;
	/**
	 * Counts successful appends by AnsyMore.
	 */
	private int mCurPageIndex;
	/**
	 * Paging cursor sent to the web service: "" on each refresh, then taken from
	 * GlobalValue.mLastSalesContractID after every successful fetch, so the next pull-up continues
	 * from there.
	 */
	private String mLastSalesContractID;
	
	private ListView lvOrder;	
	private OrderItemAdapter mOrderAdapter;
	
	private LoadingView mLoadingView;
	public HistoryOrderListView(Context context) {
		super(context);
	}
	
	public HistoryOrderListView(Context context, AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		
		LayoutInflater.from(mContext).inflate(R.layout.f_order, this);
		findView();
	}
	
	private void findView(){
		mPTRListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);	
		txtNoData = (TextView)findViewById(R.id.txtNoData);
	}
	
	/**
	 * Clears the loading view's tag, which AnsyRefresh sets to "NoShow" after its first
	 * completion.
	 */
	public void init(final LoadingView pLoadingView){
		this.mLoadingView = pLoadingView;
		pLoadingView.setTag(null);
		
 		mUserID = UserKeeper.checkUserLogin(mContext);
 		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
 			@Override
 			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
 				new AnsyRefresh(mContext,pLoadingView).execute(mUserID);
 			}
 			@Override
 			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
 				// Fetches the next five orders after the current cursor and appends them.
 				new AnsyMore().execute(mCurPageIndex+1);
 			}
 		});
 		
 		pLoadingView.setOnRefClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
 				new AnsyRefresh(mContext,pLoadingView).execute(mUserID);
			}
 		});
 		
 		lvOrder = mPTRListView.getRefreshableView();
		// txtNoData is shown whenever the adapter is empty or missing.
		lvOrder.setEmptyView(txtNoData);
 		lvOrder.setOnItemClickListener(mItemClickListener);
 		
 		if(!isLoad||mocolSalesOrderHDs == null){
 			new AnsyRefresh(mContext,pLoadingView).execute(mUserID);
 		}
	}
	
	/**
	 * Lets each visible HistoryOrderItemView release its content, then detaches the adapter.
	 */
	public void onDestroyView(){
		for (int i=0; i<lvOrder.getChildCount();i++) {
			if(lvOrder.getChildAt(i) instanceof HistoryOrderItemView){
				HistoryOrderItemView layout = (HistoryOrderItemView)lvOrder.getChildAt(i);
				layout.DestroyView();
			}
		}		
		lvOrder.setAdapter(null);
	}
	
	private AdapterView.OnItemClickListener  mItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			// Subtracts one for the header row that the pull-to-refresh list puts at position 0,
			// so tapping position 1 opens adapter item 0.
			clsSalesOrderHD oClsSalesOrderHD = mOrderAdapter.getItem(position - 1);
			if(oClsSalesOrderHD != null){
				FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				FragmentAnimUtils.setLayerAnim(ft);
				HistoryOrderDtlFragment fragment = new HistoryOrderDtlFragment();
				Bundle oArguments = new Bundle();
				oArguments.putString("SalesContractID", oClsSalesOrderHD.getSalesContractID());
				// The cast requires the list to be an ArrayList at runtime.
				oArguments.putParcelableArrayList("colSalesOrderHD", (ArrayList)mocolSalesOrderHDs);
				fragment.setArguments(oArguments);
				ft.add(R.id.fragmentLayout,fragment,"HistoryOrderDtlFragment");
				
				
				// Hides the shopping cart fragment, if present, while the detail fragment is
				// layered on top.
				Fragment hidFragment = fm.findFragmentByTag("ShoppingCartFragment");
				if(hidFragment != null){
					ft.hide(hidFragment);
				}
				
				// Back then removes the detail fragment and reverses the hide.
				ft.addToBackStack("HistoryOrderDtlFragment");
				ft.commit();
			}
		} 		
	};
	
	
	private class AnsyRefresh extends AsyncLoadData<String> {
		private List<clsSalesOrderHD> mSalesOrderHDs;
		
		public AnsyRefresh(Context context,LoadingView loadingView) {
			super(context,loadingView);	
		}
		@Override
		protected Integer doInBackground(String... params) {
			int result = -1;
			// Resetting the cursor makes a refresh always fetch the first five orders.
			mLastSalesContractID = "";
			try {
				SalesContractWSHelper ows =new SalesContractWSHelper(mContext);
				mSalesOrderHDs = ows.getSalesContractList(params[0], mLastSalesContractID, 5);
				result = 1;
			}catch (Exception e) {
				// Any failure leaves result at -1, so onPostExecute keeps the current list.
				ToastUtils.showNoServerException(mContext);
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Marks that the first load has finished.
			if(mLoadingView.getTag() == null)mLoadingView.setTag("NoShow");
			if(mPTRListView.isRefreshing())mPTRListView.onRefreshComplete();
			
			// On success the list and adapter are replaced as a whole, so earlier appended pages
			// are dropped.
			if (result == 1) {
				isLoad = true;
				mLastSalesContractID = GlobalValue.mLastSalesContractID;
				mocolSalesOrderHDs = mSalesOrderHDs;
				mOrderAdapter = new OrderItemAdapter(mContext,mocolSalesOrderHDs);
				lvOrder.setAdapter(mOrderAdapter);
			}
		}
	}
 
	
	/**
	 * Runs without the loading view and catches only NoServerException.
	 */
	private class AnsyMore extends AsyncTask<Integer, Integer, Integer> {
		private List<clsSalesOrderHD> mSalesOrderHDs;
		
		@Override
		protected Integer doInBackground(Integer... params) {
			int intResult = -1;
			try {
				SalesContractWSHelper ows=new SalesContractWSHelper(mContext);
				mSalesOrderHDs = ows.getSalesContractList(mUserID,mLastSalesContractID,5);
				intResult = 1;
			}catch (NoServerException e) {
				ToastUtils.showNoServerException(mContext);
			}
			return intResult;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);			
			
			if(mPTRListView.isRefreshing())mPTRListView.onRefreshComplete();
			
			// Orders are appended only once a refresh has made the list and its adapter.
			if(result == 1 && mocolSalesOrderHDs != null){
				mLastSalesContractID = GlobalValue.mLastSalesContractID;
				for (clsSalesOrderHD salesOrderHD : mSalesOrderHDs) {
					// contains uses equals, so orders already in the list are not added again; for
					// example, a page of 5 with 2 repeats adds 3.
					if(mocolSalesOrderHDs != null && !mocolSalesOrderHDs.contains(salesOrderHD)){
						mocolSalesOrderHDs.add(salesOrderHD);
					}
				}				
				mOrderAdapter.notifyDataSetChanged();
				mCurPageIndex ++;
			}
		}
	}
}
