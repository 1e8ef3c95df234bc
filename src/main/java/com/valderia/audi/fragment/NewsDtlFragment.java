/*
 * Shows one news item in detail, picked by the ID and list passed as arguments, under a title bar
 * whose back button pops the fragment stack. onCreateView binds the views and sets up the title
 * bar. init then finds the item's position in the list and either hands the list and position to
 * the scroll view or shows the no-data text. The activity is cached in onCreate, so it must be a
 * NavActivity.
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
import com.valderia.audi.dbclass.clsNews;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.NewsDtlScrollView;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

public class NewsDtlFragment extends Fragment{

	public static final String TAG = "NewsDtlFragment";
	// Activity、Fragement
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;	
	// View
	private TitleBarView mTitleBarView;
	private NewsDtlScrollView oNewsDtlScrollView;
    private TextView txtNoData;
    // Objects            
    private List<clsNews> mocolNews;
	private String mTitle = "";
	private String mNewsID; 
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mNavActivity = (NavActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_news_detal, container, false);
		oNewsDtlScrollView = (NewsDtlScrollView)mBaseView.findViewById(R.id.NewsDtlScrollView);
		txtNoData = (TextView)mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView)mBaseView.findViewById(R.id.TitleBar);
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When this fragment is shown again after being hidden, it registers itself with the
		// activity at level 1 again, the same call setupTitleBar makes.
		if(!hidden)	mNavActivity.setLevel(1, NewsDtlFragment.this);
	}

	private void setupTitleBar()	{
		mNavActivity.setLevel(1, NewsDtlFragment.this);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title001));
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIcon(R.drawable.news2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {            
			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				// Popping the back stack undoes the transaction that added this fragment, which
				// also shows again the list fragment it hid.
				getFragmentManager().popBackStack();
			}
		});
	}
	
	private void init() {
		Bundle oArguments = getArguments();
		// With no arguments nothing is loaded, and both views keep the visibility set in the
		// layout.
		if(oArguments != null) {
			mNewsID 	= oArguments.getString("NewsID");			
			mocolNews 	= oArguments.getParcelableArrayList("colNews");
			int intCurrentIndex = getNewsIndex(mocolNews, mNewsID);
			// A null list and an ID that is not found both give -1, so the no-data text is shown
			// instead of the scroll view.
			if(intCurrentIndex == -1)	{
				oNewsDtlScrollView.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			} else	setData(intCurrentIndex);
		}
	}
	
	public int getNewsIndex (List<clsNews> ocolNews, String pNewsID) {
		// Linear search for the position of the first item whose ID equals pNewsID. For IDs A, B,
		// C and pNewsID B it returns 1; with no match or a null list it stays -1.
		int intIndex = -1;
		if(ocolNews == null)	return intIndex;
		for(int i = 0; i < ocolNews.size(); i++)	{
			clsNews oclsNews = ocolNews.get(i);
			if(oclsNews.getNewsID().equals(pNewsID))	{
				intIndex = i;
				break;
			} 
		}
		return intIndex;
	}
	
	private void setData(int intCurrentIndex) {
		if(mocolNews == null || mocolNews.size() == 0)	{
			oNewsDtlScrollView.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		} else {
			oNewsDtlScrollView.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			oNewsDtlScrollView.setViews(mocolNews, intCurrentIndex);
		}
		mNavActivity.setTitle(mTitle);			
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with setViews from setData and runs each time the view hierarchy is torn down; a
		// recreated view gets a fresh setViews call through init.
		oNewsDtlScrollView.viewsDestroy();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
}
