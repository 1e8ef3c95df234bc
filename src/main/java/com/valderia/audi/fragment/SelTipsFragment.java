/*
 * Shows one tip in a dialog: its name, description and method as text, plus a photo loaded through
 * the image view. The tip comes from the constructor or, after the system rebuilds the dialog,
 * from the parcel stored under "Tips" in onSaveInstanceState. onCreateView finds the views and
 * fills them in init, onStart sizes the window, and onDestroyView hands teardown to the image
 * view.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valderia.audi.R;
import com.valderia.audi.dbclass.clsTips;

import valderia.libs.util.DisplayUtils;
import valderia.libs.util.FileUtils;
import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

/**
 * Dialog that shows one tip. The tip object comes in through the constructor, not through
 * arguments; the saved state carries it when the system rebuilds the dialog.
 */
@SuppressLint("ValidFragment")
public class SelTipsFragment extends DialogFragment
{
	public static final String TAG = "SelTipsFragment";

	private Context mContext;
	private View show_view;
	private clsTips oclsTips;
	private ImageView mImgClose;
	private TextView txtName, txtDescription, txtProMethod;
	private ValderiaImageView imgPhoto;
	private String mPhotoPath;
	private String mPhotoUrl;
	/**
	 * A new cache is made each time init runs with a tip, and is passed to the photo load.
	 */
	private ImageCache mImageCache;

	public SelTipsFragment()
	{
	}

	public SelTipsFragment(clsTips pClsTips)
	{
		this.oclsTips = pClsTips;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			oclsTips = savedInstanceState.getParcelable("Tips");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("Tips", oclsTips);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		show_view = inflater.inflate(R.layout.f_sel_tips, null);
		findView();
		init();
		return show_view;
	}

	private void findView()
	{

		imgPhoto = (ValderiaImageView) show_view.findViewById(R.id.imgPhoto);
		mImgClose = (ImageView) show_view.findViewById(R.id.imageView1);
		txtName = (TextView) show_view.findViewById(R.id.textView1);
		txtDescription = (TextView) show_view.findViewById(R.id.textView3);
		txtProMethod = (TextView) show_view.findViewById(R.id.textView5);
	}

	private void init()
	{
		// With no tip the views keep their layout defaults and the close icon gets no listener;
		// the dialog can still be closed by cancelling, which onStart allows.
		if (oclsTips != null)
		{
			// The photo is looked for under the "Tips/" folder of the app file root, with the base
			// URL on the next line as the remote source; the tip supplies only the file name.
			mPhotoPath = FileUtils.getFileRootDir(mContext) + "Tips/";
			mPhotoUrl = "http://images.example/Tips/";
			mImageCache = new ImageCache();

			// No load is started when the image view's status is "3".
			if (!imgPhoto.getStatus().equals("3"))
			{
				// The photo is requested at 40 by 40 dp converted to pixels, loaded asynchronously
				// and with an animation.
				int pWidth = DisplayUtils.dip2px(mContext, 40);
				int pHeight = DisplayUtils.dip2px(mContext, 40);
				imgPhoto.setImageViewSize(pWidth, pHeight);
				imgPhoto.setAsyn(true);
				imgPhoto.setAnimation(true);
				imgPhoto.LoadImage(mPhotoPath, mPhotoUrl, oclsTips.getPhoto(),
						null, mImageCache);
			}

			txtName.setText(oclsTips.getName());
			txtDescription.setText(oclsTips.getDescription());
			txtProMethod.setText(oclsTips.getProMethod());

			mImgClose.setOnClickListener(closeClickListener);

		}
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			dismiss();
		}

	};

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null)
		{
			// 300 dp square, converted to pixels for the screen density, centred.
			int width = DisplayUtils.dip2px(mContext, 300);
			int height = DisplayUtils.dip2px(mContext, 300);
			getDialog().getWindow().setLayout(width, height);
			getDialog().getWindow().setGravity(Gravity.CENTER);
			getDialog().setCancelable(true);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Lets the image view run its own teardown as the dialog's view goes away.
		imgPhoto.DestoryView();
	}

}
