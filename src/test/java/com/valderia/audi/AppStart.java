package com.valderia.audi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README): left out of the normal test run. Starts the stand-in
 * service, runs the launcher activity until NavActivity shows and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		NavActivity nav = AppRun.launch();
		System.out.println("== " + nav.getClass().getSimpleName() + " ==");
		System.out.print(AppRun.screen(nav.getWindow().getDecorView()));
	}
}
