/*
 * Title bar layout with a back button, an icon and a title text, inflated from one layout. Both
 * constructors inflate it and then scale the two images' sizes and margins to the screen. Callers
 * set the title, the icon and the back button's visibility and listener afterwards.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;

import valderia.libs.util.DisplayUtils;

public class TitleBarView extends RelativeLayout {
	private Context mContext;
	private RelativeLayout titleViewLayout;
	private ImageView imgBack;
	private ImageView imgIcon;
	private TextView txtTitle;
	
	public TitleBarView(Context context) {
		super(context);
		this.mContext = context;  
		createViews();
	}
	
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;  
		createViews();
	}

	private void createViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_title_bar, this);
		titleViewLayout = (RelativeLayout) findViewById(R.id.titleView);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		// The back button is 50 by 50 with a left margin of 5 and no right margin; the icon is 37
		// by 37 with a right margin of 5 and a left margin of 15, all in scaled units.
		setTitleViewSize(imgBack, 50, 50, 0, 5);
		setTitleViewSize(imgIcon, 37, 37, 5, 15);
	}

	// Scales the view's size and margins to the screen
	private void setTitleViewSize(ImageView view, int widthSize, int heightSize, int right, int left) {
		// The parameters are changed in place, so the view must already carry RelativeLayout
		// parameters from the inflated layout, or the cast throws.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = DisplayUtils.getScaledValue(widthSize);
		layoutParams.height = DisplayUtils.getScaledValue(heightSize);
		layoutParams.rightMargin = DisplayUtils.getScaledValue(right);
		layoutParams.leftMargin = DisplayUtils.getScaledValue(left);
	}

	public void setIsBack(Boolean isBack) {
		// INVISIBLE keeps the button's space, so the title does not shift; a null argument throws
		// when it is unboxed.
		if (!isBack) {
			imgBack.setVisibility(View.INVISIBLE);
		} else {
			imgBack.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String strTitle) {
		txtTitle.setText(strTitle);
	}

	public void setIcon(int drawableID) {
		imgIcon.setImageResource(drawableID);
	}

	public void setBackOnClickListener(View.OnClickListener listener) {
		imgBack.setOnClickListener(listener);
	}

	public void destoryView() {
		// Drops the back button's listener so the bar no longer calls back into its caller.
		imgBack.setOnClickListener(null);
	}

	public void setBtnsVisibility(int visibility) {
		// Despite the plural name, only the back button is affected.
		imgBack.setVisibility(visibility);
	}
}
