/*
 * Pages through a list of sales orders, with one HistoryOrderInfoView per page. setViews stores
 * the list and the start index, sets up the pages and loads their data. loadData fills the page at
 * a given offset from mIndex, or clears it when that index falls outside the list.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.dbclass.clsSalesOrderHD;

import java.util.List;

import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;

public class HistoryOrderInfoScroll extends ValderiaScrollLayout {

	private Context mContext;
	private List<clsSalesOrderHD> mDataList;
	private String mDownLoadUrl;
	private String mPhotoPath;
	private ImageCache mImageCache = new ImageCache();
	
	public HistoryOrderInfoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void loadData(int position) {

		clsSalesOrderHD oclsSalesContractHD = null;
		int index = 0;

		// Offset from the current index. With mIndex 5 and position -1, this reads order 4 into
		// child 0.
		index = mIndex + position;

		View oPageView;
		if (mDataList != null) {
			oPageView = getChildAt(position + 1);

			if (oPageView != null) {

				if (oPageView instanceof HistoryOrderInfoView == false)
					return;

				if (index >= 0 && index < mDataList.size()) {

					oclsSalesContractHD = mDataList.get(index);

					HistoryOrderInfoView oDataView = (HistoryOrderInfoView) oPageView;

					// Only pages that were never filled ("1") or were filled with null ("4") are
					// bound. Filled pages ("3") keep their content.
					if (oDataView.getViewStatus().equals("1")
							|| oDataView.getViewStatus().equals("4"))
						
						oDataView.SetView(oclsSalesContractHD,
								mDownLoadUrl, mPhotoPath, mImageCache);
				}else
				{
					// The index is out of range, so the page's old order text and detail rows are
					// cleared.
					if(oPageView instanceof HistoryOrderInfoView)
						((HistoryOrderInfoView) oPageView).DestoryView();
				}
			}
		}
	}
	
	@Override
	protected View CreateNewView() {
		return new HistoryOrderInfoView(mContext);
	}
	
	/**
	 * pDataList must not be null, because its size sets the page count. The list and index are
	 * stored before InitViews and LoadViewsData run.
	 */
	public void setViews(List<clsSalesOrderHD> pDataList, int pCurrIndex) {

		mDataList = pDataList;
		mIndex = pCurrIndex;
		mDownLoadUrl = "http://shop.example/ProductInfo/";
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "ProductInfo/";

		mViewsQty = pDataList.size();
		super.InitViews();

		snapToScreen(0);
		LoadViewsData();
	}

	/**
	 * Returns null when there is no current screen or its view has no order yet. The current
	 * screen must be a HistoryOrderInfoView.
	 */
	public clsSalesOrderHD getCurOrderInfo() {
		
		clsSalesOrderHD oClsSalesContractHD = null;
		HistoryOrderInfoView oItemView = (HistoryOrderInfoView) getCurScreen();
		if (oItemView != null) {
			oClsSalesContractHD = oItemView.getOrderObj();

		}
		return oClsSalesContractHD;

	}
}
