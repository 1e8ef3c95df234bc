/*
 * Shows one event out of a list passed in the arguments, with EventDtlScrollView holding the whole
 * list and opening at the chosen event. init reads the "EventID" string and the "colEvent"
 * parcelable list and finds the event's index. It then either shows the no-data text or hands the
 * list and index to the scroll view. The title bar is set up again each time the fragment is
 * shown, and the scroll view's views are released in onDestroyView.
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
import com.valderia.audi.dbclass.clsEvents;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.EventDtlScrollView;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

public class EventDtlFragment extends Fragment{
	
	public static final String TAG = "EventDtlFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private View mBaseView;
	private String mTitle="";
	private EventDtlScrollView oEventDtlScrollView;
	private TitleBarView mTitleBarView;
	private TextView txtNoData;
	private String mEventID;
	private List<clsEvents> mocolEvent;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 mContext = getActivity();
		 mNavActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_event_detal, container, false);
		oEventDtlScrollView = (EventDtlScrollView) mBaseView.findViewById(R.id.EventDtlScrollView);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.TitleBar);
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			setupTitleBar();
		}
	}
	
	private void setupTitleBar(){
		mNavActivity.setLevel(1, this);
		mTitleBarView.setIsBack(true); 
		mTitleBarView.setTitle(mContext.getString(R.string.title002));
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIcon(R.drawable.event2);
		
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemMethod.hideSoftInput(mContext);
				getFragmentManager().popBackStack();
			}
		});
	}
	
	private void init(){
		Bundle oArguments = this.getArguments();
		// Without arguments nothing is loaded, and both views keep the visibility set in the
		// layout.
		if(oArguments != null){
			mEventID = oArguments.getString("EventID");
			mocolEvent = oArguments.getParcelableArrayList("colEvent");
			int intCurrentIndex = getEventIndex(mocolEvent, mEventID);
			if(intCurrentIndex == -1){
				oEventDtlScrollView.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			}else{
				setData(intCurrentIndex);
			}
		}
	}
	
	/**
	 * Linear search that returns the first matching position, or -1 for a null or empty list or no
	 * match; for example, IDs [A, B, C] searched for B give 1. Each element's ID must be non-null
	 * because equals is called on it.
	 */
	public int getEventIndex(List<clsEvents> ocolEvent,String pEventID){
		int intIndex = -1;
		if(ocolEvent == null)
			return intIndex;
		for(int i=0;i<ocolEvent.size();i++){
			clsEvents oclsEvent = ocolEvent.get(i);
			if(oclsEvent.getEventID().equals(pEventID)){
				intIndex = i;
				break;
			}
		}
		return intIndex;
	}
	
	private void setData(int intCurrentIndex){
		// From init this is reached only with a found index, so the list is non-empty; the check
		// covers other callers.
		if (mocolEvent == null || mocolEvent.size() == 0) {
			oEventDtlScrollView.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		} else {
			oEventDtlScrollView.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			oEventDtlScrollView.setViews(mocolEvent, intCurrentIndex);
		}
		
		// Nothing in this class assigns mTitle, so it keeps its initial value here.
		mNavActivity.setTitle(mTitle);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the scroll view release its child views; the fragment may later build a new view
		// through onCreateView.
		oEventDtlScrollView.viewsDestroy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
