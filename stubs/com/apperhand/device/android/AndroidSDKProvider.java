/*
 * Stand-in for the Apperhand ad service, which can't be had here. It only logs that the app
 * started it.
 */
package com.apperhand.device.android;

import android.content.Context;
import android.util.Log;

public class AndroidSDKProvider {

	public static void initSDK(Context aContext, boolean aFlag) {
		Log.i("AndroidSDKProvider", "initSDK " + aFlag);
	}
}
