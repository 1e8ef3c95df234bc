/*
 * A white overlay that shows either a progress bar with loading text, or a no-network message with
 * a hand icon. showNoNetword and hideNoNetword switch between these two states. Owners attach a
 * retry action with setOnRefClickListener; HistoryOrderListView uses it to rerun its refresh.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;

import valderia.libs.util.DisplayUtils;

public class LoadingView extends RelativeLayout {
	private TextView txtNoNetword,txtLoading;
	private ProgressBar mProgressBar;
	public LoadingView(Context context){
		this(context,null);
	}

	public LoadingView(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.view_loading, this);
		txtNoNetword = (TextView)findViewById(R.id.txtNoNetword);
		txtLoading = (TextView)findViewById(R.id.txtLoading);
		mProgressBar = (ProgressBar)findViewById(R.id.ProgressBar);
		
		Drawable imgHand = getResources().getDrawable(R.drawable.img_hand);
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to 25 by 20 dp,
		// converted to pixels, and placed left of the text.
		imgHand.setBounds(0, 0, DisplayUtils.dip2px(context, 25), DisplayUtils.dip2px(context, 20));
		txtNoNetword.setCompoundDrawables(imgHand, null, null, null);
		
		this.setBackgroundColor(Color.WHITE);
	}

	public void setLoadingText(int textID){
		txtLoading.setText(textID);
	}
	
	public void setLoadingText(String text){
		txtLoading.setText(text);
	}

	public void setNoNetwordText(int textID){
		txtNoNetword.setText(textID);
	}

	public void setNoNetwordText(String text){
		txtNoNetword.setText(text);
	}

	/**
	 * Only the no-network text takes the click, so taps during loading do nothing.
	 */
	public void setOnRefClickListener(OnClickListener listener){
		txtNoNetword.setOnClickListener(listener);
	}

	public void showNoNetword(){
		txtNoNetword.setVisibility(View.VISIBLE);
		txtLoading.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	public void hideNoNetword(){
		txtNoNetword.setVisibility(View.GONE);
		txtLoading.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
}
