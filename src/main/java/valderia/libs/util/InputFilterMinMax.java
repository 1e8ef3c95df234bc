package valderia.libs.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole text stays an integer within [min, max]. An empty text is
 * allowed so the field can be cleared and retyped.
 */
public class InputFilterMinMax implements InputFilter {

	private int mMin;
	private int mMax;

	public InputFilterMinMax(int min, int max) {
		mMin = min;
		mMax = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0)
			return null;
		try {
			int value = Integer.parseInt(result);
			if (value >= mMin && value <= mMax)
				return null;
		} catch (NumberFormatException e) {
			// not a number: rejected below
		}
		return "";
	}
}
