/*
 * Dialog that lets the user pick any number of names from a list, laid out four per row as
 * toggleable item views. The caller passes a title resource, the full list and the names already
 * chosen. mCurSelectData starts as a copy of that choice, and each tap toggles a name in it. Reset
 * returns it to the passed-in choice, and Sure hands it to the listener. Title, list and passed-in
 * choice survive recreation, but the listener and any toggles made since do not.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.view.SelLikeAudiItemView;

import java.util.ArrayList;
import java.util.List;

import valderia.libs.util.DisplayUtils;

@SuppressLint("ValidFragment")
public class SelLikeAudiFragment extends DialogFragment {
	public static final String TAG = "SelLikeAudiFragment";

	private View show_view;
	private Context mContext;

	
	private int mTitle;
	
	private int cellWidth;
	private int cellHeight;
	
	
	private FrameLayout mFrameGroup;
	/**
	 * Full list in display order; each entry is also the tag of its item view.
	 */
	private List<String> mListData;
	/**
	 * Choice passed in by the caller. It is only read, as the starting selection and as the Reset
	 * target.
	 */
	private List<String> mSelectData;
	/**
	 * Working selection edited by taps; this same list object is handed to onSelected.
	 */
	private List<String> mCurSelectData;
	
	
	private ImageView mImgClose;

	private Button btnReset;
	private Button btnSure;
	
	private TextView mtxtTitle;
	private onSelectListener mSelectListener;
	
	/**
	 * Receives the working selection when Sure is tapped.
	 */
	interface onSelectListener{
		public void onSelected(List<String> pSelectData);
	}

	public void setOnSelectListener(onSelectListener pListener){
		mSelectListener = pListener;
	}
	
	public SelLikeAudiFragment(){
	}

	@SuppressLint("ValidFragment")
	public SelLikeAudiFragment(int TitleID,List<String> pListData,List<String> pSelectData){
		mListData = pListData;
		mSelectData = pSelectData;		
		mCurSelectData = new ArrayList<String>();
		mTitle = TitleID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system rebuilds the dialog with the empty constructor; the listener is not kept.
		if (savedInstanceState != null){
			mTitle = savedInstanceState.getInt("Title");
			mListData = savedInstanceState.getStringArrayList("ListData");
			mSelectData = savedInstanceState.getStringArrayList("SelectData");
			mCurSelectData = new ArrayList<String>();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("Title", mTitle);
		outState.putStringArrayList("ListData", new ArrayList<String>(mListData));
		outState.putStringArrayList("SelectData", new ArrayList<String>(mSelectData));
	}

	private View.OnClickListener LikeAudiItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SelLikeAudiItemView itemView = (SelLikeAudiItemView) v;
			// The tag set in ReloadView is the series name. Membership in mCurSelectData decides
			// which way the toggle goes, and the view and the list change together.
			String seriesName = (String) itemView.getTag();
			
			if (mCurSelectData.contains(seriesName)){
				itemView.selected(false);
				mCurSelectData.remove(seriesName);				
			}else{
				itemView.selected(true);
				mCurSelectData.add(seriesName);
			}
		}
	};

	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	private View.OnClickListener resetClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int width = mFrameGroup.getWidth();
			int size = mListData.size();
			for (int i = 0; i < size; i++) {

				// Every item is unmarked first, because initSelectData only marks the passed-in
				// names and would otherwise leave other tapped items showing as selected.
				SelLikeAudiItemView itemView = (SelLikeAudiItemView) mFrameGroup
						.findViewWithTag(mListData.get(i));
				if (itemView != null){					
					itemView.selected(false);
				}
			}
			
			initSelectData();
		}
	};
	private View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSelectListener != null){
				mSelectListener.onSelected(mCurSelectData);
				
				dismiss();
			}
		}
	};
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		
		// The title feature must be removed before content is set. The transparent window
		// background leaves only the layout's own background visible.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));     
		
		show_view = inflater.inflate(R.layout.f_sel_likeaudi, null);
		findView();
		init();
		return show_view;
	}
	
	private void findView() {
		mFrameGroup = (FrameLayout)show_view.findViewById(R.id.frameGroup);		
		mImgClose = (ImageView)show_view.findViewById(R.id.imageView1);
		
		
		btnReset = (Button)show_view.findViewById(R.id.button1);
		btnSure = (Button)show_view.findViewById(R.id.button2);
		
		mtxtTitle = (TextView)show_view.findViewById(R.id.textView1);
	}

	private void init() {

		int len = mListData.size();

		int row = len/4 ;
		if ((len % 4) != 0){
		 row++;
		}
		
		// Cell size is in dp; setupView converts the positions built from it to px.
		cellWidth = 60;
		cellHeight = 50;
	
		
		mImgClose.setOnClickListener(closeClickListener);
		btnReset.setOnClickListener(resetClickListener);
		btnSure.setOnClickListener(sureClickListener);
		
		mtxtTitle.setText(mTitle);
		
		ReloadView();
	}
	
	
	@Override
	public void onStart()
	{
	    super.onStart();  

	    // safety check

	    if (getDialog() == null)

	        return;

	    // The window is fixed at 300 by 300 dp and centered each time the dialog starts.
	    int dialogWidth = DisplayUtils.dip2px(mContext, 300);

	    int dialogHeight = DisplayUtils.dip2px(mContext, 300); 

	    getDialog().getWindow().setLayout(dialogWidth, dialogHeight);  
	    getDialog().getWindow().setGravity(Gravity.CENTER);
	    getDialog().setCancelable(true);
	}
	/**
	 * Adds one view per entry to mFrameGroup and resets the working selection to the passed-in
	 * choice. Positions run left to right, four per row: entry i sits at row i/4 and column i%4,
	 * so index 5 gets a top of 50 dp and a left of 60 dp.
	 */
	public void ReloadView()
	{
		int row = 0;
		int col=0;
		
		int size = mListData.size();		
		
		mCurSelectData.clear();
		mCurSelectData.addAll(mSelectData);
		
		for (int i = 0; i < size; i++) {

			String seriesName = mListData.get(i);
			SelLikeAudiItemView itemView = new SelLikeAudiItemView(mContext);			
			itemView.setData(seriesName);
			itemView.setOnClickListener(LikeAudiItemClick);
									
			itemView.setTag(seriesName);
			Log.d(TAG, String.format("setupView seriesName:%s ", seriesName));
			setupView(itemView, cellWidth,row*cellHeight,col*cellWidth);
			
			mFrameGroup.addView(itemView);
			// Only the look is set here; the working list was already filled above.
			if (mSelectData.contains(seriesName)){
				itemView.selected(true);
			}
			if (col == 3){
				row++;
				col=0;
			}else{
				col++;
			}
		}
		
		
		ViewGroup.LayoutParams lp = mFrameGroup.getLayoutParams();
		// row is the row after the last item here. 7 items end with row 1, giving 2*50 dp. 8 items
		// end with row 2, giving 3*50 dp, converted to px like the items.
		lp.height = DisplayUtils.dip2px(mContext, (row+1)*cellHeight);
		
	}
	
	/**
	 * Places v by margins inside the FrameLayout: width w, top t and left l, each given in dp and
	 * converted to px.
	 */
	private void setupView(View v, int w,int t,int l) {
		Log.d(TAG, String.format("setupView top:%d   left:%d", t,l));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		v.setLayoutParams(lp);

		lp.gravity = Gravity.TOP;
		lp.width = DisplayUtils.dip2px(mContext, w);
		lp.topMargin = DisplayUtils.dip2px(mContext, t);
		lp.leftMargin = DisplayUtils.dip2px(mContext, l);

	}
	
	
	/**
	 * Restores the working selection to the passed-in choice and marks those items. Names with no
	 * matching view are skipped.
	 */
	private void initSelectData(){
		mCurSelectData.clear();
		mCurSelectData.addAll(mSelectData);
		int size = mCurSelectData.size();
		
		for (int i = 0; i < size; i++) {
			
			String seriesName = mCurSelectData.get(i);

			SelLikeAudiItemView itemView = (SelLikeAudiItemView) mFrameGroup
					.findViewWithTag(seriesName);
			if (itemView != null){		
				itemView.selected(true);
			}
		}
		
	}
}
