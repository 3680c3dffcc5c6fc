/*
 * Small working replacement for the outside rating prompt, which can't be had here, written from
 * the app's calls. It counts the app's launches in preferences of its own and, once the given
 * days and launches have passed, asks for a rating: Rate opens the package's market page, Later
 * counts the launches anew, Never stops asking.
 */
package com.doubletap.advert.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.TextView;

public class RateMyApp {

	private static final String PREFS_NAME = "rate_my_app";
	private static final String LAUNCHES = "launches";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String NEVER = "never";

	private Activity myActivity;
	private String myTitle;
	private String myPackageName;
	private int myDaysUntilPrompt;
	private int myLaunchesUntilPrompt;
	private String myMessage;
	private int myTextColor;
	private int myTextSize;
	private SharedPreferences myPreferences;

	public RateMyApp(Activity aActivity, String aTitle, String aPackageName, int aDaysUntilPrompt, int aLaunchesUntilPrompt) {
		myActivity = aActivity;
		myTitle = aTitle;
		myPackageName = aPackageName;
		myDaysUntilPrompt = aDaysUntilPrompt;
		myLaunchesUntilPrompt = aLaunchesUntilPrompt;
		myPreferences = aActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setMessage(String aMessage) {
		myMessage = aMessage;
	}

	public void setTextColor(int aColor) {
		myTextColor = aColor;
	}

	public void setTextSize(int aSize) {
		myTextSize = aSize;
	}

	/** Counts this launch and asks for a rating when the days and launches have passed. */
	public void start() {
		if (myPreferences.getBoolean(NEVER, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		int launches = myPreferences.getInt(LAUNCHES, 0) + 1;
		long firstLaunch = myPreferences.getLong(FIRST_LAUNCH, now);
		myPreferences.edit().putInt(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		if (launches >= myLaunchesUntilPrompt && now >= firstLaunch + myDaysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
			showDialog();
		}
	}

	private void showDialog() {
		TextView messageView = new TextView(myActivity);
		messageView.setText(myMessage);
		messageView.setTextColor(myTextColor);
		messageView.setTextSize(myTextSize);
		messageView.setPadding(32, 32, 32, 32);

		// A dark dialog, so the light text the app asks for stays readable.
		new AlertDialog.Builder(myActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle("Rate " + myTitle)
		        .setView(messageView).setPositiveButton("Rate", new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        myPreferences.edit().putBoolean(NEVER, true).commit();
				        myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackageName)));
			        }
		        }).setNeutralButton("Later", new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        myPreferences.edit().putInt(LAUNCHES, 0).commit();
			        }
		        }).setNegativeButton("Never", new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        myPreferences.edit().putBoolean(NEVER, true).commit();
			        }
		        }).show();
	}
}
