/*
 * Drives the app under Robolectric through its account flows: logging in and out, password
 * recovery, registration, Facebook login and binding, profile editing, and the about screen with
 * its call and map. Every test starts from a freshly launched NavActivity and works only by
 * clicking real views, then checks the screens, UserKeeper and the rows held by AppRun.service.
 * Each tap is followed by AppRun.settle, or by AppRun.idleUntil for asynchronous results, so
 * service calls and dialogs finish before the next assertion. Message dialogs are read with
 * tapForAlert and confirmed with sure. Fragments are looked up by tag, or as the top of
 * fragmentLayout for a tab root, and count as found only once visible.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.StandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valderia.audi.fragment.AboutFragment;
import com.valderia.audi.fragment.SettingFragment;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1 to A6 (JOBS.md): account and about, run from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The activity every test drives; fragment lookups, tab buttons and UserKeeper reads all go
	 * through it.
	 */
	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test gets its own launched activity instead of the
		// previous test's screen.
		nav = AppRun.launch();
	}

	/**
	 * The login form is tapped again after each field is filled, and every tap must raise a new
	 * dialog, which fixes the check order: empty account, empty password, wrong password, then
	 * success.
	 */
	@Test
	public void a1_logInFromSettingsThenLogOut() throws Exception {
		Fragment settings = settings();
		tap(settings, R.id.btnLogin);
		Fragment login = fragment("LoginFragment");
		assertEquals(str(R.string.str_login001), tapForAlert(login, R.id.btnLogin));
		type(login, R.id.edtAccount, "demo@example.com");
		assertEquals(str(R.string.str_login003), tapForAlert(login, R.id.btnLogin));
		type(login, R.id.edtPassword, "wrong99");
		assertEquals(str(R.string.str_login034), tapForAlert(login, R.id.btnLogin));
		type(login, R.id.edtPassword, "demo1234");
		assertEquals(str(R.string.str_login006), tapForAlert(login, R.id.btnLogin));
		// Confirming the success message must return to the same Settings instance that opened the
		// login screen.
		sure();

		assertTrue(settings.isVisible());
		assertEquals("U0001", UserKeeper.getUserID(nav));
		assertEquals(View.GONE, view(settings, R.id.btnLogin).getVisibility());
		assertEquals(View.VISIBLE, view(settings, R.id.btnSetinfo).getVisibility());
		assertEquals(View.VISIBLE, view(settings, R.id.btnlogout).getVisibility());
		// While logged in without a Facebook binding the button shows txt_facebook001; after
		// logout it shows str001, as checked below.
		assertEquals(str(R.string.txt_facebook001), text(settings, R.id.btnLoginF));
		assertEquals("U0001", deviceTokenUser());

		// Logout goes through a confirmation dialog; only after sure does UserKeeper hold "" and
		// the buttons flip back.
		assertEquals(str(R.string.str_login007), tapForAlert(settings, R.id.btnlogout));
		sure();
		assertEquals("", UserKeeper.getUserID(nav));
		assertEquals(View.VISIBLE, view(settings, R.id.btnLogin).getVisibility());
		assertEquals(View.GONE, view(settings, R.id.btnSetinfo).getVisibility());
		assertEquals(View.GONE, view(settings, R.id.btnlogout).getVisibility());
		assertEquals(str(R.string.str001), text(settings, R.id.btnLoginF));
	}

	/**
	 * While logged out, Services opens a login Dialog rather than a fragment; the same checks
	 * apply there.
	 */
	@Test
	public void a1_loginDialogFromServicesGoesOnToServices() throws Exception {
		tap(nav.findViewById(R.id.btnService));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.str_login001), tapForAlert(dialog.findViewById(R.id.btnLogin)));
		((EditText) dialog.findViewById(R.id.edtAccount)).setText("demo@example.com");
		assertEquals(str(R.string.str_login003), tapForAlert(dialog.findViewById(R.id.btnLogin)));
		((EditText) dialog.findViewById(R.id.edtPassword)).setText("bad");
		assertEquals(str(R.string.str_login034), tapForAlert(dialog.findViewById(R.id.btnLogin)));
		((EditText) dialog.findViewById(R.id.edtPassword)).setText("demo1234");
		// A plain tap, not tapForAlert: a good login from this dialog shows no message, so the
		// wait is for ServiceFragment to appear.
		tap(dialog.findViewById(R.id.btnLogin));
		AppRun.idleUntil(() -> find("ServiceFragment") != null);
		assertFalse(dialog.isShowing());
		assertEquals("U0001", UserKeeper.getUserID(nav));
		assertEquals("U0001", deviceTokenUser());
	}

	@Test
	public void a2_forgotPasswordFromBothLoginScreens() throws Exception {
		// Recovery is tried from the login screen first, then from the Services dialog; both give
		// the same message for an empty account.
		tap(settings(), R.id.btnLogin);
		View forgot = view(fragment("LoginFragment"), R.id.btnForgotPassword);
		assertEquals(str(R.string.no_null0012), forgot(forgot, ""));
		sure();
		assertEquals(str(R.string.no_null0013), forgot(forgot, "demo@example.com"));
		sure();
		// Confirming a known account writes one Mail row addressed to it.
		assertEquals("demo@example.com", AppRun.service.rows("Mail").get(0).get("To"));

		// Returns to the first tab, then opens the login dialog through Services as in the second
		// A1 test.
		tap(nav.findViewById(R.id.tabButton1));
		tap(nav.findViewById(R.id.btnService));
		View dialogForgot = ShadowDialog.getLatestDialog().findViewById(R.id.btnForgotPassword);
		assertEquals(str(R.string.no_null0012), forgot(dialogForgot, ""));
		sure();
		assertEquals(str(R.string.no_null0014), forgot(dialogForgot, "nobody@example.com"));
		sure();
		assertEquals(str(R.string.no_null0019), forgot(dialogForgot, "other@example.com"));
		// Still one Mail row: neither attempt from the dialog sent mail.
		assertEquals(1, AppRun.service.rows("Mail").size());
	}

	@Test
	public void a3_registerChecksEachFieldInOrderThenRegistersAndLogsIn() throws Exception {
		Fragment settings = settings();
		tap(settings, R.id.btnLogin);
		tap(fragment("LoginFragment"), R.id.btnRegister);
		// Waits until the form's model list has loaded, or the first tap could race it.
		Fragment reg = registerForm();
		// field to fill before the next tap of Register, its value, and the message that tap shows
		Object[][] form = {
				{0, "", R.string.str_login0022},
				{R.id.editText1, "someone", R.string.str_login00222},
				{R.id.editText1, "demo@example.com", R.string.str_login003},
				{R.id.editText2, "abc12", R.string.str_login0023},
				{R.id.editText3, "abc13", R.string.str_login0024},
				{R.id.editText3, "abc12", R.string.str_login035},
				{R.id.editText2, "secret1", R.string.str_login0024},
				{R.id.editText3, "secret1", R.string.str_login0026},
				{R.id.editText4, "Lee", R.string.str_login0027},
				{R.id.editText5, "Sam", R.string.str_login0028},
				{R.id.editText7, "0911222333", R.string.str_login036}};
		// Each row fills one field (0 means type nothing) and taps Register. Reading down: after
		// editText3 gets "abc13" against "abc12" the answer is str_login0024, and retyping
		// editText2 as "secret1" brings it back, so 0024 answers an unequal pair here and in
		// changePassword.
		for (Object[] step : form) {
			if ((Integer) step[0] != 0)
				type(reg, (Integer) step[0], (String) step[1]);
			// The typed value is the assertion message, so a failure names the step that broke.
			assertEquals((String) step[1], str((Integer) step[2]), tapForAlert(reg, R.id.button2));
			// The last row's message is left open here and confirmed after the loop; that
			// confirmation is followed by the model picker that pick fills.
			if (step != form[form.length - 1])
				sure();
		}
		sure();
		pick("SUV");
		// With a model picked but no interest, Register stops at str_login037 and another picker
		// follows.
		assertEquals(str(R.string.str_login037), tapForAlert(reg, R.id.button2));
		sure();
		pick("Golf", "Music");
		assertEquals(str(R.string.str_login013), tapForAlert(reg, R.id.button2));
		sure();

		// The email is replaced with a fresh address before the final Register.
		type(reg, R.id.editText1, "sam.lee@example.com");
		tap(reg, R.id.button2);
		// Waits for a new SettingFragment instance, not the one captured at the start.
		AppRun.idleUntil(() -> find(null) instanceof SettingFragment && find(null) != settings);
		// The new user is the third row, after the two existing users.
		Map<String, String> user = AppRun.service.rows("User").get(2);
		// Picker choices are stored as comma-terminated lists, e.g. one model gives "SUV," and two
		// interests "Golf,Music,".
		assertEquals("sam.lee@example.com|secret1|Sam|Lee|1|0911222333|SUV,|Golf,Music,", user.get("Email") + "|"
				+ user.get("Password") + "|" + user.get("FirstName") + "|" + user.get("LastName") + "|"
				+ user.get("Gender") + "|" + user.get("Tel") + "|" + user.get("LikeAudi") + "|" + user.get("Interest"));
		assertEquals(user.get("UserID"), UserKeeper.getUserID(nav));
		assertEquals(user.get("UserID"), deviceTokenUser());
		assertEquals(View.VISIBLE, view(find(null), R.id.btnlogout).getVisibility());
	}

	/**
	 * The Facebook profile matches an already bound user, so login lands straight on U0002 with
	 * the bound label.
	 */
	@Test
	public void a4_facebookLogsInABoundUserThenBindsAndUnbinds() throws Exception {
		// StandIn.me sets the profile the Facebook login in this test yields.
		StandIn.me = facebookUser("100200300", "Olli", "Other", "female", "other@example.com");
		Fragment settings = settings();
		assertEquals(str(R.string.str001), text(settings, R.id.btnLoginF));
		tap(settings, R.id.btnLoginF);
		AppRun.idleUntil(() -> view(settings, R.id.btnlogout).getVisibility() == View.VISIBLE);
		assertEquals("U0002", UserKeeper.getUserID(nav));
		assertEquals(str(R.string.txt_facebook002), text(settings, R.id.btnLoginF));
		assertEquals("U0002", deviceTokenUser());
		assertEquals(str(R.string.str_login007), tapForAlert(settings, R.id.btnlogout));
		sure();

		// Then the demo account logs in by password and binds a new Facebook id; a second tap
		// unbinds it, clearing FBID in row 0.
		logIn(settings, "demo1234");
		assertEquals(str(R.string.txt_facebook001), text(settings, R.id.btnLoginF));
		StandIn.me = facebookUser("700800900", "Dana", "Demo", "female", "demo@example.com");
		tap(settings, R.id.btnLoginF);
		// Binding finishes asynchronously, so the wait is on the button label changing.
		AppRun.idleUntil(() -> str(R.string.txt_facebook002).equals(text(settings, R.id.btnLoginF)));
		assertEquals("700800900", AppRun.service.rows("User").get(0).get("FBID"));
		tap(settings, R.id.btnLoginF);
		AppRun.idleUntil(() -> str(R.string.txt_facebook001).equals(text(settings, R.id.btnLoginF)));
		assertEquals("", AppRun.service.rows("User").get(0).get("FBID"));
	}

	@Test
	public void a4_facebookUserWithoutAccountGetsAPrefilledRegisterForm() throws Exception {
		// No account has this Facebook id or email, so the register form opens prefilled and
		// nobody is logged in.
		StandIn.me = facebookUser("555666777", "Nia", "New", "female", "nia.new@example.com");
		tap(settings(), R.id.btnLoginF);
		Fragment reg = registerForm();
		// First and last name go to editText5 and editText4, and "female" selects spinner position
		// 0.
		assertEquals("nia.new@example.com|Nia|New|0", text(reg, R.id.editText1) + "|" + text(reg, R.id.editText5)
				+ "|" + text(reg, R.id.editText4) + "|" + ((Spinner) view(reg, R.id.spSex)).getSelectedItemPosition());
		assertEquals("", UserKeeper.getUserID(nav));

		type(reg, R.id.editText2, "secret1");
		type(reg, R.id.editText3, "secret1");
		type(reg, R.id.editText7, "0911222333");
		// Email and names are already filled, so the first stop is str_login036 and its picker.
		assertEquals(str(R.string.str_login036), tapForAlert(reg, R.id.button2));
		sure();
		pick("SUV");
		assertEquals(str(R.string.str_login037), tapForAlert(reg, R.id.button2));
		sure();
		pick("Golf");
		tap(reg, R.id.button2);
		AppRun.idleUntil(() -> find(null) instanceof SettingFragment);
		// The new row carries the Facebook id, and its UserID becomes the logged-in user.
		assertEquals("555666777", AppRun.service.rows("User").get(2).get("FBID"));
		assertEquals(AppRun.service.rows("User").get(2).get("UserID"), UserKeeper.getUserID(nav));
		assertEquals(str(R.string.txt_facebook002), text(find(null), R.id.btnLoginF));
		// The Facebook token cache, keyed by the app's user ID, holds the Facebook id under
		// SystemMethod.CACHE_USER_ID_KEY.
		assertEquals("555666777", new SharedPreferencesTokenCachingStrategy(nav, UserKeeper.getUserID(nav)).load()
				.getString(SystemMethod.CACHE_USER_ID_KEY));
	}

	@Test
	public void a5_profileIsFilledSavedAndThePasswordChanged() throws Exception {
		Fragment settings = settings();
		logIn(settings, "demo1234");
		tap(settings, R.id.btnSetinfo);
		Fragment edit = fragment("UserEditFragment");
		// The profile loads asynchronously; editText5 being filled marks it done.
		AppRun.idleUntil(() -> "Dana".equals(text(edit, R.id.editText5)));
		assertEquals("Demo|0912345678|1", text(edit, R.id.editText4) + "|" + text(edit, R.id.editText7) + "|"
				+ ((Spinner) view(edit, R.id.spSex)).getSelectedItemPosition());
		tap(edit, R.id.textView10);
		// The pickers open with the stored choices marked; each pick toggles, so "Music", "Golf"
		// turns Music off and Golf on, stored as "Golf,".
		assertTrue(picked("Sedan") && !picked("SUV"));
		pick("SUV");
		tap(edit, R.id.textView11);
		assertTrue(picked("Music") && !picked("Golf"));
		pick("Music", "Golf");

		// Empty first or last name gives the same messages as on the register form.
		type(edit, R.id.editText5, "");
		assertEquals(str(R.string.str_login0027), tapForAlert(edit, R.id.button2));
		sure();
		type(edit, R.id.editText5, "Dina");
		type(edit, R.id.editText4, "");
		assertEquals(str(R.string.str_login0026), tapForAlert(edit, R.id.button2));
		sure();
		type(edit, R.id.editText4, "Demo");
		((Spinner) view(edit, R.id.spSex)).setSelection(0);
		assertEquals(str(R.string.str_login08), tapForAlert(edit, R.id.button2));
		sure();
		Map<String, String> user = AppRun.service.rows("User").get(0);
		assertEquals("Dina|0|Sedan,SUV,|Golf,", user.get("FirstName") + "|" + user.get("Gender") + "|"
				+ user.get("LikeAudi") + "|" + user.get("Interest"));
		assertEquals("Dina", text(edit, R.id.editText5));

		// Unequal entries give str_login0024 and "abc12" gives str_login035; only the matching
		// pair is saved as the new Password.
		assertEquals(str(R.string.str_login0024), changePassword(edit, "newpass1", "newpass2"));
		sure();
		assertEquals(str(R.string.str_login035), changePassword(edit, "abc12", "abc12"));
		sure();
		assertEquals(str(R.string.str_login08), changePassword(edit, "newpass1", "newpass1"));
		sure();
		assertEquals("newpass1", AppRun.service.rows("User").get(0).get("Password"));

		// Back to Settings; logging in again with the new password proves the service row changed.
		tap(edit.getView().findViewById(R.id.imgBack));
		assertEquals(str(R.string.str_login007), tapForAlert(settings, R.id.btnlogout));
		sure();
		logIn(settings, "newpass1");
	}

	/** A5 when the profile did not load: Reset and Save do nothing; the interest picker survives a rebuild. */
	@Test
	public void a5_profileThatDidNotLoadIsLeftAlone() throws Exception {
		Fragment settings = settings();
		logIn(settings, "demo1234");
		// With the service stopped, the profile load fails and the screen only shows a no_netword
		// toast.
		AppRun.service.stop();
		tap(settings, R.id.btnSetinfo);
		Fragment edit = fragment("UserEditFragment");
		// The toast is the sign that the failed load has finished.
		AppRun.idleUntil(() -> str(R.string.no_netword).equals(ShadowToast.getTextOfLatestToast()));
		type(edit, R.id.editText5, "Dina");
		type(edit, R.id.editText4, "Demo");
		type(edit, R.id.editText7, "0912345678");
		tap(edit, R.id.button1);
		tap(edit, R.id.button2);
		// The typed first name survives both taps.
		assertEquals("Dina", text(edit, R.id.editText5));

		tap(edit, R.id.textView11);
		// The screen is rebuilt, e.g. on rotation: the picker comes back with its items.
		nav.recreate();
		AppRun.settle();
		assertEquals(8, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.frameGroup)).getChildCount());
	}

	@Test
	public void a6_aboutDialsAndShowsTheShowroomOnTheMap() throws Exception {
		tap(nav.findViewById(R.id.tabButton4));
		Fragment about = fragment(null);
		assertTrue(about instanceof AboutFragment);
		assertEquals(str(R.string.str_about007), text(about, R.id.txt6));
		// Tapping the number asks first: str_about010 followed by the number.
		assertEquals(str(R.string.str_about010) + str(R.string.str_about007), tapForAlert(about, R.id.txt6));
		sure();
		Intent call = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming starts an ACTION_CALL intent whose URI is "tel:" plus the shown number.
		assertEquals("tel:" + str(R.string.str_about007), call.getDataString());

		tap(about, R.id.imageView2);
		// AppRun.follow starts the recorded intent as a real activity so its map can be inspected.
		Activity map = AppRun.follow(shadowOf(nav).getNextStartedActivity());
		assertTrue(map instanceof MapActivty);
		GoogleMap google = ((SupportMapFragment) ((MapActivty) map).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// Exactly one marker, with the camera centred on it at zoom 16.
		assertEquals(1, google.getMarkers().size());
		LatLng at = google.getMarkers().get(0).getPosition();
		assertEquals(22.158856, at.latitude, 1e-9);
		assertEquals(113.558421, at.longitude, 1e-9);
		assertEquals(at.latitude, google.getCameraPosition().target.latitude, 1e-9);
		assertEquals(at.longitude, google.getCameraPosition().target.longitude, 1e-9);
		assertEquals(16f, google.getCameraPosition().zoom, 0f);
		tap(map.findViewById(R.id.btnColse));
		// The close button finishes the map activity.
		assertTrue(map.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs demo@example.com in through Settings > Log in; ends back on Settings. */
	private void logIn(Fragment settings, String password) {
		// Expects a logged-out Settings; any password the account currently has leads to
		// str_login006 and user U0001.
		tap(settings, R.id.btnLogin);
		Fragment login = fragment("LoginFragment");
		type(login, R.id.edtAccount, "demo@example.com");
		type(login, R.id.edtPassword, password);
		assertEquals(str(R.string.str_login006), tapForAlert(login, R.id.btnLogin));
		sure();
		assertEquals("U0001", UserKeeper.getUserID(nav));
		assertTrue(settings.isVisible());
	}

	private static JSONObject facebookUser(String id, String first, String last, String gender, String email)
			throws Exception {
		// A JSON object shaped like a Facebook user; username is the lowercased first name and the
		// picture link is built from the id.
		return new JSONObject().put("id", id).put("name", first + " " + last).put("first_name", first)
				.put("last_name", last).put("username", first.toLowerCase()).put("gender", gender)
				.put("email", email).put("birthday", "01/02/1990").put("picture", "http://graph.example/" + id + ".png");
	}

	/** Whether the open picker shows the named item selected. */
	private static boolean picked(String name) {
		// Picker items are found by a tag equal to their name; the mark image shows the selected
		// state.
		View item = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(name);
		ImageView mark = (ImageView) item.findViewById(R.id.imageView1);
		// Selected means the mark was created from the audi_login_yes drawable.
		return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.audi_login_yes;
	}

	private static String changePassword(Fragment edit, String first, String second) {
		// button3 opens an AlertDialog with two password fields; its positive button submits them
		// and the answer dialog's message is returned.
		tap(edit, R.id.button3);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editText1)).setText(first);
		((EditText) prompt.findViewById(R.id.editText2)).setText(second);
		return tapForAlert(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Taps a forgot-password button, types the account into the prompt and confirms; returns the answer. */
	private static String forgot(View button, String account) {
		tap(button);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(account);
		return tapForAlert(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** In the open picker (SelLikeAudiFragment), taps the named items, then Sure. */
	private static void pick(String... names) {
		// Taps toggle items by tag; button2 confirms the picker.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String name : names)
			tap(root.findViewWithTag(name));
		tap(root.findViewById(R.id.button2));
	}

	/** The register form once its model list (the synced top series) has loaded. */
	private Fragment registerForm() {
		Fragment reg = fragment("RegisterFragment");
		// loadingView1 going GONE marks the model list as loaded.
		AppRun.idleUntil(() -> view(reg, R.id.loadingView1).getVisibility() == View.GONE);
		return reg;
	}

	private Fragment settings() {
		// The third tab's root must be a SettingFragment.
		tap(nav.findViewById(R.id.tabButton3));
		Fragment f = fragment(null);
		assertTrue(f instanceof SettingFragment);
		return f;
	}

	/** The shown fragment the app added under this tag (a tab root has none: the top of the container). */
	private Fragment find(String tag) {
		// Tab roots are added without a tag, so null means the fragment in fragmentLayout.
		Fragment f = tag == null ? nav.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)
				: nav.getSupportFragmentManager().findFragmentByTag(tag);
		// Returns null until the fragment is visible, so waits hold until the screen is shown, not
		// merely added.
		return f != null && f.isVisible() ? f : null;
	}

	private Fragment fragment(String tag) {
		AppRun.idleUntil(() -> find(tag) != null);
		return find(tag);
	}

	private static View view(Fragment f, int id) {
		// Asserting here makes a wrong id fail at the lookup.
		View v = f.getView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	private static String text(Fragment f, int id) {
		return ((TextView) view(f, id)).getText().toString();
	}

	private static void type(Fragment f, int id, String text) {
		((EditText) view(f, id)).setText(text);
	}

	private static void tap(View v) {
		// performClick returns true only when a click listener ran, so a dead button fails here.
		assertTrue(v.performClick());
		AppRun.settle();
	}

	private static void tap(Fragment f, int id) {
		tap(view(f, id));
	}

	private static String tapForAlert(Fragment f, int id) {
		return tapForAlert(view(f, id));
	}

	/** Taps and waits for a new message dialog (not a spinner); returns its message. */
	private static String tapForAlert(View v) {
		// The previous dialog is kept so it is not mistaken for the new one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(v.performClick());
		AppRun.idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A ProgressDialog is also an AlertDialog and shows during service calls, so it is
			// skipped until the message dialog appears.
			return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return message();
	}

	private static String message() {
		CharSequence m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
		// A dialog without a message gives null.
		return m == null ? null : m.toString();
	}

	/** Presses OK on the latest message dialog. */
	private static void sure() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Requires an open message dialog; its positive button must click.
		assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		AppRun.settle();
	}

	private static String str(int id) {
		// Resolves through the application, so no activity is needed.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String deviceTokenUser() {
		List<Map<String, String>> rows = AppRun.service.rows("DeviceToken");
		// Exactly one DeviceToken row must exist, even after logouts and logins as other users.
		assertEquals(1, rows.size());
		return rows.get(0).get("UserID");
	}
}
