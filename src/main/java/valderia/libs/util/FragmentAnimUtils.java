package valderia.libs.util;

import android.support.v4.app.FragmentTransaction;

import valderia.libs.R;

/**
 * Slide animations for fragment transactions.
 */
public class FragmentAnimUtils {

	/**
	 * Forward: the new fragment slides in, and popping it slides the other way.
	 */
	public static void setLayerAnim(FragmentTransaction ft) {
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
				R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
	}

	/**
	 * Backward: the reverse of setLayerAnim.
	 */
	public static void setLayerAnimOpposite(FragmentTransaction ft) {
		ft.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit,
				R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
	}
}
