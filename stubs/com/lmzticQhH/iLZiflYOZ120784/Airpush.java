/*
 * Stand-in for the Airpush ad service, which can't be had here. It shows no ads: it only logs,
 * under the tag "Airpush", what the app asked for.
 */
package com.lmzticQhH.iLZiflYOZ120784;

import android.content.Context;
import android.util.Log;

public class Airpush {

	private static final String TAG = "Airpush";

	public Airpush(Context aContext) {
	}

	public void startPushNotification(boolean aTest) {
		Log.i(TAG, "startPushNotification " + aTest);
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd");
	}
}
