/*
 * Draws a row of page-indicator dots for a ValderiaScrollLayout. initLayout inflates and adds one
 * dot per page, marks page 0 as current and registers this view as the layout's change listener.
 * After that, OnViewChange moves the current mark. initLayout must run before any page change
 * arrives, because mImageViews is null until then.
 */
package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valderia.audi.R;

public class ScrollBottomView extends LinearLayout implements
		OnViewChangeListener {
	private ImageView[] mImageViews;// 保存小圆点的数组

	private int mViewCount;// view数量

	private int mCurSel; // 当前选中的page

	private Context mContext;

	public ScrollBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	// 实现OnViewChangeListener接口中的方法，用于设置选中项
	@Override
	public void OnViewChange(int viewIndex) {
		setCurPoint(viewIndex);
	}

	// 设置选中的page
	private void setCurPoint(int index) {
		// Ignores indexes outside 0 to mViewCount-1 and repeats of the current page, so nothing is
		// toggled twice.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		// The current page is shown by a disabled dot, so the old dot is re-enabled before the new
		// one is disabled.
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);

		mCurSel = index;

	}

	public void initLayout(int page, ValderiaScrollLayout pScrollLayout) {
		mViewCount = page;

		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.view_guide_round, null);
			mImageViews[i].setEnabled(true);

			mImageViews[i].setTag(i);
			addView(mImageViews[i]);
		}
		mCurSel = 0;
		// With page 0 the array is empty and this throws ArrayIndexOutOfBoundsException, so page
		// must be at least 1.
		mImageViews[mCurSel].setEnabled(false);
		pScrollLayout.SetOnViewChangeListener(this);
	}
}
