package com.valderia.audi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * 360° view of a car from the frames of one folder (01.png, 02.png, ... in name order): a
 * horizontal drag turns it, one drag across the view's width being a full turn.
 */
public class WebView360 extends ImageView {

	private File[] mFrames = new File[0];
	private int mFrame;
	private float mLastX;
	private Bitmap mBitmap;

	public WebView360(Context context) {
		super(context);
	}

	public WebView360(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the first frame of the PNG files in dirPath.
	 */
	public void setView(String dirPath) {
		File[] files = new File(dirPath).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().toLowerCase().endsWith(".png");
			}
		});
		mFrames = files == null ? new File[0] : files;
		Arrays.sort(mFrames);
		showFrame(0);
	}

	private void showFrame(int index) {
		if (mFrames.length == 0)
			return;
		mFrame = index;
		Bitmap bitmap = BitmapFactory.decodeFile(mFrames[index].getPath());
		setImageBitmap(bitmap);
		if (mBitmap != null)
			mBitmap.recycle();
		mBitmap = bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int count = mFrames.length;
			if (count > 1) {
				float step = Math.max(1f, (float) getWidth() / count);
				int moved = (int) ((event.getX() - mLastX) / step);
				if (moved != 0) {
					mLastX += moved * step;
					showFrame(((mFrame - moved) % count + count) % count);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Releases the shown frame.
	 */
	public void destroy() {
		setImageDrawable(null);
		if (mBitmap != null)
			mBitmap.recycle();
		mBitmap = null;
		mFrames = new File[0];
	}
}
