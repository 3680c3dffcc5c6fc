/*
 * Drives each options-menu item of MainActivity. It checks what each item writes to the default
 * preferences, which intents it starts and what MobileCore logs. It also covers the screen-on
 * receiver and the rate prompt, which counts launches.
 */
package com.elnolia.eye.scanner.lock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		AppHost.prepare();
	}

	/** Picks the item from the options menu that the activity fills. */
	private static void select(Activity aActivity, int aItemId) {
		// A fresh RoboMenu is filled through the activity's own onCreateOptionsMenu, so only items
		// the app actually adds can be selected.
		RoboMenu menu = new RoboMenu(aActivity);
		aActivity.onCreateOptionsMenu(menu);
		aActivity.onOptionsItemSelected(menu.findItem(aItemId));
	}

	@Test
	public void numberOfScansSavesMaxAndRetitles() {
		MainActivity activity = AppHost.launch().get();
		select(activity, R.id.menu_nrofscans);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The title carries the current max, which is 3 by default.
		assertEquals("Number of scans (3)", shadowOf(dialog).getTitle().toString());

		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(4);
		// The seek bar counts from zero: progress 4 saves max 5. The title updates at once,
		// without the dialog being closed.
		assertEquals(5, AppHost.preferences().getInt("max", 0));
		assertEquals("Number of scans (5)", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void useAsLockscreenStartsTheAppOnScreenOn() {
		MainActivity activity = AppHost.launch().get();
		select(activity, R.id.menu_useaslockscreen);
		CheckBox lockCheck = ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1);

		lockCheck.setChecked(true);
		assertTrue(AppHost.preferences().getBoolean("lock", false));
		// The broadcast only reaches the receiver after the main looper runs, hence the idle
		// before reading the started intent.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The receiver that the activity registers relaunches it with these three flags. Unlocker
		// on its own, tested below, sets only NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK,
		        started.getFlags());

		lockCheck.setChecked(false);
		assertFalse(AppHost.preferences().getBoolean("lock", true));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// With lock off, screen-on must start nothing, so unchecking has to take effect
		// immediately.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unlockerFollowsTheLockPreference() {
		Unlocker unlocker = new Unlocker();
		// lock is unset in a fresh test, so screen-on is ignored.
		unlocker.onReceive(AppHost.context(), new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(AppHost.context()).getNextStartedActivity());

		AppHost.preferences().edit().putBoolean("lock", true).commit();
		// Once lock is true, USER_PRESENT also triggers Unlocker.
		unlocker.onReceive(AppHost.context(), new Intent(Intent.ACTION_USER_PRESENT));
		Intent started = shadowOf(AppHost.context()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	@Test
	public void settingsAreReadBackByTheApp() {
		ActivityController<MainActivity> controller = AppHost.launch();
		select(controller.get(), R.id.item_settings);
		IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), request.intent.getComponent().getClassName());

		Settings settings = Robolectric.buildActivity(Settings.class, request.intent).setup().get();
		((CheckBoxPreference) settings.findPreference("enable_vibrator")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("use_back_camera")).setChecked(true);
		// The result is set in onCreate, before any preference changes, so it is already RESULT_OK
		// here.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		// The vibrator setting comes back with the result; destroy saves what the app holds.
		shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
		// The preference ends up false only if MainActivity re-read it on the result. Otherwise
		// destroy would write its held true back over the checkbox.
		controller.pause().stop().destroy();
		assertFalse(AppHost.preferences().getBoolean("enable_vibrator", true));

		AppHost.launch();
		// use_back_camera is written by the preference itself, and it makes the next launch open
		// camera 0, the back camera.
		assertEquals(0, CameraManager.getInstance().getCameraID());
	}

	@Test
	public void shareOffersTheAppsLink() {
		MainActivity activity = AppHost.launch().get();
		select(activity, R.id.item_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Eye Scanner Lock Free", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the end of the link is fixed: it must end with the package id query.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.elnolia.eye.scanner.lock.free"));
	}

	private static long offerWallsShown() {
		// Counts showOfferWall calls through MobileCore's log lines, because that class does
		// nothing but log.
		return ShadowLog.getLogsForTag("MobileCore").stream().filter(log -> log.msg.equals("showOfferWall")).count();
	}

	@Test
	public void offerWallShowsOnLaterResumesBackAndFreeApps() {
		ActivityController<MainActivity> controller = AppHost.launch();
		// The first resume after launch shows no wall. The pause and resume below show one.
		assertEquals(0, offerWallsShown());
		controller.pause().resume();
		assertEquals(1, offerWallsShown());

		MainActivity activity = controller.get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press, key down then key up, shows the wall instead of finishing the
		// activity.
		assertEquals(2, offerWallsShown());
		assertFalse(activity.isFinishing());

		select(activity, R.id.item_free_apps);
		// The free-apps item also shows the wall.
		assertEquals(3, offerWallsShown());
	}

	@Test
	public void rateDialogShowsOnTheThirdLaunch() {
		AppHost.launch();
		AppHost.launch();
		// Launch counts live in RateMyApp's own preferences and persist across launches within one
		// test, so two launches stay below the prompt threshold.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		AppHost.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		TextView message = (TextView) shadowOf(dialog).getView();
		assertTrue(message.getText().toString().startsWith("Thanks for enjoying our app."));
		// The message is RateMyApp's TextView, which takes the white text colour that the app
		// sets.
		assertEquals(android.graphics.Color.WHITE, message.getCurrentTextColor());
	}
}
