/*
 * Starts MainActivity on screen-on or user-present broadcasts, but only while the "lock" boolean
 * in the default shared preferences is true.
 */
package com.elnolia.eye.scanner.lock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Unlocker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing "lock" key reads as false, so nothing is launched until that preference has
		// been stored as true.
		boolean lock = prefs.getBoolean("lock", false);
		if (lock) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				context.startActivity(new Intent(context, MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				context.startActivity(new Intent(context, MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

}
