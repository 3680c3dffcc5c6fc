/*
 * Builds the screen from R.xml.preferences and sets RESULT_OK up front, so backing out without a
 * change still returns it.
 */
package com.elnolia.eye.scanner.lock.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's preference screen. It writes the default preferences, which MainActivity and
 * CameraManager read, and answers RESULT_OK so that MainActivity re-reads enable_vibrator.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setResult(RESULT_OK);
	}
}
