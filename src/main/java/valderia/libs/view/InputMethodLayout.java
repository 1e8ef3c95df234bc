package valderia.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard shows or hides, judged by its own
 * height: shorter than the tallest height seen at this width means the keyboard is up.
 */
public class InputMethodLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean shown, int w, int h);
	}

	private OnSizeChangedListenner mListener;
	private int mFullHeight;

	public InputMethodLayout(Context context) {
		super(context);
	}

	public InputMethodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// First layout or a new width (rotation): this height is the full one.
		if (w != oldw) {
			mFullHeight = h;
			return;
		}
		if (h > mFullHeight)
			mFullHeight = h;
		if (mListener != null)
			mListener.onSizeChange(h < mFullHeight, w, h);
	}
}
