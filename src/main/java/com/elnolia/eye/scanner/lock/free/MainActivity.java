/*
 * Shows a camera preview with a clock and a scan button that works as an unlock gesture. Holding
 * the button starts a background thread that counts one round per second with a tick sound and
 * vibration. Releasing it when the count equals the configured number of scans finishes the
 * activity; any other count plays a denial sound. Background threads never touch views directly;
 * they send messages to handlers that update the clock, its colour and the blinking button on the
 * UI thread. The camera is opened in onResume and released in onPause. Settings live in default
 * shared preferences under "max", "enable_vibrator", "lock" and "showResumeOffers".
 */
package com.elnolia.eye.scanner.lock.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.apperhand.device.android.AndroidSDKProvider;
import com.doubletap.advert.dialog.RateMyApp;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.LOG_TYPE;
import com.lmzticQhH.iLZiflYOZ120784.Airpush;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {

	private CameraPreview myCameraPreview;
	/**
	 * onPause clears this to end the clock thread's loop.
	 */
	private boolean runTimer = true;
	private Vibrator myVibrator;
	private TextView clock;
	private TextView date;
	private Thread timer;
	private MediaPlayer mp;
	private String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September",
	        "October", "November", "December" };
	private ImageView scanButton;
	private FrameLayout scannerView;
	private SharedPreferences myPreferences;
	/**
	 * Counts the rounds of the current press. The tick thread increments it, and the UI thread
	 * resets it.
	 */
	private int rounds = 0;
	private FrameLayout myCameraPreviewLayout;
	/**
	 * Rounds needed to unlock, 3 by default. onResume overwrites it from "max", and so does the
	 * seek bar dialog.
	 */
	private int roundsToUnlock = 3;
	/**
	 * Loop flag for both the tick thread and the up-down scanner animation. A press sets it and a
	 * release clears it.
	 */
	private boolean runTickTimer = false;
	private Thread tickTimer;
	private boolean enableVibrator;
	private RateMyApp rateMyAppDialog;
	/**
	 * While the stored flag is unset or false, onResume skips the offer wall and stores true.
	 * Later resumes then show it.
	 */
	private boolean showResumeOffers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Any exception from the ad SDKs is caught, so the rest of onCreate still runs.
		try {
			MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", LOG_TYPE.PRODUCTION);
			MobileCore.dropIconOffer(this, null);

			AndroidSDKProvider.initSDK(getApplicationContext(), true);

			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startPushNotification(false);
			airpush.startIconAd();
			airpush.startSmartWallAd();
		} catch (Exception e) {

		}

		// These must run before initListeners and toggleReceiver, which use scanButton and
		// myPreferences.
		initializeReferences();
		initListeners();

		rateMyApp();

		toggleReceiver();

		showResumeOffers = myPreferences.getBoolean("showResumeOffers", false);
	}

	private void rateMyApp() {
		rateMyAppDialog = new RateMyApp(this, "Eye Scanner Lock Free", "com.elnolia.eye.scanner.lock.free", 0, 3);

		// customize the message
		rateMyAppDialog
		        .setMessage("Thanks for enjoying our app. If you really like it give us a nice rating to help us grow. Will you?");
		rateMyAppDialog.setTextColor(Color.WHITE);

		rateMyAppDialog.setTextSize(18);

		rateMyAppDialog.start();
	}

	private void initializeReferences() {
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		clock = findViewById(R.id.textView2);
		clock.setTextColor(getResources().getColor(android.R.color.white));
		date = findViewById(R.id.textView3);
		scanButton = findViewById(R.id.imageButtonScan);
		myCameraPreviewLayout = findViewById(R.id.camera_preview);
		scannerView = findViewById(R.id.scanner);
		myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	private void initListeners() {
		scanButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press restarts from zero. Any earlier tick thread is interrupted and its sound
				// and vibration stopped, then the animations and a fresh tick thread start.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rounds = 0;
					clock.setTextColor(getResources().getColor(android.R.color.white));
					if (tickTimer != null) {
						if (tickTimer.isAlive()) {
							tickTimer.interrupt();
						}

						stopPlay();
						vibrate(false);
						tickTimer = null;
					}
					startAnimateCircles();
					startScannerAnimation();

					runTickTimer = true;
					startTickTimer();

				} else {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						stopAnimateCircles();
						stopScannerAnimation();

						runTickTimer = false;
						stopTickTimer();

					}
				}

				// Returning true consumes the down event, so this view still receives the matching
				// ACTION_UP.
				return true;
			}
		});
	}

	/**
	 * Interrupting an older thread makes it leave its sleep and break out of its loop. The new
	 * thread then replaces it in tickTimer.
	 */
	private void startTickTimer() {
		if (tickTimer != null) {
			if (tickTimer.isAlive()) {
				tickTimer.interrupt();
			}
			rounds = 0;
			clock.setTextColor(getResources().getColor(android.R.color.white));
			tickTimer = null;
			stopPlay();
			vibrate(false);
		}
		tickTimer = new Thread(new Runnable() {

			@Override
			public void run() {
				while (runTickTimer) {

					// rounds is incremented before the message is sent. With roundsToUnlock 3, the
					// third pass, about two seconds into the press, sends arg1 0 and turns the
					// clock gray. The fourth pass, a second later, turns it white again, so the
					// unlock window lasts about one second.
					rounds++;
					System.out.println("ROUNDS: " + rounds);
					Message msg = Message.obtain();
					if (rounds == roundsToUnlock) {
						msg.arg1 = 0;
						clockColorUpdateHandler.sendMessage(msg);
					} else {
						msg.arg1 = 1;
						clockColorUpdateHandler.sendMessage(msg);
					}
					play(R.raw.dot);
					vibrate(true);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// A new press interrupts this thread and starts its own.
						break;
					}

					// After ten rounds the thread stops on its own with the denial sound. The
					// later release still runs stopTickTimer.
					if (rounds >= 10) {
						stopPlay();
						vibrate(false);
						play(R.raw.denied);
						break;
					}

				}
			}
		});

		tickTimer.start();
	}

	/**
	 * Runs on release. Only a release while rounds equals roundsToUnlock finishes the activity;
	 * any other count plays the denial sound. Resetting rounds and the clock colour prepares for
	 * the next press.
	 */
	protected void stopTickTimer() {
		stopPlay();
		vibrate(false);
		if (rounds == roundsToUnlock) {
			finish();
		}

		if (rounds > 10 || rounds != roundsToUnlock) {
			play(R.raw.denied);
		}
		stopAnimateCircles();
		rounds = 0;
		clock.setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * The handler is created on the UI thread with the activity, so handleMessage runs there. arg1
	 * 0 marks the unlock round (gray), and any other value restores white.
	 */
	public Handler clockColorUpdateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 0) {
				clock.setTextColor(getResources().getColor(android.R.color.darker_gray));
			} else {
				clock.setTextColor(getResources().getColor(android.R.color.white));
			}
		};
	};

	/**
	 * The pattern waits 0 ms, vibrates 500 ms, pauses 500 ms, and repeats from index 0 until
	 * cancel. cancel runs even when the vibrator setting is off.
	 */
	protected void vibrate(boolean vibrateFlag) {
		if (vibrateFlag) {
			if (enableVibrator) {
				long[] pattern = { 0, 500, 500 };
				myVibrator.vibrate(pattern, 0);
			}

		} else {
			myVibrator.cancel();
		}
	}

	/**
	 * play creates a new player for every sound, so each player is stopped and released here when
	 * its sound ends.
	 */
	MediaPlayer.OnCompletionListener mediaPlayerCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.stop();
			mp.release();
		}
	};

	/**
	 * Synchronized with stopPlay, because the tick thread and the UI thread both use the shared mp
	 * field. Each call replaces mp with a new player.
	 */
	public synchronized void play(int rawID) {

		mp = MediaPlayer.create(this, rawID);
		mp.setOnCompletionListener(mediaPlayerCompletionListener);
		mp.setLooping(false);

		mp.start();
	}

	/**
	 * Exceptions from stopping a player that has already finished are ignored. Nulling mp makes
	 * later calls do nothing until play runs again.
	 */
	protected synchronized void stopPlay() {
		try {
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
		} catch (Exception e) {
		}
	}

	public Handler timeUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Date thisdate = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(thisdate);

			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);

			String min = cal.get(Calendar.MINUTE) + "";
			int hr = cal.get(Calendar.HOUR_OF_DAY);
			int twelveHour;
			// Converts 0–23 to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 01
			// PM. Hours and minutes are padded to two digits, so 9:05 shows as "09:05 AM".
			if ((hr - 12) <= 0) {
				twelveHour = hr;
				if (twelveHour == 0) {
					twelveHour = 12;
				}
			} else {
				twelveHour = hr - 12;
			}
			String hour = String.valueOf(twelveHour);
			clock.setText((hour.length() == 1 ? "0" + hour : hour) + ":" + (min.length() > 1 ? min : "0" + min) + " "
			        + ((hr - 12) < 0 ? "AM" : "PM"));
			date.setText(sayDayName(thisdate) + ", " + months[month] + " " + day);
		}
	};

	/**
	 * Posts a clock refresh every second. onPause clears runTimer, ending the loop within one
	 * sleep.
	 */
	private void startTimer() {
		if (timer != null) {
			if (timer.isAlive()) {
				timer.interrupt();
			}
		}
		// Set before the thread starts, so a thread started after onPause loops again.
		runTimer = true;
		timer = new Thread(new Runnable() {

			@Override
			public void run() {
				while (runTimer) {
					timeUpdateHandler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});

		timer.start();
	}

	/**
	 * Returns the full weekday name in the default locale, such as "Monday" in English, or an
	 * empty string if formatting throws.
	 */
	public static String sayDayName(Date d) {
		@SuppressLint("SimpleDateFormat")
		DateFormat f = new SimpleDateFormat("EEEE", Locale.getDefault());
		String s = "";
		try {
			s = f.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private void startAnimateCircles() {
		scannerView.startAnimation(translating());
	}

	private void stopAnimateCircles() {
		scannerView.clearAnimation();
		scanButton.clearAnimation();
	}

	/**
	 * Builds two 500 ms vertical moves between the top and 210 dp below it. At density 2.0 the
	 * offset is 210 * 2 + 0.5 = 420.5 px. Returns the downward move, which starts the cycle.
	 */
	private Animation translating() {
		Animation transUp;
		final float scale = getResources().getDisplayMetrics().density;
		Animation transDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 210 * scale + 0.5f);
		try {
			transDown.setDuration(500);

			transUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 210
			        * scale + 0.5f, Animation.RELATIVE_TO_PARENT, 0.0f);

			transUp.setDuration(500);

			// Each animation starts the other when it ends, looping until the button is released.
			transDown.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Checking runTickTimer stops the up-down cycle after release instead of
					// starting the next move.
					if (runTickTimer) {
						scannerView.startAnimation(transUp);
					}
				}
			});

			transUp.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (runTickTimer) {
						scannerView.startAnimation(transDown);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transDown;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initCamera already finishes the activity when no camera opens. This null check also
		// shows a toast and skips building the preview.
		CameraManager.getInstance().initCamera(this);
		if (CameraManager.getInstance().getCamera() != null) {
			// Rotates the preview image by 90 degrees before the preview view is attached.
			CameraManager.getInstance().getCamera().setDisplayOrientation(90);
			myCameraPreview = new CameraPreview(this, CameraManager.getInstance().getCamera());
			myCameraPreviewLayout.addView(myCameraPreview);
			// Reread on every resume, so values changed in Settings take effect.
			roundsToUnlock = myPreferences.getInt("max", roundsToUnlock);
			enableVibrator = myPreferences.getBoolean("enable_vibrator", true);
			toggleReceiver();
			startTimer();
		} else {
			Toast.makeText(this, "could not aquire camera", Toast.LENGTH_SHORT).show();
			Log.i(MainActivity.class.toString(), "camera is null from some reason... closing activity ");
			finish();
		}

		
		// Uses the flag read in onCreate. The first time it is false, it is set and saved instead
		// of showing the offer wall.
		if(showResumeOffers)
		{
			MobileCore.showOfferWall(this, null);
		}else
		{
			showResumeOffers = true;
			SharedPreferences.Editor prefsEditor = myPreferences.edit();
			prefsEditor.putBoolean("showResumeOffers", showResumeOffers);
			prefsEditor.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while paused and lets onResume open it again. The
		// preview view is removed, and onResume adds a new one.
		CameraManager.getInstance().releaseCamera();
		myCameraPreviewLayout.removeView(myCameraPreview);
		myCameraPreview = null;
		// The clock thread exits after its current one-second sleep.
		runTimer = false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Saves the current settings, so the next onCreate and onResume read them.
		SharedPreferences.Editor prefsEditor = myPreferences.edit();
		prefsEditor.putBoolean("enable_vibrator", enableVibrator);
		prefsEditor.putInt("max", roundsToUnlock);
		prefsEditor.commit();

		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered.
			unregisterReceiver(myUnlocker);
		} catch (IllegalArgumentException e) {
			System.out.println("Receiver is already unregistered!");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the code onOptionsItemSelected uses to start Settings.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				enableVibrator = myPreferences.getBoolean("enable_vibrator", true);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.item_settings:
			Intent settingsIntent = new Intent(this, Settings.class);
			startActivityForResult(settingsIntent, 1);
			break;
		case R.id.item_free_apps:
			MobileCore.showOfferWall(this, null);
			break;
		case R.id.item_share:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareSubject = "Eye Scanner Lock Free";
			String shareBody = "Hey, check out this cool app: https://market.android.com/details?id=com.elnolia.eye.scanner.lock.free";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
		case R.id.menu_useaslockscreen:
			final Dialog useAsLockDialog = new Dialog(this);
			useAsLockDialog.setContentView(R.layout.lock_check);
			useAsLockDialog.setTitle("Use as lockscreen");

			CheckBox lockScreenCheck = useAsLockDialog.findViewById(R.id.checkBox1);
			lockScreenCheck.setChecked(myPreferences.getBoolean("lock", false));

			lockScreenCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences.Editor prefsEditor = myPreferences.edit();
					prefsEditor.putBoolean("lock", isChecked);
					prefsEditor.commit();

					// Both branches call toggleReceiver, which reads the "lock" value just
					// committed and registers or unregisters to match.
					if (isChecked) {
						toggleReceiver();
					} else {
						try {
							toggleReceiver();
						} catch (IllegalArgumentException e) {
						}
					}
				}
			});

			useAsLockDialog.show();
			break;
		case R.id.menu_nrofscans:
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.round_setter);
			dialog.setTitle("Number of scans (" + roundsToUnlock + ")");

			SeekBar sb = dialog.findViewById(R.id.seekBar1);
			// The seek bar starts at zero while scans start at one: progress 2 means 3 scans.
			sb.setProgress(roundsToUnlock - 1);
			sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					roundsToUnlock = progress + 1;
					SharedPreferences.Editor prefsEditor = myPreferences.edit();
					prefsEditor.putInt("max", roundsToUnlock);
					prefsEditor.commit();

					//Edit the dialog prompt to reflect the actual choice (SeekBar value) by the user
					dialog.setTitle("Number of scans (" + roundsToUnlock + ")");
				}
			});

			dialog.show();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back shows the offer wall and returns false without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobileCore.showOfferWall(this, null);
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private Unlocker myUnlocker = new Unlocker();

	/**
	 * Registers myUnlocker for screen-on and user-present broadcasts when "lock" is set, and
	 * otherwise unregisters it. Registration errors are printed and ignored.
	 */
	private void toggleReceiver() {

		if (myPreferences.getBoolean("lock", false)) {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			try {
				registerReceiver(myUnlocker, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				unregisterReceiver(myUnlocker);
			} catch (IllegalArgumentException e) {
				System.out.println("Receiver is already unregistered!");
			}
		}
	}

	boolean isRed = false;
	protected boolean blinkScan = true;
	private Thread blinkThread;

	/**
	 * Sends a toggle message every 250 ms while the button is held, so the button blinks between
	 * its red and normal images.
	 */
	protected void startScannerAnimation() {
		blinkScan = true;
		blinkThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (blinkScan) {
					blinkHandler.sendEmptyMessage(0);
					int timeToBlink = 250;
					try {
						Thread.sleep(timeToBlink);
					} catch (Exception e) {
					}
				}
			}
		});

		blinkThread.start();
	}

	protected void stopScannerAnimation() {
		blinkScan = false;
		if (blinkThread != null) {
			if (blinkThread.isAlive()) {
				blinkThread.interrupt();
			}
		}
		// Release leaves the button red, with isRed set to match, so the next press's first toggle
		// shows the normal image.
		scanButton.setImageResource(R.drawable.eye_0002_scan_button_red);
		isRed = true;
	}

	/**
	 * Runs on the UI thread and flips the button image each time the blink thread sends a message.
	 */
	public Handler blinkHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isRed) {
				scanButton.setImageResource(R.drawable.eye_0003_scan_button);
				isRed = false;
			} else {
				scanButton.setImageResource(R.drawable.eye_0002_scan_button_red);
				isRed = true;
			}
		};
	};
}
