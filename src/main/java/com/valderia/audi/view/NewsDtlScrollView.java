/*
 * Pages through a list of news items, one NewsInfoView per page, on top of ValderiaScrollLayout.
 * setViews stores the list and start index, sets the page count, then builds, snaps and fills the
 * pages. loadData binds a page slot to the item at mIndex plus the slot offset, and resets pages
 * that fall outside the list.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valderia.audi.dbclass.clsNews;

import java.util.List;

import valderia.libs.util.FileUtils;

public class NewsDtlScrollView extends ValderiaScrollLayout {
	public static final String TAG="NewsDtlScrollView";
	
	private List<clsNews> mDataList;
	private Context mContext;
	
	private String mPhotoPath;
	private String mPhotoUrl;
	
	public NewsDtlScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void loadData(int position) {
		// Example: with mIndex 4, slot -1 maps to item 3 and to child 0, since the child index is
		// position + 1.
		int index = mIndex + position;
		if(mDataList == null)return;
		View oPageView = getChildAt(position+1);
		if(oPageView != null && oPageView instanceof NewsInfoView){
			if (index >= 0 && index < mDataList.size() ) {
				clsNews oclsNews = mDataList.get(index);
				NewsInfoView oDataView = (NewsInfoView)oPageView;
				// Pages that are already bound are not bound again; only status "1", set after
				// DestoryView, or "4" is filled.
				if(oDataView.getViewStatus().equals("1") || oDataView.getViewStatus().equals("4")){
					oDataView.setView(oclsNews,imageCache,mPhotoPath,mPhotoUrl);
				}
			}else{
				// Slots before the first item or after the last are cleared.
				if(oPageView instanceof IPageView)((IPageView) oPageView).DestoryView();
			}
		}
	}
	
	@Override
	protected View CreateNewView(){
		return new NewsInfoView(mContext);
	}
	
	public void setViews(List<clsNews> pDataList, int pCurrIndex){
		mDataList = pDataList;
		mIndex = pCurrIndex;
		
		// Photos are kept under the app's root directory in "News/" and downloaded from the
		// matching URL folder.
		mPhotoPath = FileUtils.getFileRootDir(mContext)+"News/";
		mPhotoUrl = "http://media.example/News/";
		
		// One page per news item; pDataList must not be null.
		mViewsQty = pDataList.size();
		InitViews();
		snapToScreen(0);
		LoadViewsData();
	}
	
	public clsNews getCurNews(){
		NewsInfoView oItemView = (NewsInfoView)getCurScreen();
		if(oItemView != null){
			return oItemView.getNews();
		}
		else{
			return null;
		}
	}
}
