package com.valderia.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import valderia.libs.util.ImageCache;
import valderia.libs.view.ValderiaImageView;

/**
 * Swipe pager over mViewsQty items that keeps three pages side by side: child 0 shows item
 * mIndex - 1, child 1 (the current screen) item mIndex, child 2 item mIndex + 1. loadData(position)
 * fills child position + 1 for position -1, 0 and 1, and clears a page whose item does not exist.
 * Moving to the next or previous item drops the page that falls out of range and makes a fresh one
 * with CreateNewView on the other side.
 */
public abstract class ValderiaScrollLayout extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;

	protected int mIndex;
	protected int mViewsQty;
	protected ImageCache imageCache = new ImageCache();

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mDragging;
	private OnViewChangeListener mOnViewChangeListener;

	public ValderiaScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Fills child position + 1 with item mIndex + position.
	 */
	protected abstract void loadData(int position);

	protected abstract View CreateNewView();

	/**
	 * Replaces any pages with three new ones.
	 */
	protected void InitViews() {
		removeAllViews();
		for (int i = 0; i < 3; i++)
			addView(CreateNewView());
	}

	protected void LoadViewsData() {
		loadData(0);
		loadData(-1);
		loadData(1);
	}

	/**
	 * -1 moves to the previous item, 1 to the next, 0 stays; a move past the first or last item
	 * stays. The current page then scrolls into place.
	 */
	public void snapToScreen(int whichScreen) {
		if (getChildCount() < 3 || (whichScreen < 0 && mIndex <= 0)
				|| (whichScreen > 0 && mIndex >= mViewsQty - 1))
			whichScreen = 0;

		int width = getWidth();
		if (whichScreen != 0) {
			if (whichScreen > 0) {
				mIndex++;
				removeViewAt(0);
				addView(CreateNewView());
			} else {
				mIndex--;
				removeViewAt(2);
				addView(CreateNewView(), 0);
			}
			// The pages moved by one width, so shift the scroll by the same to keep the picture still.
			scrollBy(-whichScreen * width, 0);
			layoutPages(width, getHeight());
			LoadViewsData();
			if (mOnViewChangeListener != null)
				mOnViewChangeListener.OnViewChange(mIndex);
		}

		mScroller.forceFinished(true);
		// Before the first layout there is nothing to scroll; onLayout puts the current page in place.
		if (width == 0)
			return;
		int dx = width - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	/**
	 * The page of the current item, null before InitViews.
	 */
	public View getCurScreen() {
		return getChildCount() < 3 ? null : getChildAt(1);
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	/**
	 * Clears and removes the pages and releases the cached images.
	 */
	public void viewsDestroy() {
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			if (page instanceof IPageView)
				((IPageView) page).DestoryView();
			else if (page instanceof ValderiaImageView)
				((ValderiaImageView) page).DestoryView();
		}
		removeAllViews();
		imageCache.destroy();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++)
			measurePage(getChildAt(i), width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		if (!mDragging && mScroller.isFinished())
			scrollTo(width, 0);
	}

	private void measurePage(View page, int width, int height) {
		page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * Puts the pages at their new places at once, without waiting for the next layout pass.
	 */
	private void layoutPages(int width, int height) {
		if (width == 0)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			measurePage(page, width, height);
			page.layout(i * width, 0, (i + 1) * width, height);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Takes the gesture from the page once it moves sideways more than it moves up or down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			finishScroll();
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			float dy = Math.abs(ev.getY() - mLastMotionY);
			if (dx > mTouchSlop && dx > dy) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() < 3)
			return false;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);

		int width = getWidth();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			finishScroll();
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			int deltaX = (int) (mLastMotionX - event.getX());
			mLastMotionX = event.getX();
			// No dragging towards a neighbour that does not exist.
			int minX = mIndex > 0 ? 0 : width;
			int maxX = mIndex < mViewsQty - 1 ? 2 * width : width;
			scrollTo(Math.max(minX, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			int offset = getScrollX() - width;
			mDragging = false;
			if (offset < 0 && (velocityX > SNAP_VELOCITY || offset < -width / 2))
				snapToScreen(-1);
			else if (offset > 0 && (velocityX < -SNAP_VELOCITY || offset > width / 2))
				snapToScreen(1);
			else
				snapToScreen(0);
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			snapToScreen(0);
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	private void finishScroll() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			scrollTo(mScroller.getFinalX(), 0);
		}
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
