/*
 * Drives the app's news and events screens under Robolectric, from the home buttons to lists,
 * detail pagers, joining an event and sharing, and checks what shows on screen against the local
 * store and the service rows held by AppRun.service. Each test starts from a fresh NavActivity and
 * an empty StandIn.photoPosts. The helpers turn taps, drags and dialog presses into view events
 * and then call AppRun.settle or AppRun.idleUntil, because loading and syncing finish later. A
 * list is read by building each adapter row and reading its title view. A detail page is reached
 * by opening a list and tapping a row, and it is then read through the pager's current screen.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.util.UserKeeper;
import com.valderia.audi.view.ValderiaScrollLayout;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valderia.libs.dbhelper.DatabaseHelper;
import valderia.libs.view.ValderiaImageView;

/** Jobs H2-H8: news and events lists and pages, joining an event, sharing by e-mail and Facebook. */
@RunWith(RobolectricTestRunner.class)
public class NewsEventJobsTest {

	/**
	 * Fragment tags under which the news and events lists are found in the support fragment
	 * manager.
	 */
	private static final String NEWS = "NewsListFragment";
	private static final String EVENTS = "EventListFragment";

	/**
	 * The activity under test. It is reassigned after recreate(), because the rebuilt screen is a
	 * new activity object.
	 */
	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		// photoPosts is static, so posts recorded by an earlier test would otherwise skew the post
		// counts in the Facebook share tests.
		StandIn.photoPosts.clear();
		nav = AppRun.launch();
	}

	@Test
	public void newsListSyncsStoresAndRefreshes() throws Exception {
		// The first open syncs all three news rows. The latest row date is then kept as the News
		// sync marker checked below.
		ListView list = openList(R.id.btnNew, NEWS);
		assertEquals(Arrays.asList("New SUV line", "Winter check", "Showroom reopens"), titles(list));
		assertEquals("2024-02-04 10:00:00.000", new DatabaseHelper(nav).getUpdateDate("News"));

		// An older stored date and a row missing: the next open asks only for what changed after it.
		back(NEWS);
		// Marks the store as synced up to 2024-02-02 and deletes N1. With only two titles expected
		// afterwards, the reopen must not bring back the row that shows "Showroom reopens".
		store("2024-02-02 10:00:00.000", "N1");
		list = openList(R.id.btnNew, NEWS);
		assertEquals(Arrays.asList("New SUV line", "Winter check"), titles(list));

		// The sync date is blanked while N1 stays deleted. The pull-down refresh is then expected
		// to bring the list back to all three rows.
		store("", null);
		// A final copy for the lambda, since list is reassigned further down.
		final ListView shown = list;
		pull(fragmentView(NEWS).findViewById(R.id.pull_refresh_list), true);
		AppRun.idleUntil(() -> titles(shown).size() == 3);

		// Offline the list shows the store as it is, although a sync would bring the row back.
		back(NEWS);
		// Goes offline before the reopen. The store is set up as before, so a sync would restore
		// N1. Seeing two titles shows that the list was built from the store alone.
		offline();
		store("", "N1");
		list = openList(R.id.btnNew, NEWS);
		assertEquals(Arrays.asList("New SUV line", "Winter check"), titles(list));
	}

	@Test
	public void newsDetailSwipesAndPlaysTheVideo() throws Exception {
		// Adapter position 2 opens the second title, "Winter check". Adapter positions count a
		// header row before the titles, as titles() starts at getHeaderViewsCount().
		tapRow(openList(R.id.btnNew, NEWS), 2);
		ValderiaScrollLayout pager = pager("NewsDtlFragment", R.id.NewsDtlScrollView);
		assertEquals("Winter check", text(pager, R.id.txtNewsTitle));
		// This item has no video, so its play icon is hidden.
		assertEquals(View.GONE, pager.getCurScreen().findViewById(R.id.imgPlay).getVisibility());

		// Swiping to the next page gives the next list row, so the pager keeps the list's order.
		swipe(pager, true);
		assertEquals("Showroom reopens", text(pager, R.id.txtNewsTitle));
		pager.getCurScreen().findViewById(R.id.imgPlay).performClick();
		// Tapping play on an item that has a video starts a view intent for its video address.
		Intent play = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.parse("http://video.example/watch/n1"), play.getData());

		// Two backward swipes move from the third item past the second to the first.
		swipe(pager, false);
		swipe(pager, false);
		assertEquals("New SUV line", text(pager, R.id.txtNewsTitle));
	}

	@Test
	public void eventsListPagesAndMarksEndedEvents() throws Exception {
		ListView list = openList(R.id.btnEvent, EVENTS);
		assertEquals(Arrays.asList("Kids day", "Safety training", "Spring test drive", "Closed workshop tour",
				"Owners evening"), titles(list));
		// Positions 1 to 5 are the five event rows after the header. Only position 4, "Closed
		// workshop tour", gets item_bg2; the other four get item_bg.
		for (int i = 1; i <= 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(i == 4 ? R.drawable.item_bg2 : R.drawable.item_bg,
					shadowOf(row.getBackground()).getCreatedFromResId());
		}

		// A newer event on the service moves page 1's last event to page 2; the list shows it once.
		String day = LocalDate.now().plusDays(40).toString();
		// The new event, 40 days ahead, is added to the service after page 1 has loaded. The
		// service's paging therefore shifts by one row.
		AppRun.service.add("Event", Map.of("EventID", "E7", "Title", "Grand opening", "Photo", "event1.png",
				"StartTime", day + " 10:00:00", "EndTime", day + " 12:00:00", "Venue", "Main showroom", "Status", "1"));
		// Scrolls near the end so that the upward pull starts at the list's bottom edge and asks
		// for the next page.
		list.setSelection(list.getCount() - 2);
		AppRun.settle();
		pull(fragmentView(EVENTS).findViewById(R.id.pull_refresh_list), false);
		// Six titles with "Autumn meeting" last. The event pushed from page 1 onto page 2 appears
		// only once, and "Grand opening" is not inserted by the page load.
		AppRun.idleUntil(() -> titles(list).size() >= 6);
		assertEquals(Arrays.asList("Kids day", "Safety training", "Spring test drive", "Closed workshop tour",
				"Owners evening", "Autumn meeting"), titles(list));

		// Back at the top, a pull down reloads from the first page, and the count is expected to
		// return to five.
		list.setSelection(0);
		AppRun.settle();
		pull(fragmentView(EVENTS).findViewById(R.id.pull_refresh_list), true);
		AppRun.idleUntil(() -> titles(list).size() == 5);
	}

	@Test
	public void eventDetailShowsDatesAndSwipes() throws Exception {
		// Position 4 is "Closed workshop tour", which the service data dates six days from today.
		tapRow(openList(R.id.btnEvent, EVENTS), 4);
		ValderiaScrollLayout pager = pager("EventDtlFragment", R.id.EventDtlScrollView);
		// The date is shown as dd/MM/yyyy. The end time repeats the date after a leading dash.
		String day = LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		assertEquals("Closed workshop tour", text(pager, R.id.txtEventTitle));
		assertEquals(day + " 09:00", text(pager, R.id.txtEventStartTime));
		assertEquals("-" + day + " 11:00", text(pager, R.id.txtEventEndTime));
		assertEquals("Workshop", text(pager, R.id.txtEventVenue));

		// The previous item is the row above it in the list.
		swipe(pager, false);
		assertEquals("Spring test drive", text(pager, R.id.txtEventTitle));
	}

	@Test
	public void joinEventAsksLoginThenJoinsOnce() throws Exception {
		// Position 3 is "Spring test drive", the event that participants() counts as E1.
		tapRow(openList(R.id.btnEvent, EVENTS), 3);
		ValderiaScrollLayout pager = pager("EventDtlFragment", R.id.EventDtlScrollView);
		View join = pager.getCurScreen().findViewById(R.id.imgJoin);
		// The first tap, made while logged out, only opens the login dialog. The join is made by
		// the tap after login.
		join.performClick();
		AppRun.settle();
		loginInDialog("demo@example.com", "demo1234");

		// The first join shows join_event001 and adds one participant row. The second shows
		// join_event002 and adds none, so joining twice leaves a single row.
		join.performClick();
		assertEquals(nav.getString(R.string.join_event001), alert());
		assertEquals(1, participants("E1", "U0001"));
		join.performClick();
		assertEquals(nav.getString(R.string.join_event002), alert());
		assertEquals(1, participants("E1", "U0001"));

		swipe(pager, true);
		assertEquals("Closed workshop tour", text(pager, R.id.txtEventTitle));
		// The next event shows no join button.
		assertEquals(View.GONE, pager.getCurScreen().findViewById(R.id.imgJoin).getVisibility());
	}

	@Test
	public void shareByEmailCarriesTitleAndCachedPhoto() throws Exception {
		// "Winter check" with its photo already cached. The e-mail share wraps an ACTION_SEND in a
		// chooser.
		ValderiaScrollLayout pager = newsPageWithPhoto();
		share(pager, R.id.btnEmail);
		Intent chooser = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Winter check", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached stream is the cached photo file, and it must exist on disk.
		assertEquals("news2.png", photo.getLastPathSegment());
		assertTrue(new File(photo.getPath()).isFile());
	}

	@Test
	public void shareToFacebookPostsTextAndPhoto() throws Exception {
		// The profile returned by StandIn on Facebook login. It is set before the login button is
		// tapped on the third tab.
		StandIn.me = new JSONObject().put("id", "100200300").put("name", "Olli Other").put("first_name", "Olli")
				.put("last_name", "Other").put("gender", "male").put("email", "other@example.com")
				.put("birthday", "09/30/1990").put("picture", "http://pic.example/olli.png");
		nav.findViewById(R.id.tabButton3).performClick();
		AppRun.settle();
		nav.findViewById(R.id.btnLoginF).performClick();
		// Waits until the Facebook account is stored for the user, which the share then needs. The
		// home tab is then selected again to reach the news.
		AppRun.idleUntil(() -> !UserKeeper.getSocial(nav, 1).isEmpty());
		nav.findViewById(R.id.tabButton1).performClick();
		AppRun.settle();

		ValderiaScrollLayout pager = newsPageWithPhoto();
		Activity sharing = shareToFacebook(pager);
		// One post is recorded, with the title as its name and non-empty photo bytes as its
		// source.
		sharing.findViewById(R.id.btnSend).performClick();
		AppRun.idleUntil(() -> sharing.isFinishing());
		assertEquals(nav.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, StandIn.photoPosts.size());
		assertEquals("Winter check", StandIn.photoPosts.get(0).getString("name"));
		assertTrue(StandIn.photoPosts.get(0).getByteArray("source").length > 0);

		Activity empty = shareToFacebook(pager);
		// Tapping the text-limit control before sending leads to share_no_null and no new post, so
		// the text is expected to be emptied by that tap.
		empty.findViewById(R.id.ll_text_limit_unit).performClick();
		empty.findViewById(R.id.btnSend).performClick();
		assertEquals(nav.getString(R.string.share_no_null), alert());
		assertEquals(1, StandIn.photoPosts.size());

		// With the photo deleted on screen, the text goes alone.
		Activity textOnly = shareToFacebook(pager);
		textOnly.findViewById(R.id.imgDelPic).performClick();
		textOnly.findViewById(R.id.btnSend).performClick();
		AppRun.idleUntil(() -> textOnly.isFinishing());
		assertEquals(2, StandIn.photoPosts.size());
		assertEquals("Winter check", StandIn.photoPosts.get(1).getString("name"));
		// The second post has the title but no "source" entry.
		assertTrue(!StandIn.photoPosts.get(1).containsKey("source"));
	}

	/** The share and login dialogs come back with their content when the screen is rebuilt, e.g. on rotation. */
	@Test
	public void dialogsComeBackWhenTheScreenIsRebuilt() throws Exception {
		// Opens the share dialog and rebuilds the activity while it shows. The latest dialog must
		// still be showing.
		ValderiaScrollLayout pager = newsPageWithPhoto();
		pager.getCurScreen().findViewById(R.id.imgShare).performClick();
		AppRun.settle();
		nav.recreate();
		AppRun.settle();
		Dialog shareDialog = ShadowDialog.getLatestDialog();
		assertTrue(shareDialog.isShowing());
		shareDialog.findViewById(R.id.btnEmail).performClick();
		// The dialog now belongs to the rebuilt activity, so the started chooser is read from its
		// owner rather than from the old nav.
		Intent chooser = shadowOf(shareDialog.getOwnerActivity()).getNextStartedActivity();
		assertEquals("Winter check", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Later steps must act on the rebuilt activity, because the old nav is gone.
		nav = (NavActivity) shareDialog.getOwnerActivity();
		tapRow(openList(R.id.btnEvent, EVENTS), 3);
		// Tapping join while logged out opens the login dialog. That dialog is then carried
		// through a second rebuild.
		pager("EventDtlFragment", R.id.EventDtlScrollView).getCurScreen().findViewById(R.id.imgJoin).performClick();
		AppRun.settle();
		nav.recreate();
		AppRun.settle();
		nav = (NavActivity) ShadowDialog.getLatestDialog().getOwnerActivity();
		loginInDialog("demo@example.com", "demo1234");
		// Logging in through the rebuilt dialog stores the user as U0001.
		assertEquals("U0001", UserKeeper.getUserID(nav));
	}

	@Test
	public void shareToFacebookWithoutBoundIdIsRefused() throws Exception {
		// Logs in through the join button, so the user has no Facebook account stored.
		tapRow(openList(R.id.btnEvent, EVENTS), 3);
		ValderiaScrollLayout pager = pager("EventDtlFragment", R.id.EventDtlScrollView);
		pager.getCurScreen().findViewById(R.id.imgJoin).performClick();
		AppRun.settle();
		loginInDialog("demo@example.com", "demo1234");

		Activity sharing = shareToFacebook(pager);
		// The share page starts with the event title as its text.
		assertEquals("Spring test drive", ((TextView) sharing.findViewById(R.id.etEdit)).getText().toString());
		sharing.findViewById(R.id.btnSend).performClick();
		// Sending without a stored Facebook account shows share_no_bind and posts nothing.
		assertEquals(nav.getString(R.string.share_no_bind), alert());
		assertEquals(0, StandIn.photoPosts.size());
	}

	// ------------------------------------------------------------------ helpers

	/** Taps a Home button and waits until its list fragment shows its rows. */
	private ListView openList(int button, String tag) {
		// Rows arrive after an asynchronous load, so the method waits until the adapter is set and
		// holds at least one title.
		nav.findViewById(button).performClick();
		AppRun.settle();
		final ListView list = ((PullToRefreshListView) fragmentView(tag).findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		AppRun.idleUntil(() -> list.getAdapter() != null && !titles(list).isEmpty());
		return list;
	}

	private View fragmentView(String tag) {
		// Fails with the tag's name when the fragment is not added. This catches a wrong screen
		// before a null view would.
		Fragment fragment = nav.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag + " is not shown", fragment);
		return fragment.getView();
	}

	/** Taps the title bar's back arrow of a page. */
	private void back(String tag) {
		fragmentView(tag).findViewById(R.id.imgBack).performClick();
		AppRun.settle();
	}

	/** The titles the list's rows show, header and footer rows left out. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Skips header and footer rows by index. News rows carry txtNewsTitle and event rows carry
		// txtTitle, so each row falls back to the other id.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.txtNewsTitle);
			titles.add((title != null ? title : (TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		}
		return titles;
	}

	private static void tapRow(ListView list, int position) {
		// Builds a fresh row view for the position, because performItemClick needs a view, a
		// position and an id even for rows off screen.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		AppRun.settle();
	}

	private ValderiaScrollLayout pager(String tag, int id) {
		return (ValderiaScrollLayout) fragmentView(tag).findViewById(id);
	}

	private static String text(ValderiaScrollLayout pager, int id) {
		// Reads from the pager's current screen only. The other pages hold views with the same
		// ids.
		return ((TextView) pager.getCurScreen().findViewById(id)).getText().toString();
	}

	/** Drags across a pager and lets go: to the next item right to left, to the previous left to right. */
	private static void swipe(View pager, boolean next) {
		// Positions are fractions of the view's size: 0.9 to 0.1 of the width goes forward, 0.1 to
		// 0.9 goes back, along the middle line.
		AppRun.drag(pager, next ? 0.9f : 0.1f, 0.5f, next ? 0.1f : 0.9f, 0.5f);
	}

	/** Drags a list down from its top, or up from its end, and lets go. */
	private static void pull(View ptr, boolean down) {
		// Starts 5 px inside the top or bottom edge and drags 400 px. For a height of 800, a pull
		// down runs from 5/800 to 405/800.
		float h = ptr.getHeight(), from = down ? 5 : h - 5, to = down ? from + 400 : from - 400;
		AppRun.drag(ptr, 0.5f, from / h, 0.5f, to / h);
	}

	/** Puts the local news store in an older state: the stored sync date, and a row gone. */
	private void store(String date, String removedNewsID) {
		// Writes the sync date and the deletion through one writable handle and closes it, so the
		// next sync reads this state.
		SQLiteDatabase db = new DatabaseHelper(nav).getWritableDatabase();
		new DatabaseHelper(nav).setUpdateDate(db, "News", date);
		if (removedNewsID != null)
			db.delete("News", "NewsID=?", new String[] { removedNewsID });
		db.close();
	}

	/** No active network and Wi-Fi off: network state 3. */
	private void offline() {
		shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((WifiManager) nav.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	/** The second news item's page, once its photo is downloaded and cached. */
	private ValderiaScrollLayout newsPageWithPhoto() {
		tapRow(openList(R.id.btnNew, NEWS), 2);
		ValderiaScrollLayout pager = pager("NewsDtlFragment", R.id.NewsDtlScrollView);
		final ValderiaImageView photo = (ValderiaImageView) pager.getCurScreen().findViewById(R.id.imgPhoto);
		// Returns only once the photo view reports status "3".
		AppRun.idleUntil(() -> photo.getStatus().equals("3"));
		return pager;
	}

	/** Share on the current page, then one of the share dialog's buttons. */
	private static void share(ValderiaScrollLayout pager, int button) {
		pager.getCurScreen().findViewById(R.id.imgShare).performClick();
		AppRun.settle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		AppRun.settle();
	}

	private Activity shareToFacebook(ValderiaScrollLayout pager) throws Exception {
		share(pager, R.id.btnFacebook);
		Intent intent = shadowOf(nav).getNextStartedActivity();
		// The Facebook button must start ShareActivity. AppRun.follow then starts that intent and
		// returns the activity.
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		return AppRun.follow(intent);
	}

	/** Logs in through the login dialog that is showing and confirms the success message. */
	private void loginInDialog(String account, String password) {
		Dialog login = ShadowDialog.getLatestDialog();
		((TextView) login.findViewById(R.id.edtAccount)).setText(account);
		((TextView) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// A successful login shows str_login006 and closes the login dialog.
		assertEquals(nav.getString(R.string.str_login006), alert());
		assertTrue(!login.isShowing());
	}

	/** Waits for a message box to show, taps its button and returns its message. */
	private static String alert() {
		AppRun.idleUntil(() -> {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs are skipped, so the method waits for a real message box and not for
			// the loading indicator.
			return shown != null && shown.isShowing() && !(shown instanceof ProgressDialog);
		});
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(shown).getMessage());
		// Pressing the positive button closes the box, so it cannot be taken for the next alert.
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		return message;
	}

	private static int participants(String eventID, String userID) {
		int n = 0;
		// Counts the service's Participant rows for this event and user. A duplicate join would
		// show as 2.
		for (Map<String, String> row : AppRun.service.rows("Participant"))
			if (row.get("EventID").equals(eventID) && row.get("UserID").equals(userID))
				n++;
		return n;
	}
}
