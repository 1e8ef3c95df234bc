/*
 * Drives the app's first screens under Robolectric against the local service started in setUp. It
 * covers the start-up path that fills the database and registers the push id, tab switching with
 * its network and login gates, the cart badge, the retry screen, and the banner pager. Tests move
 * the UI through AppRun.start, settle and idleUntil, then read what was stored through the app's
 * DB helpers and AppRun.service.rows. The helpers find fragments in the fragmentLayout container
 * and search only views that are shown, because hidden fragments keep their views in the tree.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valderia.audi.dbclass.clsBannerSetting;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.BannerSettingDBHelper;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.fragment.AboutFragment;
import com.valderia.audi.fragment.HomeFragment;
import com.valderia.audi.fragment.ScheduleFragment;
import com.valderia.audi.fragment.SettingFragment;
import com.valderia.audi.fragment.ShoppingCartFragment;
import com.valderia.audi.util.SystemMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.util.FileUtils;
import valderia.libs.view.ValderiaImageView;

/** S1 to S4 and H1: the start, the tab shell, the cart badge, the retry screen and the banners. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The application context, used to open the app's DB helpers, read strings and reach system
	 * services.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a running service, because AppRun.start syncs with it.
		AppRun.startService();
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * The first start fills an empty database. The second start proves the sync sends the stored
	 * date and gets nothing new back.
	 */
	@Test
	public void startSyncsBannersSendsPushIdAndShowsHomeThenSyncsOnlyNewer() throws Exception {
		NavActivity nav = AppRun.start();
		// The database file audi2.db exists only after the start-up path has created it.
		assertTrue(ctx.getDatabasePath("audi2.db").isFile());
		assertEquals("[B1, B2, B3]", bannerIds());
		String stored = new DatabaseHelper(ctx).getUpdateDate("BannerSetting");
		// The stored update date is the one from the synced banner rows, and it is sent as the
		// filter on the next start.
		assertEquals("2024-01-03 09:00:00.000", stored);
		String regId = SystemMethod.getSharedPreferences(ctx, JPushInterface.EXTRA_REGISTRATION_ID);
		List<Map<String, String>> tokens = AppRun.service.rows("DeviceToken");
		assertEquals(1, tokens.size());
		// The registration id saved in preferences must be non-empty and must match the one
		// DeviceToken row the service received.
		assertFalse(regId.isEmpty());
		assertEquals(regId, tokens.get(0).get("Token"));
		assertTrue(current(nav) instanceof HomeFragment);

		// A second start runs start-up again over the already filled database.
		AppRun.start();
		List<Map<String, String>> syncs = new ArrayList<Map<String, String>>();
		for (Map<String, String> request : AppRun.service.rows("Request"))
			if ("getMasterTable".equals(request.get("Method")))
				syncs.add(request);
		assertEquals(2, syncs.size());
		// The first sync sends an empty date and receives 3 rows. The second sends the stored date
		// and receives 0, so the banner list and its date stay the same.
		assertEquals("", syncs.get(0).get("pBannerSettingUpdateDateTime"));
		assertEquals("3", syncs.get(0).get("Rows"));
		assertEquals(stored, syncs.get(1).get("pBannerSettingUpdateDateTime"));
		assertEquals("0", syncs.get(1).get("Rows"));
		assertEquals("[B1, B2, B3]", bannerIds());
		assertEquals(stored, new DatabaseHelper(ctx).getUpdateDate("BannerSetting"));
	}

	@Test
	public void tabsShowTheirScreensScheduleNeedsNetworkAndLoginBackAsksToExit() throws Exception {
		NavActivity nav = AppRun.start();
		// Records how many timer threads run while Home is shown. The count is compared again
		// after Home is left and rebuilt.
		long timers = bannerTimers();
		assertTrue(tab(nav, R.id.tabButton5) instanceof ShoppingCartFragment);
		assertTrue(tab(nav, R.id.tabButton4) instanceof AboutFragment);

		// Before login, the schedule tab shows str_schedule002 and the screen stays on About.
		nav.findViewById(R.id.tabButton2).performClick();
		assertEquals(ctx.getString(R.string.str_schedule002), message(ShadowAlertDialog.getLatestAlertDialog()));
		AppRun.settle();
		assertTrue(current(nav) instanceof AboutFragment);

		assertTrue(tab(nav, R.id.tabButton3) instanceof SettingFragment);
		logIn(nav);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection. It is restored at the next
		// shadowOf call, so the schedule tab can open once the user is logged in.
		shadowOf(cm).setActiveNetworkInfo(null);
		nav.findViewById(R.id.tabButton2).performClick();
		assertEquals(ctx.getString(R.string.no_netword_update), message(ShadowAlertDialog.getLatestAlertDialog()));
		AppRun.settle();
		assertTrue(current(nav) instanceof SettingFragment);
		shadowOf(cm).setActiveNetworkInfo(online);
		assertTrue(tab(nav, R.id.tabButton2) instanceof ScheduleFragment);
		assertTrue(tab(nav, R.id.tabButton1) instanceof HomeFragment);
		// Home's banner timer went with the Home that was left: one runs, as at the start.
		AppRun.idleUntil(() -> bannerTimers() == timers);

		View root = nav.findViewById(R.id.InputMethodRelativeLayout);
		View tabs = nav.findViewById(R.id.buttonGroup);
		// Halving the root's height hides the tab bar, and restoring the full height shows it
		// again.
		int w = root.getWidth(), h = root.getHeight();
		root.layout(0, 0, w, h / 2);
		assertEquals(View.GONE, tabs.getVisibility());
		root.layout(0, 0, w, h);
		assertEquals(View.VISIBLE, tabs.getVisibility());

		// Back returns true and shows exit_ask. The activity keeps running until the positive
		// button is clicked.
		assertTrue(nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ctx.getString(R.string.exit_ask), message(exit));
		assertFalse(nav.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		assertTrue(nav.isFinishing());
	}

	@Test
	public void cartBadgeShowsSumOfQuantitiesAndHidesWhenEmpty() throws Exception {
		// A first start creates the database, so the cart lines can be written. The second start
		// builds a NavActivity that reads them.
		AppRun.start();
		ShoppingCartDBHelper cart = new ShoppingCartDBHelper(ctx);
		cart.addShoppingCart(line("P001", 2));
		cart.addShoppingCart(line("P002", 3));
		NavActivity nav = AppRun.start();
		TextView badge = (TextView) nav.findViewById(R.id.txtNumber);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge shows the sum of quantities, 2 + 3 = 5, not the number of lines.
		assertEquals("5", badge.getText().toString());

		tab(nav, R.id.tabButton5);
		ListView list = (ListView) nav.findViewById(R.id.lvShoppingCart);
		// There are two cart lines, yet the wait is for a count of 3, so the list holds one row
		// beyond the lines. Scrolling by the list's height brings its end into view before
		// btnClear is searched for.
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getCount() == 3);
		list.scrollListBy(list.getHeight());
		AppRun.idleUntil(() -> shown(nav, R.id.btnClear) != null);
		shown(nav, R.id.btnClear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		// After the clear is confirmed, the empty cart hides the badge.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void retryScreenRestartsLoading() throws Exception {
		Activity retry = Robolectric.buildActivity(NONetWordActivity.class, new Intent(ctx, NONetWordActivity.class))
				.setup().get();
		// The refresh button starts LoadingActivity and finishes the retry screen.
		retry.findViewById(R.id.btnRefNetWord).performClick();
		Intent restart = shadowOf(retry).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(retry.isFinishing());

		final Activity loading = AppRun.follow(restart);
		final Intent[] next = new Intent[1];
		// Loading starts its next activity asynchronously, so the test idles until one is recorded
		// and then follows it into NavActivity.
		AppRun.idleUntil(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
		NavActivity nav = (NavActivity) AppRun.follow(next[0]);
		AppRun.settle();
		assertTrue(current(nav) instanceof HomeFragment);
	}

	@Test
	public void homeShowsStoredBannersAsPagesWithImagesCachedUnderFileRoot() throws Exception {
		NavActivity nav = AppRun.start();
		// Banner images are cached under the file root's Banner folder as banner1.png to
		// banner3.png, one per page in order.
		String dir = FileUtils.getFileRootDir(ctx) + "Banner/";
		ViewPager pager = (ViewPager) nav.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			final String file = dir + "banner" + (i + 1) + ".png";
			// Each page is made current without animation, and the test waits until that page's
			// image view reports the cached file.
			pager.setCurrentItem(i, false);
			AppRun.idleUntil(() -> shownImages(pager).contains(file));
			assertTrue(new File(file).length() > 0);
		}

		// With the service stopped, leaving Home and coming back builds a new pager that must
		// still show banner1 from the cached file.
		AppRun.service.stop();
		tab(nav, R.id.tabButton3);
		tab(nav, R.id.tabButton1);
		ViewPager again = (ViewPager) nav.findViewById(R.id.pager);
		AppRun.idleUntil(() -> shownImages(again).contains(dir + "banner1.png"));
	}

	// ---------------------------------------------------------------- helpers

	private String bannerIds() {
		// Ids in the order getBannerSettings returns them, in List.toString form such as "[B1, B2,
		// B3]".
		List<String> ids = new ArrayList<String>();
		for (clsBannerSetting banner : new BannerSettingDBHelper(ctx).getBannerSettings())
			ids.add(banner.getBannerSettingID());
		return ids.toString();
	}

	private static Fragment current(NavActivity nav) {
		// Only the fragment in the fragmentLayout container counts as the current screen.
		return nav.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
	}

	/** Taps a tab and waits for its fragment to be shown. */
	/** Live java.util.Timer threads: Home's banner carousel runs one. */
	private static long bannerTimers() {
		// java.util.Timer names its threads "Timer-" followed by a number, so the prefix matches
		// every live timer in the process.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private static Fragment tab(NavActivity nav, int id) {
		final Fragment before = current(nav);
		nav.findViewById(id).performClick();
		// The wait requires a fragment other than the one shown before the tap, and a resumed one,
		// so a fragment still on its way out is not returned.
		AppRun.idleUntil(() -> current(nav) != before && current(nav) != null && current(nav).isResumed());
		AppRun.settle();
		return current(nav);
	}

	private static String message(AlertDialog dialog) {
		// Reads the message text through the shadow, because AlertDialog has no public getter for
		// it.
		return shadowOf(dialog).getMessage().toString();
	}

	/** Settings > Log in with the seeded account, confirming the success message. */
	private void logIn(NavActivity nav) {
		// The first btnLogin click, on Settings, opens the login form. The second click, on the
		// form's own button of the same id, submits it; shown picks whichever one is visible.
		shown(nav, R.id.btnLogin).performClick();
		AppRun.idleUntil(() -> shown(nav, R.id.edtAccount) != null);
		((EditText) shown(nav, R.id.edtAccount)).setText("demo@example.com");
		((EditText) shown(nav, R.id.edtPassword)).setText("demo1234");
		shown(nav, R.id.btnLogin).performClick();
		AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ctx.getString(R.string.str_login006).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		// Only the success message str_login006 ends the wait. Its positive button closes the
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/** The shown view of that id (hidden fragments keep theirs). */
	private static View shown(NavActivity nav, int id) {
		return shown(nav.getWindow().getDecorView(), id);
	}

	private static View shown(View view, int id) {
		// Depth-first search that returns the first visible view with the id. isShown also
		// requires every ancestor to be visible, so views of hidden fragments are skipped.
		if (view.getId() == id && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null)
					return found;
			}
		// Null when no shown view has the id, which is what the idleUntil callers wait on.
		return null;
	}

	/** Files shown by the loaded banner images of the pager. */
	private static List<String> shownImages(View view) {
		// Collects from the whole subtree in child order, so every pager page is included, not
		// only the current one.
		List<String> files = new ArrayList<String>();
		if (view instanceof ValderiaImageView && "3".equals(((ValderiaImageView) view).getStatus()))
			files.add(((ValderiaImageView) view).GetFilePath());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				files.addAll(shownImages(((ViewGroup) view).getChildAt(i)));
		return files;
	}

	/**
	 * Only the product and quantity are set. No index or update time is set, because the badge and
	 * the clear action need neither.
	 */
	private static clsShoppingCart line(String productID, int qty) {
		clsShoppingCart line = new clsShoppingCart();
		line.setProductID(productID);
		line.setSalesQty(qty);
		return line;
	}
}
