package com.valderia.audi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.facebook.StandIn;
import com.valderia.audi.util.SystemMethod;
import com.valderia.audi.util.UserKeeper;

import standin.service.StandInService;
import valderia.libs.util.FileUtils;
import valderia.libs.view.ValderiaImageView;

/** The host's part of a start: the stand-in service, the launcher activity, the looper. */
public final class AppRun {

	public static StandInService service;

	private AppRun() {
	}

	/** Starts a fresh stand-in service, points the JVM's proxy settings at it and clears the static login state. */
	public static StandInService startService() throws Exception {
		UserKeeper.setUserLogout(RuntimeEnvironment.getApplication());
		SystemMethod.CurrSession = null;
		StandIn.me = null;
		if (service != null) {
			service.stop();
		}
		service = StandInService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		System.setProperty("http.nonProxyHosts", "");
		return service;
	}

	/** Runs the main looper and lets background tasks work until the condition holds. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending background work finish for a moment. */
	public static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A fresh stand-in service and the app started on it, as each job test begins. */
	public static NavActivity launch() throws Exception {
		startService();
		NavActivity nav = start();
		settle();
		return nav;
	}

	/** A finger dragged across a view between two points given as fractions of its size; then the app settles. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		float w = view.getWidth(), h = view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					(fromX + (toX - fromX) * i / 10) * w, (fromY + (toY - fromY) * i / 10) * h, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX * w, toY * h, 0));
		settle();
	}

	/** Starts the manifest's launcher activity as the host does and runs it until NavActivity shows. */
	@SuppressWarnings("unchecked")
	public static NavActivity start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
		ActivityController<? extends Activity> loading = Robolectric.buildActivity(launcher, main).setup();
		final Activity first = loading.get();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
		return (NavActivity) follow(next[0]);
	}

	/** Starts the activity that an intent names, as the host does for startActivity. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The system ends the app in the background and the user comes back: the saved state, through a parcel, starts the activity anew. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T restore(T activity) {
		Bundle state = new Bundle();
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performSaveInstanceState", ClassParameter.from(Bundle.class, state));
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		T again = (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(parcel.readBundle(activity.getClassLoader())).get();
		parcel.recycle();
		settle();
		return again;
	}

	/** Each visible text and button of a screen, by id, with page counts and shown images. */
	public static String screen(View root) {
		StringBuilder out = new StringBuilder();
		describe(root, out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(view.getClass().getSimpleName()).append(' ').append(id).append(": ").append(text).append('\n');
			}
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			out.append("ViewPager ").append(id).append(": ").append(((ViewPager) view).getAdapter().getCount()).append(" pages\n");
		}
		if (view instanceof ValderiaImageView && ((ValderiaImageView) view).GetFilePath().length() > 0) {
			String file = ((ValderiaImageView) view).GetFilePath().replace(FileUtils.getFileRootDir(view.getContext()), "");
			out.append("ValderiaImageView ").append(id).append(": ").append(file).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}
}
