/*
 * Offers three choices in a small dialog: share through ShareActivity, share by e-mail, or cancel.
 * The caller fills in the text, image name and image folder with setShareContent before showing
 * it. onSaveInstanceState stores the three under "Text", "Image" and "Path", and onCreate reads
 * them back when the system rebuilds the dialog. One click listener serves all three buttons and
 * tells them apart by view id, and each branch dismisses the dialog first.
 */
package com.valderia.audi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.valderia.audi.R;
import com.valderia.audi.ShareActivity;

import valderia.libs.util.DisplayUtils;

/**
 * Lint's ValidFragment check is turned off because this fragment is built with a Context argument.
 * The empty constructor is the system's, when it rebuilds the dialog from its saved state.
 */
@SuppressLint("ValidFragment")
public class SelShareFragment extends DialogFragment
{
	private View show_view;
	/**
	 * Used for sizing, starting activities and reading strings; it comes from the constructor, or
	 * from the host activity after a rebuild.
	 */
	private Context mContext;
	private Button btnEmail,btnFacebook,btnCancle;
	private String mShareText;//分享文字
	private String mShareImage;//分享图片
	/**
	 * Joined to the image name with no separator, so it has to end in one.
	 */
	private String mSharePaht;//分享图片路徑

	public SelShareFragment()
	{
	}

	public SelShareFragment(Context pContext)
	{
		mContext = pContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// A rebuilt dialog went through the empty constructor, so the context is taken from
			// the host activity instead.
			mContext = getActivity();
			setShareContent(savedInstanceState.getString("Text"),
					savedInstanceState.getString("Image"), savedInstanceState.getString("Path"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("Text", mShareText);
		outState.putString("Image", mShareImage);
		outState.putString("Path", mSharePaht);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		show_view = inflater.inflate(R.layout.f_sel_share, null);
		findView();
		iniv();
		return show_view;
	}

	private void findView() {
		btnCancle = (Button) show_view
				.findViewById(R.id.btnCancle);
		btnFacebook = (Button) show_view.findViewById(R.id.btnFacebook);
		btnEmail = (Button) show_view.findViewById(R.id.btnEmail);
	}

	private void iniv() {
		btnCancle.setOnClickListener(choosekListener);
		btnFacebook.setOnClickListener(choosekListener);
		btnEmail.setOnClickListener(choosekListener);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null) {
			int width = DisplayUtils.dip2px(mContext, 300);
			// 300 by 150 dp, converted to pixels for the screen density, centred.
			int height = DisplayUtils.dip2px(mContext, 150);
			getDialog().getWindow().setLayout(width, height);
			getDialog().getWindow().setGravity(Gravity.CENTER);
			getDialog().setCancelable(true);
		}
	}
	
	View.OnClickListener choosekListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The full image path, or the empty string when no image name is set; folder
			// "/sdcard/app/" and name "a.jpg" give "/sdcard/app/a.jpg".
			String strPhoto="";
			if(mShareImage!=null && !mShareImage.equals(""))
			{
				strPhoto=mSharePaht+mShareImage;
			}
			switch (v.getId()) 
			{
			case R.id.btnFacebook:
				dismiss();
				Intent intent = new Intent(mContext,
						ShareActivity.class);
				intent.putExtra("content", mShareText);
				intent.putExtra("pic", strPhoto);
				mContext.startActivity(intent);
				break;
			case R.id.btnEmail:
				dismiss();
				shareEmail(mContext);
				break;
			// The cancel button, and any other view given this listener, only closes the dialog.
			default:
				dismiss();
				break;
			}
		}
	};
	private void shareEmail(Context context)
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		emailIntent.setType("image/jpeg");// 将照片分享到邮箱
		

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] {""});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getString(R.string.email_subject));// 主题
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mShareText);// 内容
		
		if(mShareImage!=null && !mShareImage.equals(""))
		{
			Uri uri = Uri.parse("file://" + mSharePaht+mShareImage);
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,uri);// 照片路径
		}
		
		// The chooser lets the user pick which installed app sends the message.
		context.startActivity(Intent.createChooser(emailIntent, "Share email..."));// 选择一项来分享
	}
	/**
	 * Must be called before the user taps a button, since the click handler and the saved state
	 * both read these three fields.
	 */
	public void setShareContent(String pText,String pImage,String pPath)
	{
		mShareText=pText;
		mShareImage=pImage;
		mSharePaht=pPath;
	}
}
