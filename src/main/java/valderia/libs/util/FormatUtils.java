package valderia.libs.util;

import java.text.DecimalFormat;

public class FormatUtils {

	/**
	 * The value formatted with a DecimalFormat pattern such as "0.00".
	 */
	public static String getCurrency(float value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}
}
