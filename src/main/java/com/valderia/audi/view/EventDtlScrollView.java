/*
 * Pages through a list of events one screen at a time, with each screen an EventInfoView. setViews
 * stores the list and the starting index, sizes and builds the pages, snaps to the first screen
 * and loads their data. loadData then fills or blanks each page by mapping its position onto the
 * list.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.dbclass.clsEvents;

import java.util.List;

import valderia.libs.util.FileUtils;

public class EventDtlScrollView extends ValderiaScrollLayout {

	private Context mContext;

	public static final String TAG = "EventDtlScrollView";

	private List<clsEvents> mDataList;

	private String mPhotoPath;
	private String mPhotoUrl;

	public EventDtlScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void loadData(int position) {
		// The page position is relative to mIndex. With mIndex 5, position 0 reads list item 5 and
		// takes its view from child 1.
		int index = mIndex + position;
		if (mDataList != null) {
			View oPageView = this.getChildAt(position + 1);
			if (oPageView != null && oPageView instanceof EventInfoView) {
				if (index >= 0 && index < mDataList.size()) {
					clsEvents oclsEvents = mDataList.get(index);
					EventInfoView oDataView = (EventInfoView) oPageView;

					// Only a page in status "1" or "4" is filled, so a page already filled by
					// setView (status "3") keeps its content instead of reloading.
					if (oDataView.getViewStatus().equals("1")
							|| oDataView.getViewStatus().equals("4")) {
						oDataView.setView(oclsEvents, imageCache, mPhotoPath,
								mPhotoUrl);
					}
				} else {// over page qty,set inital status
					// A page whose index falls outside the list is reset to blank, which returns
					// its status to "1".
					if (oPageView instanceof IPageView) {
						((IPageView) oPageView).DestoryView();
					}
				}
			}
		}
	}

	@Override
	protected View CreateNewView() {
		return new EventInfoView(mContext);
	}

	/**
	 * 设置ActivityView
	 * 
	 * @param pDataList
	 *            活动信息list
	 */
	public void setViews(List<clsEvents> pDataList, int pCurrIndex) {

		this.mDataList = pDataList;
		this.mIndex = pCurrIndex;

		// This is the local folder for event photos, handed with the download URL to every page.
		mPhotoPath = FileUtils.getFileRootDir(mContext) + "Events/";
		mPhotoUrl = "http://photos.example/Events/";

		// pDataList must not be null. Its size becomes the page count before InitViews builds the
		// pages.
		mViewsQty = pDataList.size();
		InitViews();
		snapToScreen(0);
		LoadViewsData();
	}

	/**
	 * get current eventInfo View
	 * 
	 * @return current eventInfo View
	 */
	public clsEvents getCurEvent() {
		EventInfoView oItemView = (EventInfoView) getCurScreen();
		return oItemView == null ? null : oItemView.getEvent();
	}

}
