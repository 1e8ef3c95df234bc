/*
 * Shows the photos passed in the "PhotoList" argument in a scrolling photo view, or a no-data
 * message when that list is missing or empty. onCreate keeps the host activity, cast to
 * NavActivity. onCreateView then inflates the layout, finds the views, sets up the title bar and
 * only after that reads the arguments in init. The title bar's back button pops this fragment off
 * the back stack. When the view is torn down, the photo view is told to release its views.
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
import com.valderia.audi.dbclass.clsPhoto;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.view.PhotoScroll;
import com.valderia.audi.view.ScrollBottomView;
import com.valderia.audi.view.TitleBarView;

import java.util.List;

/**
 * 圖片放大頁面
 *
 */
public class PhotoFragment extends Fragment {

	public static final String TAG = "PhotoFragment";
	private Context mContext;
	private View mBaseView;
	private NavActivity mNavActivity;
	private PhotoScroll moPhotoScroll;
	private ScrollBottomView scrollBottomView;
	private TitleBarView mTitleBarView;
	private TextView txtNoData;
	
	/**
	 * Photos read from the arguments in init; stays null when the fragment was created without
	 * arguments.
	 */
	private List<clsPhoto> mcolPhoto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		// The cast requires the host activity to be a NavActivity, otherwise a ClassCastException
		// is thrown here.
		mNavActivity = (NavActivity) mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_photo, container, false);
		moPhotoScroll = (PhotoScroll) mBaseView.findViewById(R.id.photoScroll);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		scrollBottomView = (ScrollBottomView) mBaseView.findViewById(R.id.llayout);
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBar);
		// The bottom bar is hidden before init, and init only initialises it without changing its
		// visibility.
		scrollBottomView.setVisibility(View.GONE);
		setupTitleBar();
		init();
		return mBaseView;
	}
	
	private void setupTitleBar() {
		mNavActivity.setLevel(1, this);
		mTitleBarView.setBtnsVisibility(View.VISIBLE);
		mTitleBarView.setIsBack(true);
		mTitleBarView.setTitle(mContext.getString(R.string.title005));
		mTitleBarView.setIcon(R.drawable.shopping2);
		mTitleBarView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMethod.hideSoftInput(mContext);
				// Hides the soft keyboard first, then pops the top back stack entry, which returns
				// to whatever fragment was beneath.
				PhotoFragment.this.getFragmentManager().popBackStack();
			}
		});
	}
	
	private void init() {
		Bundle oBundle = this.getArguments();
		// With no arguments neither branch runs, so the scroll view and the no-data text keep the
		// visibility set in the layout.
		if(oBundle != null){
			mcolPhoto = oBundle.getParcelableArrayList("PhotoList");
			//-- 圖片資料 --
			if ( mcolPhoto != null && !mcolPhoto.isEmpty() ) {
				moPhotoScroll.setVisibility(View.VISIBLE);
				txtNoData.setVisibility(View.GONE);
				
				moPhotoScroll.setViews(null, mcolPhoto, 0);
				// The bottom bar gets the photo count and the scroll view, e.g. three photos give
				// initLayout(3, moPhotoScroll).
				scrollBottomView.initLayout(mcolPhoto.size(), moPhotoScroll);
			} else{
				moPhotoScroll.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs each time the fragment's view is torn down, which can happen while the fragment
		// itself lives on and later builds a new view.
		moPhotoScroll.viewsDestroy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
