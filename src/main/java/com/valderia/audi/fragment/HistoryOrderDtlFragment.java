/*
 * Shows the details of one sales order picked from a list passed in the fragment arguments. init
 * reads the contract ID and the parcelable order list, and getSalesOrderIndex finds the matching
 * position. setData then hands the whole list plus that position to the HistoryOrderInfoScroll
 * view. When no order matches, the scroll view is hidden and the no-data text is shown instead.
 * The title bar's back button pops the back stack.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.HistoryOrderInfoScroll;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

public class HistoryOrderDtlFragment extends Fragment {

	public static final String TAG = "HistoryOrderDtlFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private View mBaseView;
	
	private TextView txtNoData;
	private TitleBarView mTitleBarView;
	private HistoryOrderInfoScroll oOrderDtlScroll;
	private List<clsSalesOrderHD> mocolSalesOrderHD;
	/**
	 * Contract ID to display, read from the SalesContractID argument.
	 */
	private String mSalesContractID;
	private String mTitle="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity)mContext;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_history_order_detail, container, false);

		oOrderDtlScroll = (HistoryOrderInfoScroll) mBaseView.findViewById(R.id.OrderInfoScroll);
		txtNoData = (TextView)mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBar);
		
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	/**
	 * 设置标题bar
	 */
	private void setupTitleBar(){
		mNavActivity.setLevel(1, this);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title010));
        mTitleBarView.setBtnsVisibility(View.VISIBLE);
        mTitleBarView.setIcon(R.drawable.shop372);
        mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}
	
	/**
	 * 初始化View
	 */
	private void init(){
		Bundle oArguments = getArguments();
		// Without arguments nothing is loaded, and both views keep the visibility set in the
		// layout.
		if (oArguments != null){
			mSalesContractID = oArguments.getString("SalesContractID");
			mocolSalesOrderHD = oArguments.getParcelableArrayList("colSalesOrderHD");
			
			int intCurrentIndex = getSalesOrderIndex(mocolSalesOrderHD,mSalesContractID);
			if (intCurrentIndex == -1){//如果找不到对应的合同ID,提示查询不到数据
				oOrderDtlScroll.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			}
			else{
				setData(intCurrentIndex);
			}
		}
	}
	/**
	 * 得到订单的index
	 */
	public int getSalesOrderIndex(List<clsSalesOrderHD> ocolSalesOrderHD ,String pSalesContractID) {
		// Linear scan that returns the first matching position, or -1 when the list is null or
		// empty or no entry matches; with IDs A, B, C and B sought, it returns 1.
		int intIndex = -1;
		if (ocolSalesOrderHD != null){
			for (int i = 0 ; i < ocolSalesOrderHD.size() ; i++){
				clsSalesOrderHD oclsSalesOrderHD = ocolSalesOrderHD.get(i);
				// A null sought ID never matches, because equals(null) returns false.
				if (oclsSalesOrderHD.getSalesContractID().equals(pSalesContractID)){
					intIndex = i;
					break;
				}
			}
		}
		return intIndex;
	}
	
	private void setData(int intCurrentIndex) {
		if (mocolSalesOrderHD == null || mocolSalesOrderHD.size() == 0) {
			oOrderDtlScroll.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		} else {
			oOrderDtlScroll.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			// The view gets the whole list and the starting position rather than the single order.
			oOrderDtlScroll.setViews(mocolSalesOrderHD, intCurrentIndex);
		}
		mNavActivity.setTitle(mTitle);
	}
   
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the scroll view's content when the view hierarchy is torn down.
		oOrderDtlScroll.viewsDestroy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
