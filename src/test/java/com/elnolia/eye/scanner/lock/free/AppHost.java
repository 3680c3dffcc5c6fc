/*
 * Shared setup for the test suites. prepare registers the fake cameras and the sound durations
 * with Robolectric's shadows, and it must run before launch so that opening a camera and creating
 * the sound players find their entries. launch runs MainActivity to the resumed state. idleUntil
 * then drives the main looper while the app's background work completes.
 */
package com.elnolia.eye.scanner.lock.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera.CameraInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** What the host offers the app in the tests (a back camera 0, a front camera 1, the two sounds), and its launch. */
final class AppHost {

	private AppHost() {
	}

	static void prepare() {
		addCamera(0, CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, CameraInfo.CAMERA_FACING_FRONT);
		for (int sound : new int[] { R.raw.dot, R.raw.denied }) {
			// Each raw sound is registered under its android.resource URI with a 100 ms duration
			// and no preparation delay. Without this entry the shadow player rejects the data
			// source.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context().getPackageName() + "/" + sound),
			        new MediaInfo(100, 0));
		}
	}

	private static void addCamera(int aId, int aFacing) {
		CameraInfo info = new CameraInfo();
		info.facing = aFacing;
		ShadowCamera.addCameraInfo(aId, info);
	}

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Starts MainActivity through the intent that the launcher uses. */
	static ActivityController<MainActivity> launch() {
		Intent launchIntent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// setup runs create, start, postCreate, resume and visible, so the controller holds a
		// resumed activity.
		return Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
	}

	/**
	 * Runs the main looper until the condition holds; the app's worker threads post to it. The
	 * looper's clock moves on in steps, since the scanner bar's animation never ends.
	 */
	static void idleUntil(BooleanSupplier aCondition) throws InterruptedException {
		// The limit is 15 seconds of wall-clock time. The sleep gives the worker threads time to
		// run between the 20 ms looper steps.
		long end = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		while (!aCondition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The condition is checked once more, so a condition met right at the deadline still
		// passes.
		assertTrue("timed out", aCondition.getAsBoolean());
	}
}
