/*
 * Shows a list row with a name label and a check image. setData measures the name's pixel width
 * before displaying it, and getTextWidth returns that width, or 0 before any setData. selected
 * swaps the image between the yes and no drawables.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.audi.R;

public class SelLikeAudiItemView extends RelativeLayout {

	private Context mContext;
	private TextView mTextName;
	private ImageView mSelectImg;

	private int mTextWidth;

	public SelLikeAudiItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_likeaudi_item, this);
		mTextName = (TextView) findViewById(R.id.textView1);
		mSelectImg = (ImageView) findViewById(R.id.imageView1);

	}

	public void setData(String pName) {
		// Measured with the label's own paint, so the width follows its current font size,
		// truncated to an int.
		mTextWidth = (int) mTextName.getPaint().measureText(pName);
		mTextName.setText(pName);

	}

	public void selected(boolean pAdd) {
		if (pAdd) {
			mSelectImg.setImageResource(R.drawable.audi_login_yes);

		} else {
			mSelectImg.setImageResource(R.drawable.audi_login_no);

		}
	}

	public int getTextWidth() {
		return mTextWidth;
	}
}
