/*
 * Shows a small dialog in which the user picks one of two service types by tapping one of two
 * images and then confirms with save. The tapped image's tag is kept in mCurSelect, which reset
 * and each tap rewrite. Save either warns that nothing is chosen or dismisses the dialog and hands
 * the tag to the listener set through setOnSelectListener.
 */
package com.valderia.audi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.valderia.audi.R;

import valderia.libs.util.DialogUtils;
import valderia.libs.util.DisplayUtils;

public class SelServiceFragment extends DialogFragment
{
	public static final String TAG = "SelServiceFragment";
	
	private Context mContext;
	private View show_view;
	private ImageView mImgClose;
	private Button btnReset,btnSave;
	private ImageView imgOil,imgMaintain;
	/**
	 * Receives the chosen tag on save, so it has to be set before the user can press save with a
	 * choice made.
	 */
	private onSelectListener mSelectListener;
	/**
	 * Tag of the selected image, or the empty string when nothing is selected; init and reset both
	 * clear it.
	 */
	private String mCurSelect;
	
	public void setOnSelectListener(onSelectListener pListener) 
	{
		mSelectListener = pListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		mContext = getActivity();
		// The title has to be dropped before the dialog gets its content. The transparent
		// background leaves only the layout's own drawing visible.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		show_view=inflater.inflate(R.layout.f_sel_service,null);
		findView();
		init();
		return show_view;
	}
	
	private View.OnClickListener closeClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			dismiss();
		}
	};
	
	private View.OnClickListener resetClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			imgOil.setImageResource(R.drawable.audi_login_no);
			imgMaintain.setImageResource(R.drawable.audi_login_no);
			mCurSelect = "";
		}
	};
	
	private View.OnClickListener saveClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(TextUtils.isEmpty(mCurSelect)) 
			{
				DialogUtils.showAlertDialog(mContext, R.string.str_service044, null);
			} 
			else 
			{
				dismiss();
				mSelectListener.onSelected(mCurSelect);
			}
		}
	};
	
	private View.OnClickListener selectClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			// Both images go back to unselected before the tapped one is marked, so at most one
			// shows as chosen; tapping the same image twice keeps it chosen.
			imgOil.setImageResource(R.drawable.audi_login_no);
			imgMaintain.setImageResource(R.drawable.audi_login_no);
			
			((ImageView) view).setImageResource(R.drawable.audi_login_yes);
			// The tag comes from init, so the oil image yields "1" and the maintain image "2".
			mCurSelect = (String) view.getTag();
		}
	};
	
	private void findView() 
	{
		mImgClose = (ImageView) show_view.findViewById(R.id.imageView1);
		btnReset = (Button) show_view.findViewById(R.id.button2);
		btnSave = (Button) show_view.findViewById(R.id.button3);
		imgOil = (ImageView) show_view.findViewById(R.id.imageView2);
		imgMaintain = (ImageView) show_view.findViewById(R.id.imageView3);
	}
	
	private void init() 
	{
		mImgClose.setOnClickListener(closeClickListener);
		btnReset.setOnClickListener(resetClickListener);
		btnSave.setOnClickListener(saveClickListener);
		
		imgOil.setOnClickListener(selectClickListener);
		imgMaintain.setOnClickListener(selectClickListener);
		
		mCurSelect = "";
		imgOil.setTag("1");
		imgMaintain.setTag("2");
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		if(getDialog()!=null)
		{
			// 300 dp each way, converted to pixels for the screen density and centred; the layout
			// was inflated without a parent, so its own size is not applied.
			int width =DisplayUtils.dip2px(mContext, 300);
			int height =DisplayUtils.dip2px(mContext, 300);
			getDialog().getWindow().setLayout(width, height);
			getDialog().getWindow().setGravity(Gravity.CENTER);
			getDialog().setCancelable(true);
		}
	}



	/**
	 * Callback for the saved choice; it is package-private, so only classes in this package can
	 * implement it.
	 */
	interface onSelectListener
	{
		void onSelected(String pType);
	}
}
