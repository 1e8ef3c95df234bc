/*
 * Shows an about screen with two tappable phone numbers and two map icons, each wired to its own
 * action. onCreate keeps the host activity as a NavActivity, and onCreateView must look up the
 * views before setupTitleBar and init use them. Tapping a number asks for confirmation in a dialog
 * before dialing. Tapping a map icon opens MapActivty with a fixed coordinate pair. When the
 * fragment is shown again, it registers itself with the host at level 0.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.MapActivty;
import com.valderia.audi.NavActivity;
import com.valderia.audi.R;
import com.valderia.audi.view.TitleBarView;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;

public class AboutFragment extends Fragment{
	
	public static final String TAG = "AboutFragment";
	private Context mContext;
	private NavActivity mNavActivity;
	private View mBaseView;
	private TitleBarView mTitleBarView;
	private TextView txtTel1,txtTel2;
	private ImageView imgMap1,imgMap2,imgAbout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		mContext = getActivity();
		// The cast throws ClassCastException if any other activity hosts this fragment; every
		// later setLevel call relies on this reference.
		mNavActivity = (NavActivity) mContext;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mBaseView = inflater.inflate(R.layout.f_about, container, false);
		findView();
		setupTitleBar();
		// Order matters: findView fills the fields that setupTitleBar and init dereference, so
		// calling them first would throw NullPointerException.
		init();
		return mBaseView;
	}
	
	private void init(){
		txtTel1.setOnClickListener(tel1ClickListener);
		txtTel2.setOnClickListener(tel2ClickListener);
		imgMap1.setOnClickListener(new MapClickListener(1));
		imgMap2.setOnClickListener(new MapClickListener(2));
		
		// Widths and heights are given in base units and converted by DisplayUtils.getScaledValue,
		// so the images scale with the screen.
		setupImageView(imgAbout,300,183);
		setupImageView(imgMap1,30,30);
		setupImageView(imgMap2,30,30);
		// This view is only resized, so it is looked up here instead of being kept in a field.
		setupImageView(mBaseView.findViewById(R.id.imageView1),67,31);
	}
	
	private void setupTitleBar(){
		mNavActivity.setLevel(0, this);
		mTitleBarView.setBtnsVisibility(View.INVISIBLE);
		mTitleBarView.setIcon(R.drawable.g06);
		mTitleBarView.setTitle(this.getResources().getString(R.string.title004));	
	}
	
	private void findView(){
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.titleBarView);
		
		txtTel1 = (TextView) mBaseView.findViewById(R.id.txt6);
		txtTel2 = (TextView) mBaseView.findViewById(R.id.txt10);
		imgMap1 = (ImageView) mBaseView.findViewById(R.id.imageView2);
		imgMap2 = (ImageView) mBaseView.findViewById(R.id.imageView3);
		imgAbout = (ImageView) mBaseView.findViewById(R.id.imgAbout);
	}
	
	/**
	 * Casts the existing params to RelativeLayout.LayoutParams, so the view's parent must be a
	 * RelativeLayout or a ClassCastException is thrown; the params object is changed in place, not
	 * replaced.
	 */
	private void setupImageView(View img,int intOldWidth,int intOldHeight){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		layoutParams.width = DisplayUtils.getScaledValue(intOldWidth);
		layoutParams.height = DisplayUtils.getScaledValue(intOldHeight);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the title bar when the view hierarchy is torn down; the fragment instance may
		// outlive its view and build a new one later.
		mTitleBarView.destoryView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Showing a hidden fragment does not run onCreateView again, so the level is set again
			// here.
			mNavActivity.setLevel(0, this);
		}
	}
	
	private View.OnClickListener tel1ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			callPhone(R.string.str_about007);
		}
	};
	
	private View.OnClickListener tel2ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			callPhone(R.string.str_about008);
		}
	};
	
	/**
	 * 撥打電話
	 * @param resId string resource id of the phone number
	 */
	private void callPhone(int resId) {
		// Declared final so the dialog's click listener can capture it; the dialog title is a
		// prompt string followed by the number.
		final String phone = this.getResources().getString(resId);
		String title = this.getResources().getString(R.string.str_about010) + phone;
		DialogUtils.showAskDialog(mContext, title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only from the dialog's confirm callback; the tel: URI is built from the raw
				// resource text, so that string must be a dialable number.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		} , null);
	}
	
	public class MapClickListener implements View.OnClickListener{
		/**
		 * Any type other than 1 or 2 leaves both at 0.
		 */
		double lat=0,lon=0;
		public MapClickListener(int pType){
			if(pType == 1){
				lat = 22.158856;
				lon = 113.558421;
			}else if(pType == 2){
				lat = 22.162820;
				lon = 113.567243;
			}
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(mContext, MapActivty.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			startActivity(intent);
		}
	}
	
	
}
