/*
 * Drives the my-cars service screens under Robolectric: login, adding and removing cars, booking a
 * maintenance slot on the calendar, a booking's detail and the schedule. The checks cover the
 * screen and the service's Car, Reservation and Participant rows. setUp starts the service in
 * AppRun, and each test then launches the activity itself, most of them through openMyCars. A
 * ReserveWSHelper or EventWSHelper on the application context changes service data in the middle
 * of a test, as a second device would. Calendar helpers find a day by walking 42 cells from
 * getShowFirstDate, tap at that cell's centre and read the cells' marks through reflection on the
 * view's private date array.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.dbclass.clsCarReserve;
import com.valderia.audi.dbclass.clsReserveDetail;
import com.valderia.audi.view.ServiceItemView;
import com.valderia.audi.webservice.EventWSHelper;
import com.valderia.audi.webservice.ReserveWSHelper;

import valderia.libs.view.ValderiaCalendarView;

/** Jobs V1-V6: my cars, adding and removing a car, booking a service, the booking's detail, the schedule. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	/**
	 * Set by each test through AppRun.start or openMyCars. setUp does not launch it.
	 */
	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		// Starts the service before each test, so every test begins from the same data.
		AppRun.startService();
	}

	@Test
	public void myCarsOpenAfterLoginDialog() throws Exception {
		nav = AppRun.start();
		AppRun.settle();
		nav.findViewById(R.id.btnService).performClick();
		AppRun.settle();
		// Before login the service list is not added, and the login dialog is shown in its place.
		assertNull(fragment("ServiceFragment"));
		login(ShadowDialog.getLatestDialog());
		ListView list = waitForCars(2);
		// ABC-1001 has a booking and shows the green dot, while ABC-1002 shows red. The booking
		// and cancel tests flip these colours.
		assertEquals(R.drawable.a_green, dot(row(list, "ABC-1001")));
		assertEquals(R.drawable.a_red, dot(row(list, "ABC-1002")));
	}

	@Test
	public void addCar() throws Exception {
		ListView list = openMyCars();
		// The footer's button opens the add-car form.
		footer(list).findViewById(R.id.button1).performClick();
		AppRun.settle();
		View form = fragment("AddMyCarFragment").getView();
		// An empty VIN is refused with str_service009, and after that an empty plate with
		// str_service010.
		form.findViewById(R.id.button3).performClick();
		assertEquals(string(R.string.str_service009), message());
		((EditText) form.findViewById(R.id.edt1)).setText("WAU00000000000077");
		form.findViewById(R.id.button3).performClick();
		assertEquals(string(R.string.str_service010), message());
		((EditText) form.findViewById(R.id.edt2)).setText("NEW-7777");
		form.findViewById(R.id.button3).performClick();
		// The success message comes after the service call, so the test waits for it. sure() then
		// closes it and the list reloads.
		AppRun.idleUntil(() -> string(R.string.str_service012).equals(message()));
		sure();
		list = waitForCars(3);
		assertEquals(R.drawable.a_red, dot(row(list, "NEW-7777")));
		// The new car is stored on the service under the logged-in user.
		assertEquals("U0001", car("WAU00000000000077").get("UserID"));

		footer(list).findViewById(R.id.button1).performClick();
		AppRun.settle();
		form = fragment("AddMyCarFragment").getView();
		((EditText) form.findViewById(R.id.edt1)).setText("WAU00000000000077");
		((EditText) form.findViewById(R.id.edt2)).setText("NEW-7778");
		form.findViewById(R.id.button3).performClick();
		// The same VIN again, with another plate, is refused with str_service011.
		AppRun.idleUntil(() -> string(R.string.str_service011).equals(message()));
	}

	@Test
	public void removeCarBySwipe() throws Exception {
		ListView list = openMyCars();
		swipeAndDelete(list, "ABC-1002");
		AppRun.idleUntil(() -> row(carList(), "ABC-1002") == null);
		// Removing a car blanks its UserID on the service, and the other car stays listed.
		assertEquals("", car("VIN0000000000002").get("UserID"));
		assertNotNull(row(carList(), "ABC-1001"));
	}

	@Test
	public void removeCarOtherResults() throws Exception {
		ListView list = openMyCars();
		// Meanwhile another device books the car: the service refuses with 3.
		ReserveWSHelper other = new ReserveWSHelper(RuntimeEnvironment.getApplication());
		// The other device's booking must succeed, so that the delete meets a booked car.
		assertEquals(1, Integer.parseInt(other.AddReserveDetail(booking("VIN0000000000002", 1, "RT1")).get("result")));
		swipeAndDelete(list, "ABC-1002");
		AppRun.idleUntil(() -> string(R.string.del_car_result3).equals(message()));
		// ... and then removes it from this user: 5.
		other.cancelReserveDetail("VIN0000000000002");
		// Cancelling the booking and removing the car from U0001 first makes this app's next
		// delete meet an already removed car.
		assertEquals(1, other.DeleteCarReservebyUser("VIN0000000000002", "U0001"));
		sure();
		swipeAndDelete(carList(), "ABC-1002");
		AppRun.idleUntil(() -> string(R.string.del_car_result5).equals(message()));
		// After result 5 the row stays on screen.
		assertNotNull(row(carList(), "ABC-1002"));
	}

	@Test
	public void bookService() throws Exception {
		// ABC-1002 with the maintenance type chosen in the type dialog.
		ValderiaCalendarView cal = openCalendar("ABC-1002");
		// Day +2 is open, but the owner's other car is booked that day (11, with its plate).
		tapDay(cal, 2);
		// Checks the cells from yesterday (-1) to day +30. Days 0 to 29 are open except +3, +5 and
		// +10; open days get isEvent and green, and every other day red. Days outside the shown
		// grid give null and are skipped.
		for (int d = -1; d <= 30; d++) {
			ValderiaCalendarView.DateCell cell = cell(cal, d);
			if (cell == null)
				continue;
			boolean open = d >= 0 && d < 30 && d != 3 && d != 10 && d != 5; // holidays +3, +10; +5 full
			assertEquals("day " + d, open, cell.isEvent);
			assertEquals("day " + d, open ? Color.GREEN : Color.RED, cell.mMark);
		}
		// The slot dialog for +2 shows its date, the service type str_service015 and the first
		// offered time, 10:30.
		Dialog slots = waitForDialog();
		assertEquals(format("yyyy-MM-dd", 2), text(slots.findViewById(R.id.txtDate)));
		assertEquals(string(R.string.str_service015), text(slots.findViewById(R.id.txtServiceType)));
		assertEquals("10:30", text(slots.findViewById(R.id.selectTime)));
		slots.findViewById(R.id.btnSave).performClick();
		// Saving warns with str_service041, the other car's plate and str_service043, because
		// ABC-1001 is already booked that day.
		AppRun.idleUntil(() -> (string(R.string.str_service041) + "ABC-1001" + string(R.string.str_service043)).equals(message()));
		sure();

		// A closed day does nothing; day +1 offers both maintenance slots.
		Dialog before = ShadowDialog.getLatestDialog();
		tapDay(cal, 3);
		AppRun.settle();
		assertTrue(before == ShadowDialog.getLatestDialog());
		tapDay(cal, 1);
		slots = waitForDialog();
		slots.findViewById(R.id.selectTime).performClick();
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		// Day +1 lists two times. Item 1 is 10:30, and it is stored as slot RT2.
		assertEquals(2, times.getListView().getCount());
		shadowOf(times).clickOnItem(1);
		assertEquals("10:30", text(slots.findViewById(R.id.selectTime)));
		slots.findViewById(R.id.btnSave).performClick();
		AppRun.idleUntil(() -> string(R.string.str_service029).equals(message()));
		sure();
		// After success the car's dot turns green. The service then holds the booking with the
		// chosen date, slot and maintenance type "2".
		AppRun.idleUntil(() -> row(carList(), "ABC-1002") != null && dot(row(carList(), "ABC-1002")) == R.drawable.a_green);
		Map<String, String> r = reservation("VIN0000000000002");
		assertEquals(format("yyyy-MM-dd", 1), r.get("ReserveDate"));
		assertEquals("RT2", r.get("ReserveTimeID"));
		assertEquals("2", r.get("MaintenanceType"));
	}

	/** V4 when the screen is rebuilt, e.g. on rotation: the slot dialog comes back with its date and type; Save,
	 * which has lost its screen's listener, only closes it. */
	@Test
	public void slotDialogComesBackWhenTheScreenIsRebuilt() throws Exception {
		ValderiaCalendarView cal = openCalendar("ABC-1002");
		tapDay(cal, 2);
		Dialog slots = waitForDialog();
		nav.recreate();
		AppRun.settle();
		Dialog rebuilt = ShadowDialog.getLatestDialog();
		// The rebuilt dialog is a new object that is showing.
		assertTrue(rebuilt != slots && rebuilt.isShowing());
		assertEquals(format("yyyy-MM-dd", 2), text(rebuilt.findViewById(R.id.txtDate)));
		assertEquals(string(R.string.str_service015), text(rebuilt.findViewById(R.id.txtServiceType)));
		rebuilt.findViewById(R.id.btnSave).performClick();
		AppRun.settle();
		assertTrue(!rebuilt.isShowing());
	}

	@Test
	public void dayTakenMeanwhileShowsItsMessage() throws Exception {
		ValderiaCalendarView cal = openCalendar("ABC-1002");
		// Another owner takes the last maintenance slot of day +2 after the calendar loaded.
		ReserveWSHelper other = new ReserveWSHelper(RuntimeEnvironment.getApplication());
		clsCarReserve x = new clsCarReserve();
		x.setVIN("WAU00000000000088");
		x.setPlateNO("XYZ-8888");
		x.setUserID("U0002");
		// The other user's car is registered to U0002 before its booking is added. Both calls must
		// report 1.
		assertEquals(1, other.AddCarReservebyUser(x));
		assertEquals(1, Integer.parseInt(other.AddReserveDetail(booking("WAU00000000000088", 2, "RT2")).get("result")));
		tapDay(cal, 2);
		// Tapping a day that was open when the calendar loaded but is now full shows
		// str_service036.
		AppRun.idleUntil(() -> string(R.string.str_service036).equals(message()));
	}

	@Test
	public void reservationDetailAndCancel() throws Exception {
		ListView list = openMyCars();
		click(list, "ABC-1001");
		// Opening a booked car loads its booking. The test waits until the date field is filled.
		AppRun.idleUntil(() -> fragment("ServiceDetalFragment") != null
				&& text(fragment("ServiceDetalFragment").getView().findViewById(R.id.textView2)).length() > 0);
		View detail = fragment("ServiceDetalFragment").getView();
		assertEquals("ABC-1001", text(detail.findViewById(R.id.plateNO)));
		// Dates are shown as dd-MM-yyyy. The booking date is two days from today, and the other
		// values are fixed in the service data.
		assertEquals(format("dd-MM-yyyy", 2), text(detail.findViewById(R.id.textView2)));
		assertEquals("20-07-2024", text(detail.findViewById(R.id.textView4)));
		assertEquals("15200km", text(detail.findViewById(R.id.textView7)));
		assertEquals("20-01-2025", text(detail.findViewById(R.id.textView6)));
		assertEquals("25000km", text(detail.findViewById(R.id.textView8)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reLayout2).getVisibility());
		detail.findViewById(R.id.button1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling asks first, under the str_service020 title.
		assertEquals(string(R.string.str_service020), String.valueOf(shadowOf(ask).getTitle()));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmed cancel closes the detail and turns the dot red, and the service keeps no
		// Status "1" reservation for the car.
		AppRun.idleUntil(() -> fragment("ServiceDetalFragment") == null
				&& row(carList(), "ABC-1001") != null && dot(row(carList(), "ABC-1001")) == R.drawable.a_red);
		assertNull(reservation("VIN0000000000001"));
	}

	@Test
	public void scheduleMonthDaysAndDetail() throws Exception {
		// The schedule tab needs the login that openMyCars performs.
		openMyCars();
		// Waits for the month load behind its progress dialog before reading marks.
		clickAndLoad(nav.findViewById(R.id.tabButton2));
		ValderiaCalendarView cal = (ValderiaCalendarView) nav.findViewById(R.id.calendar);
		TextView month = (TextView) nav.findViewById(R.id.calendarCenter);
		String thisMonth = month.getText().toString();
		// Joined event E2 (+4) and the booking of ABC-1001 (+2) are marked.
		List<Integer> marked = new ArrayList<Integer>();
		marked.add(2);
		marked.add(4);
		// The booking of ABC-1001 at +2 and the joined event E2 at +4 are marked.
		assertMarks(cal, marked);
		tapDay(cal, 2);
		ViewGroup items = (ViewGroup) nav.findViewById(R.id.linearGroup);
		assertEquals(1, items.getChildCount());
		// A booking item reads as the plate followed by str_schedule001. An event item reads as
		// its title.
		assertEquals("ABC-1001" + string(R.string.str_schedule001), text(items.getChildAt(0)));
		tapDay(cal, 4);
		assertEquals("Owners evening", text(items.getChildAt(0)));

		// The user joins E5 (+28) elsewhere; each month shown is loaded again.
		assertEquals(1, new EventWSHelper(RuntimeEnvironment.getApplication()).addEventParticipant("E5", "U0001"));
		marked.add(28);
		clickAndLoad(nav.findViewById(R.id.calendarRight));
		assertTrue(!thisMonth.equals(month.getText().toString()));
		// The 42-cell grid also shows days of neighbouring months, so +28 is checked wherever
		// either view shows it.
		assertMarks(cal, marked);
		clickAndLoad(nav.findViewById(R.id.calendarLeft));
		assertEquals(thisMonth, month.getText().toString());
		assertMarks(cal, marked);

		tapDay(cal, 2);
		items.getChildAt(0).performClick();
		AppRun.idleUntil(() -> fragment("ScheduleDtlFragment") != null);
		View detail = fragment("ScheduleDtlFragment").getView();
		// The schedule detail shows the booking's start and end as dd/MM/yyyy HH:mm.
		assertEquals(format("dd/MM/yyyy", 2) + " 09:00", text(detail.findViewById(R.id.textView2)));
		assertEquals(format("dd/MM/yyyy", 2) + " 10:00", text(detail.findViewById(R.id.textView3)));
		// The workshop's number asks, then dials.
		detail.findViewById(R.id.textView7).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the workshop number asks first, under a title made of str_about010 and the
		// number, and only the positive button dials it.
		assertEquals(string(R.string.str_about010) + string(R.string.str_about008), String.valueOf(shadowOf(ask).getTitle()));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		Intent call = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + string(R.string.str_about008), call.getDataString());
	}

	// ---------------------------------------------------------------- helpers

	private void login(Dialog dialog) {
		((EditText) dialog.findViewById(R.id.edtAccount)).setText("demo@example.com");
		((EditText) dialog.findViewById(R.id.edtPassword)).setText("demo1234");
		// Only fills and taps. The caller waits for the result.
		dialog.findViewById(R.id.btnLogin).performClick();
	}

	private ListView openMyCars() throws Exception {
		nav = AppRun.start();
		AppRun.settle();
		nav.findViewById(R.id.btnService).performClick();
		AppRun.settle();
		login(ShadowDialog.getLatestDialog());
		// The service data holds two cars for this user.
		return waitForCars(2);
	}

	private ListView waitForCars(final int count) {
		AppRun.idleUntil(() -> {
			// Returns false until the fragment and its view exist. The list is filled after an
			// asynchronous load.
			if (fragment("ServiceFragment") == null || fragment("ServiceFragment").getView() == null)
				return false;
			int n = 0;
			for (int i = 0; i < carList().getChildCount(); i++)
				if (carList().getChildAt(i) instanceof ServiceItemView)
					n++;
			return n == count;
		});
		return carList();
	}

	private ValderiaCalendarView openCalendar(String plate) throws Exception {
		click(openMyCars(), plate);
		AppRun.settle();
		Dialog type = ShadowDialog.getLatestDialog();
		// imageView3 picks the type, and button3 confirms it.
		type.findViewById(R.id.imageView3).performClick();
		type.findViewById(R.id.button3).performClick();
		// The calendar is ready once its scroll view is visible.
		AppRun.idleUntil(() -> fragment("ServiceDateFragment") != null
				&& fragment("ServiceDateFragment").getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		return (ValderiaCalendarView) fragment("ServiceDateFragment").getView().findViewById(R.id.calendar);
	}

	private Fragment fragment(String tag) {
		return nav.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private ListView carList() {
		return ((PullToRefreshListView) fragment("ServiceFragment").getView().findViewById(R.id.listView1)).getRefreshableView();
	}

	private static View row(ListView list, String plate) {
		// Searches only attached children, so a row that is scrolled off or removed gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof ServiceItemView && plate.equals(text(child.findViewById(R.id.txtCarName))))
				return child;
		}
		return null;
	}

	private static View footer(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// The footer is the child that is not a car row and carries button1.
			if (!(child instanceof ServiceItemView) && child.findViewById(R.id.button1) != null)
				return child;
		}
		return null;
	}

	private static void click(ListView list, String plate) {
		View row = row(list, plate);
		// The adapter position comes from the attached row view, so the row must be on screen.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static int dot(View row) {
		// The resource id the dot's drawable was created from, compared with a_green and a_red.
		return shadowOf(((ImageView) row.findViewById(R.id.imgPoint)).getDrawable()).getCreatedFromResId();
	}

	/** A left swipe over the row, then Delete and the confirmation. */
	private void swipeAndDelete(ListView list, String plate) {
		View row = row(list, plate);
		// Presses at 80% of the width on the row's middle line, then moves 100 px left in 30 ms.
		// This reveals the row's delete button.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x - 100, y + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 100, y + 5, 0));
		AppRun.settle();
		View delete = row(carList(), plate).findViewById(R.id.button1);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.str_service030), String.valueOf(shadowOf(ask).getTitle()));
		// The confirmation is titled str_service030. The positive button starts the delete, and
		// the callers wait for its result.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String message() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert is showing, so idleUntil can keep polling until the expected
		// text appears.
		return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	private static void sure() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/** Clicks and waits until the schedule's loading (its progress dialog) is over. */
	private static void clickAndLoad(View view) {
		// Counts shown dialogs first, so that only a progress dialog opened by this click ends the
		// wait, and only after it has closed.
		final int shown = ShadowDialog.getShownDialogs().size();
		view.performClick();
		AppRun.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown
				&& ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The next dialog that shows other than an alert or progress dialog. */
	private static Dialog waitForDialog() {
		final Dialog before = ShadowDialog.getLatestDialog();
		AppRun.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// AlertDialogs are skipped, and ProgressDialog is one of them, so message and loading
			// boxes are not taken for the slot dialog.
			return d != before && d.isShowing() && !(d instanceof AlertDialog);
		});
		return ShadowDialog.getLatestDialog();
	}

	private Map<String, String> car(String vin) {
		for (Map<String, String> row : AppRun.service.rows("Car"))
			if (vin.equals(row.get("VIN")))
				return row;
		return null;
	}

	private Map<String, String> reservation(String vin) {
		for (Map<String, String> row : AppRun.service.rows("Reservation"))
			if (vin.equals(row.get("VIN")) && "1".equals(row.get("Status")))
				return row;
		return null;
	}

	private static clsReserveDetail booking(String vin, int offset, String slot) {
		clsReserveDetail b = new clsReserveDetail();
		b.setVIN(vin);
		b.setReserveDate(format("yyyy-MM-dd", offset));
		b.setReserveTimeID(slot);
		// Maintenance type "2" is the same value bookService stores for its booking.
		b.setMaintenanceType("2");
		return b;
	}

	private static Date day(int offset) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls the month and year, so offset 30 near a month's end gives a date in
		// the next month.
		c.add(Calendar.DATE, offset);
		return c.getTime();
	}

	private static String format(String pattern, int offset) {
		// Uses the default locale and time zone, which are the same ones the screens' date texts
		// are compared in.
		return new SimpleDateFormat(pattern).format(day(offset));
	}

	/** The grid index of the day today+offset, -1 when the shown weeks do not hold it. */
	private static int index(ValderiaCalendarView cal, int offset) throws Exception {
		Date first = (Date) cal.getClass().getMethod("getShowFirstDate").invoke(cal);
		Calendar c = Calendar.getInstance();
		c.setTime(first);
		// 42 cells are six weeks of seven days. If the first shown date is three days before
		// today, offset 0 gives index 3.
		for (int i = 0; i < 42; i++, c.add(Calendar.DATE, 1))
			if (new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()).equals(format("yyyy-MM-dd", offset)))
				return i;
		return -1;
	}

	/** The cell of today+offset as the last tap computed it; null when not shown. */
	private static ValderiaCalendarView.DateCell cell(ValderiaCalendarView cal, int offset) throws Exception {
		int i = index(cal, offset);
		if (i < 0)
			return null;
		// Reads the private date array, so the result reflects the state at the last tap.
		Field f = ValderiaCalendarView.class.getDeclaredField("date");
		f.setAccessible(true);
		return ((ValderiaCalendarView.DateCell[]) f.get(cal))[i];
	}

	/** Taps the cell of today+offset: a finger down and up at its centre. */
	private static void tapDay(ValderiaCalendarView cal, int offset) throws Exception {
		int i = index(cal, offset);
		assertTrue("day " + offset + " shown", i >= 0);
		// Column i % 7 and row i / 7. The 1.5 places the tap in the middle of a grid row one
		// seventh below the view's top. For i = 9 on a 700 x 700 view this gives x = 250 and y =
		// 250.
		float x = (i % 7 + 0.5f) * cal.getWidth() / 7f;
		float y = (i / 7 + 1.5f) * cal.getHeight() / 7f;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Every day of the schedule's grid is marked exactly when it has an item (marks are computed on a tap). */
	private static void assertMarks(ValderiaCalendarView cal, List<Integer> marked) throws Exception {
		// Taps the centre of cell 0 so that the view recomputes every cell's mark, then compares
		// each one: DKGRAY for dates in marked, TRANSPARENT otherwise.
		float x = cal.getWidth() / 14f;
		float y = cal.getHeight() * 1.5f / 7f;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Field f = ValderiaCalendarView.class.getDeclaredField("date");
		f.setAccessible(true);
		ValderiaCalendarView.DateCell[] cells = (ValderiaCalendarView.DateCell[]) f.get(cal);
		List<String> want = new ArrayList<String>();
		for (int d : marked)
			want.add(format("yyyy-MM-dd", d));
		for (ValderiaCalendarView.DateCell cell : cells)
			assertEquals(cell.mLocaleString, want.contains(cell.mLocaleString) ? Color.DKGRAY : Color.TRANSPARENT, cell.mMark);
	}
}
