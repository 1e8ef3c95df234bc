package valderia.libs.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import valderia.libs.R;

/**
 * Caps the text at max characters and says so (text_too_long) when input is cut. min is kept for
 * the callers' signature; nothing enforces a lower bound while typing.
 */
public class ValderiaLengthFilter implements InputFilter {

	private int mMax;
	private Context mContext;

	public ValderiaLengthFilter(int min, int max, Context context) {
		mMax = max;
		mContext = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int keep = mMax - (dest.length() - (dend - dstart));
		if (keep >= end - start)
			return null;
		ToastUtils.showToast(mContext, mContext.getString(R.string.text_too_long));
		if (keep <= 0)
			return "";
		return source.subSequence(start, start + keep);
	}
}
