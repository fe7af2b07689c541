/*
 * Robolectric tests of the launcher. The activity the manifest marks as launcher is OpenGame, and
 * its three buttons start Fame, Credits and Jukeboy. Starting it twice leaves a single level 1
 * row, and the credits back button closes its screen.
 */
package com.draravex.ballsofdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpenGameTest {

	private static Intent clickAndGetStarted(OpenGame activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// This pops the oldest started intent, so each click is read right after it is made.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the launcher activity that the manifest declares, as the device's launcher would. */
	@Test
	public void launcherOpensTheMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the launch intent rather than named, so the manifest entry
		// itself is tested.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		OpenGame activity = (OpenGame) Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(Fame.class.getName(), clickAndGetStarted(activity, R.id.famebutton).getComponent().getClassName());
		assertEquals(Credits.class.getName(), clickAndGetStarted(activity, R.id.creditsbutton).getComponent().getClassName());
		assertEquals(Jukeboy.class.getName(), clickAndGetStarted(activity, R.id.playbutton).getComponent().getClassName());
	}

	@Test
	public void levelOneIsCreatedOnceAcrossStarts() {
		ActivityController<OpenGame> controller = Robolectric.buildActivity(OpenGame.class).setup();
		// A second start through restart must neither add nor reset level 1.
		controller.pause().stop().restart().start().resume();
		BallsDB db = new BallsDB(RuntimeEnvironment.getApplication());
		db.open();
		Level level = db.getLevelInfo(1);
		assertNotNull(level);
		assertEquals(0, level.getScore());
		assertEquals("0000000", db.getScore());
		// World one is listed as twelve entries, and levels with no row, like level 2, carry score
		// -1.
		assertEquals(12, db.getLevelsDone(1).size());
		assertEquals(-1, db.getLevelsDone(1).get(1).getScore());
		db.close();
		controller.pause().stop().destroy();
	}

	@Test
	public void creditsBackButtonClosesTheScreen() {
		Credits credits = Robolectric.setupActivity(Credits.class);
		credits.findViewById(R.id.backbutton).performClick();
		assertTrue(credits.isFinishing());
	}
}
