/*
 * Simulates holding and releasing the scan button. A press starts a count of ticks, each playing
 * the dot sound. Releasing on the tick that equals max finishes the activity. Releasing on any
 * other tick plays the denied sound and turns the clock white again.
 */
package com.elnolia.eye.scanner.lock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Holds the shadows of the app's players. It is copy-on-write because the app's worker threads
	 * may add to it while a test streams over it.
	 */
	private final List<ShadowMediaPlayer> myPlayers = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() {
		AppHost.prepare();
		// The scanner bar's animation never ends: its frames run only as the test moves the clock.
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> myPlayers.add(shadow));
	}

	/** Whether the app has created a player for the given raw sound. */
	private boolean played(int aSound) {
		return myPlayers.stream().anyMatch(player -> player.getSourceResId() == aSound);
	}

	private static void touchScanButton(Activity aActivity, int aAction) {
		// A bare event at (0, 0) with zero down and event times is enough for the button's touch
		// handling.
		aActivity.findViewById(R.id.imageButtonScan).dispatchTouchEvent(MotionEvent.obtain(0, 0, aAction, 0, 0, 0));
	}

	@Test
	public void releaseOnTheChosenTickUnlocks() throws Exception {
		AppHost.preferences().edit().putInt("max", 2).commit();
		MainActivity activity = AppHost.launch().get();
		TextView clock = activity.findViewById(R.id.textView2);

		touchScanButton(activity, MotionEvent.ACTION_DOWN);
		// Waits for the darker-gray clock that marks the chosen tick. Vibration is on by default,
		// so the vibrator is running at that moment.
		AppHost.idleUntil(() -> clock.getCurrentTextColor() == activity.getColor(android.R.color.darker_gray));
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());

		touchScanButton(activity, MotionEvent.ACTION_UP);
		assertTrue(activity.isFinishing());
		assertTrue(played(R.raw.dot));
		assertFalse(played(R.raw.denied));
	}

	@Test
	public void releaseOnAnotherTickIsDenied() throws Exception {
		AppHost.preferences().edit().putBoolean("enable_vibrator", false).commit();
		MainActivity activity = AppHost.launch().get();
		TextView clock = activity.findViewById(R.id.textView2);

		touchScanButton(activity, MotionEvent.ACTION_DOWN);
		// With the default max of 3, releasing right after the first dot falls on a wrong tick.
		// Vibration is switched off for this test.
		AppHost.idleUntil(() -> played(R.raw.dot));
		assertFalse(shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());

		touchScanButton(activity, MotionEvent.ACTION_UP);
		assertFalse(activity.isFinishing());
		assertTrue(played(R.raw.denied));
		assertEquals(Color.WHITE, clock.getCurrentTextColor());
	}

	@Test
	public void pressingAgainWithinASecondCountsFromOne() throws Exception {
		MainActivity activity = AppHost.launch().get();
		// Runs twelve presses, each held for 200 ms. Every press must produce exactly one dot,
		// which shows that a new press within a second restarts the count from one instead of
		// continuing it.
		for (int press = 0; press < 12; press++) {
			myPlayers.clear();
			touchScanButton(activity, MotionEvent.ACTION_DOWN);
			Thread.sleep(200);
			assertEquals(1, myPlayers.stream().filter(player -> player.getSourceResId() == R.raw.dot).count());
			touchScanButton(activity, MotionEvent.ACTION_UP);
		}
	}
}
