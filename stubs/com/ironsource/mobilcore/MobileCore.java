/*
 * Stand-in for the MobileCore ad service, which can't be had here. It shows no offers: it only
 * logs, under the tag "MobileCore", what the app asked for.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {

	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		PRODUCTION
	}

	public static void init(Activity aActivity, String aDevHash, LOG_TYPE aLogType) {
		Log.i(TAG, "init " + aLogType);
	}

	/** aCallback: the ad service's listener, which the app passes as null. */
	public static void dropIconOffer(Activity aActivity, Object aCallback) {
		Log.i(TAG, "dropIconOffer");
	}

	public static void showOfferWall(Activity aActivity, Object aCallback) {
		Log.i(TAG, "showOfferWall");
	}
}
