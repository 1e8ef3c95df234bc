package valderia.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen sizes. Layout values are designed for a screen 320 units wide; getScaledValue turns them
 * into pixels of this screen once calculateScaling has run.
 */
public class DisplayUtils {

	private static final float DESIGN_WIDTH = 320f;
	private static final String PREFS_NAME = "DisplayUtils";
	private static final String KEY_ACTION_BAR_HEIGHT = "ActionBarHeight";

	private static float sScale = 1f;

	public static void calculateScaling(Context context) {
		sScale = getScreenWidth(context) / DESIGN_WIDTH;
	}

	public static int getScaledValue(int designValue) {
		return Math.round(designValue * sScale);
	}

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The stored height, 0 when none has been stored.
	 */
	public static int getActionBarHeight(Context context) {
		return getPrefs(context).getInt(KEY_ACTION_BAR_HEIGHT, 0);
	}

	public static void setActionBarHeight(Context context, int height) {
		getPrefs(context).edit().putInt(KEY_ACTION_BAR_HEIGHT, height).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
