/*
 * Drives the app through its real views from NavActivity's home screen: the Models series tree, a
 * model's vehicle list, the spec pager, the 360 viewer and the Tips screen. In setUp,
 * AppRun.launch gives each test a fresh service and a freshly started NavActivity, stored in the
 * one shared field. The helpers click views, then wait with AppRun.settle or idleUntil while
 * background loads finish. They read results from list adapters, fragment views, toasts and
 * dialogs. The service's recorded Request rows are read through lastCall and AppRun.service.rows
 * to check which web methods and file paths the app asked for.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.dbclass.clsSeries;
import com.valderia.audi.dbclass.clsVehicle;
import com.valderia.audi.dbhelper.SeriesDBHelper;
import com.valderia.audi.fragment.SeriesListFragment;
import com.valderia.audi.fragment.VehicleListFragment;
import com.valderia.audi.view.TipsItemView;
import com.valderia.audi.view.VehicleDtlScrollView;
import com.valderia.audi.view.WebView360;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valderia.libs.util.FileUtils;

/** Models and tips (JOBS.md M1-M5), run from the app's start against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTipsJobsTest {

	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		nav = AppRun.launch();
	}

	/** M1: a folder opens its sub-series in the same list; Back climbs to the parent at its scroll place, then leaves. */
	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void seriesTreeOpensFoldersAndBackClimbsToTheParentThenLeaves() throws Exception {
		SeriesListFragment models = openModels();
		ListView list = list(models);
		assertEquals(Arrays.asList("S1", "S2"), seriesIDs(list));

		// The 320dp qualifier keeps the screen short enough for a 60 px scroll to move the list.
		// The first visible position and child top are kept so the return after Back can be
		// compared to the pixel.
		list.scrollListBy(60);
		AppRun.settle();
		int first = list.getFirstVisiblePosition();
		int top = list.getChildAt(0).getTop();
		assertTrue("the short screen lets the list scroll", first > 0 || top < 0);

		// Position counts every list item, including any that seriesIDs skips. Tapping position 2
		// opens the folder titled SUV in the same list.
		tap(list, 2);
		assertEquals(Arrays.asList("S21"), seriesIDs(list));
		assertEquals("SUV", title(models));

		back(models);
		assertEquals(Arrays.asList("S1", "S2"), seriesIDs(list));
		assertEquals(nav.getString(R.string.tab006), title(models));
		assertEquals(first, list.getFirstVisiblePosition());
		assertEquals(top, list.getChildAt(0).getTop());

		// A second Back at the root removes the fragment itself and leaves the home button
		// showing.
		back(models);
		assertFalse(models.isAdded());
		assertTrue(nav.findViewById(R.id.btnModel).isShown());

		// With no server no list loads; Back still leaves.
		AppRun.service.stop();
		nav.findViewById(R.id.btnModel).performClick();
		AppRun.idleUntil(() -> nav.getString(R.string.no_netword).equals(ShadowToast.getTextOfLatestToast()));
		Fragment offline = fragment(SeriesListFragment.TAG);
		back(offline);
		assertFalse(offline.isAdded());
	}

	/** M2: a model row lists its vehicles from getVehicles; the stored GetVehicleDate goes with the next open. */
	@Test
	public void modelRowListsItsVehiclesAndTheNextOpenSendsTheStoredDate() throws Exception {
		VehicleListFragment vehicles = openSedanOne();
		assertEquals(Arrays.asList("Sedan One 1.8", "Sedan One 2.0"), vehicleNames(list(vehicles)));
		assertEquals("Sedan One", title(vehicles));
		// The first open sends an empty pUpdateDateTime. After the reply, the series row holds the
		// GetVehicleDate that was returned.
		assertEquals("", lastCall("getVehicles").get("pUpdateDateTime"));
		assertEquals("S11", lastCall("getVehicles").get("pSeriesID"));
		String stored = new SeriesDBHelper(nav).getSeries("S11").getGetVehicleDate();
		assertEquals("2024-01-11 08:00:04.000", stored);

		// One Back returns to the Sedan folder. The next two climb to the root and then leave, so
		// openSedanOne starts again from home.
		back(vehicles);
		SeriesListFragment models = (SeriesListFragment) fragment(SeriesListFragment.TAG);
		back(models);
		back(models);
		openSedanOne();
		assertEquals(stored, lastCall("getVehicles").get("pUpdateDateTime"));
	}

	/** M3: a vehicle row opens the spec pager on that vehicle; a swipe shows the others of the series. */
	@Test
	public void vehicleRowOpensItsSpecsAndSwipeShowsTheOthers() throws Exception {
		ListView list = list(openSedanOne());
		// Position 2 is the second vehicle, V002.
		tap(list, 2);
		VehicleDtlScrollView pager = pager();
		assertEquals("V002", pager.getCurVehicle().getVehicleID());
		assertEquals("Sedan One 2.0", text(pager.getCurScreen(), R.id.txtVehicleName));
		assertEquals("1968 cc", text(pager.getCurScreen(), R.id.txtDisplacement));
		// V002 has no 360 file: its photo opens nothing.
		pager.getCurScreen().findViewById(R.id.imgPhoto).performClick();
		// getNextStartedActivity returns null because the photo click started nothing.
		assertNull(shadowOf(nav).getNextStartedActivity());

		// A drag from 10% to 90% of the width moves the pager back one page, to V001.
		AppRun.drag(pager, 0.1f, 0.5f, 0.9f, 0.5f);
		assertEquals("V001", pager.getCurVehicle().getVehicleID());
		assertEquals("Sedan One 1.8", text(pager.getCurScreen(), R.id.txtVehicleName));
		assertEquals("125 kW", text(pager.getCurScreen(), R.id.txtMaxOutPut));
	}

	/** M4: the photo opens ShowCarActivity; the zip is fetched and unzipped once, the second open uses the folder. */
	@Test
	public void photoOpens360ViewAndDownloadsTheFramesOnce() throws Exception {
		// Position 1 opens V001, the vehicle that has a 360 file.
		tap(list(openSedanOne()), 1);
		View photo = pager().getCurScreen().findViewById(R.id.imgPhoto);

		Activity first = show360(photo);
		assertEquals("Sedan One 1.8", text(first.getWindow().getDecorView(), R.id.txtTitle));
		// The frames are unpacked into a folder named after the vehicle ID: eight files, with the
		// zip beside it removed.
		File folder = new File(FileUtils.getFileRootDir(nav) + "Vehicle/360View/V001");
		assertEquals(8, folder.list().length);
		assertFalse(new File(folder.getParentFile(), "V001.zip").exists());
		first.findViewById(R.id.imgBack).performClick();
		assertTrue(first.isFinishing());

		show360(photo);
		List<String> zips = new ArrayList<String>();
		// Requests whose Path contains /360View/ count the zip downloads. Exactly one entry after
		// two opens shows that the second open used the folder.
		for (Map<String, String> row : AppRun.service.rows("Request"))
			if (row.containsKey("Path") && row.get("Path").contains("/360View/"))
				zips.add(row.get("Path"));
		assertEquals(Arrays.asList("/Vehicle/360View/V001.zip"), zips);
	}

	/** M5: Home > Tips shows the synced tips by SEQ; a tile opens its name, description and method. */
	@Test
	public void tipsShowTilesBySeqAndATileOpensItsDetail() throws Exception {
		nav.findViewById(R.id.btnTips).performClick();
		AppRun.settle();
		// The grid holds one TipsItemView per tip, so its child count is the number of tiles.
		final ViewGroup grid = (ViewGroup) fragment("TipsFragment").getView().findViewById(R.id.frameLayout);
		AppRun.idleUntil(() -> grid.getChildCount() == 4);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			names.add(((TipsItemView) grid.getChildAt(i)).getoclsTips().getName());
		assertEquals(Arrays.asList("Tyre pressure", "Warning light", "Battery care", "Wiper blades"), names);

		// Child 1 is the second tile, Warning light.
		grid.getChildAt(1).performClick();
		AppRun.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View tip = dialog.getWindow().getDecorView();
		assertEquals("Warning light", text(tip, R.id.textView1));
		assertEquals("An amber light means: check soon.", text(tip, R.id.textView3));
		assertEquals("Drive to the workshop within a week.", text(tip, R.id.textView5));

		// The screen is rebuilt, e.g. on rotation: the tip comes back.
		nav.recreate();
		AppRun.settle();
		assertEquals("Warning light", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView1));
	}

	// ---------------------------------------------------------------- helpers

	private SeriesListFragment openModels() {
		nav.findViewById(R.id.btnModel).performClick();
		AppRun.settle();
		SeriesListFragment models = (SeriesListFragment) fragment(SeriesListFragment.TAG);
		final ListView list = list(models);
		// The series list loads in the background, so this waits until the adapter exists and
		// holds at least one series.
		AppRun.idleUntil(() -> list.getAdapter() != null && !seriesIDs(list).isEmpty());
		return models;
	}

	/** Home > Models > Sedan > Sedan One. */
	private VehicleListFragment openSedanOne() {
		ListView series = list(openModels());
		// The first tap opens the Sedan folder in place. The second tap, at position 1 of the
		// refreshed list, opens Sedan One's vehicle list.
		tap(series, 1);
		tap(series, 1);
		VehicleListFragment vehicles = (VehicleListFragment) fragment(VehicleListFragment.TAG);
		final ListView list = list(vehicles);
		AppRun.idleUntil(() -> list.getAdapter() != null && !vehicleNames(list).isEmpty());
		return vehicles;
	}

	private VehicleDtlScrollView pager() {
		return (VehicleDtlScrollView) fragment("VehicleDtlFragment").getView().findViewById(R.id.VehicleDtlScrollView);
	}

	/** Taps the photo and runs the ShowCarActivity it starts until the first frame shows. */
	private Activity show360(View photo) throws Exception {
		photo.performClick();
		// getNextStartedActivity removes the intent it returns, so each call of show360 reads the
		// activity started by its own click.
		Intent intent = shadowOf(nav).getNextStartedActivity();
		assertEquals(ShowCarActivity.class.getName(), intent.getComponent().getClassName());
		Activity show = AppRun.follow(intent);
		final WebView360 frames = (WebView360) show.findViewById(R.id.webView1);
		// The viewer counts as ready only once WebView360 has a drawable, that is, once the first
		// frame is loaded.
		AppRun.idleUntil(() -> frames.getDrawable() != null);
		return show;
	}

	private Fragment fragment(String tag) {
		Fragment f = nav.getSupportFragmentManager().findFragmentByTag(tag);
		// The tag is the assertion message, so a failure names the missing fragment.
		assertNotNull(tag, f);
		return f;
	}

	private static ListView list(Fragment f) {
		// PullToRefreshListView wraps the real ListView; getRefreshableView returns the inner list
		// that holds the rows.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static void tap(ListView list, int position) {
		// getChildAt takes an index among the visible children, hence the subtraction. The
		// position argument stays absolute, so the row must be on screen.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		AppRun.settle();
	}

	private static void back(Fragment f) {
		f.getView().findViewById(R.id.imgBack).performClick();
		AppRun.settle();
	}

	private static String title(Fragment f) {
		return text(f.getView(), R.id.txtTitle);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static List<String> seriesIDs(ListView list) {
		List<String> ids = new ArrayList<String>();
		// Every adapter position is read, and only clsSeries items are kept, so other items in the
		// list do not shift the IDs.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof clsSeries)
				ids.add(((clsSeries) list.getItemAtPosition(i)).getSeriesID());
		return ids;
	}

	private static List<String> vehicleNames(ListView list) {
		List<String> names = new ArrayList<String>();
		// As in seriesIDs, only clsVehicle items are kept and any other item is skipped.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof clsVehicle)
				names.add(((clsVehicle) list.getItemAtPosition(i)).getVehicleName());
		return names;
	}

	/** The last call of a web method the stand-in service received, with its parameters. */
	private static Map<String, String> lastCall(String method) {
		Map<String, String> last = null;
		// Each match overwrites the one before, so the last matching row in record order is
		// returned. If the method was never called, assertNotNull fails with the method's name.
		for (Map<String, String> row : AppRun.service.rows("Request"))
			if (method.equals(row.get("Method")))
				last = row;
		assertNotNull(method, last);
		return last;
	}
}
