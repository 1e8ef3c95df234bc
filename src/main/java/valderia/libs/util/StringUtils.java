/*
 * Returns a SpannableString of the text with one StrikethroughSpan over all its characters, so a
 * TextView draws the whole text struck through.
 */
package valderia.libs.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class StringUtils {

	/**
	 * The whole text struck through.
	 */
	public static SpannableString strikethrough(String text) {
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
