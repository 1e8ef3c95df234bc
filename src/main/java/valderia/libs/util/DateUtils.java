package valderia.libs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting with SimpleDateFormat patterns.
 */
public class DateUtils {

	public static String FormatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String FormatDate(String pattern, Calendar calendar) {
		return FormatDate(pattern, calendar.getTime());
	}

	/**
	 * Parses value with inPattern (a longer value is fine, the rest is ignored) and formats it with
	 * outPattern. Returns "" for null and the value itself when it cannot be parsed.
	 */
	public static String FormatDateByString(String inPattern, String outPattern, String value) {
		if (value == null)
			return "";
		try {
			return FormatDate(outPattern, new SimpleDateFormat(inPattern).parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

	public static String getToday(String pattern) {
		return FormatDate(pattern, new Date());
	}
}
