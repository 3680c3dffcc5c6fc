/*
 * Checks MainActivity's life cycle against the fake host: what the first screen shows and which
 * camera it opens, the toast-and-finish path when no camera opens, and what pause and destroy
 * release and save.
 */
package com.elnolia.eye.scanner.lock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		AppHost.prepare();
	}

	@Test
	public void startShowsClockDateAndFrontCameraPreview() throws Exception {
		MainActivity activity = AppHost.launch().get();
		TextView clock = activity.findViewById(R.id.textView2);
		TextView date = activity.findViewById(R.id.textView3);
		// The clock text is only filled once the looper has run, so the test waits for it before
		// reading either view.
		AppHost.idleUntil(() -> clock.getText().length() > 0);

		// Expects a 12-hour time with a leading zero, such as 09:05 PM. The date must equal
		// today's date in the US-locale pattern.
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d (AM|PM)"));
		assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date()), date.getText().toString());
		// Id 1 is the front camera that AppHost registers, so the app opens the front camera by
		// default.
		assertEquals(1, CameraManager.getInstance().getCameraID());

		FrameLayout previewLayout = activity.findViewById(R.id.camera_preview);
		CameraPreview preview = (CameraPreview) previewLayout.getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake holder never creates a surface. The test therefore calls
		// surfaceCreated on every registered callback, CameraPreview included, to start the
		// preview.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		ShadowCamera camera = shadowOf(CameraManager.getInstance().getCamera());
		assertTrue(camera.isPreviewing());
		// The activity must have rotated the preview display by 90 degrees.
		assertEquals(90, camera.getDisplayOrientation());
	}

	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int aCameraId) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void noCameraToastsAndFinishes() {
		MainActivity activity = AppHost.launch().get();

		assertEquals("could not aquire camera", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseReleasesCameraAndDestroySavesSettings() {
		// Lock is turned on so that the final loop can check that no Unlocker receiver is still
		// registered after destroy.
		AppHost.preferences().edit().putBoolean("lock", true).commit();
		ActivityController<MainActivity> controller = AppHost.launch();
		Camera camera = CameraManager.getInstance().getCamera();
		FrameLayout previewLayout = controller.get().findViewById(R.id.camera_preview);

		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(0, previewLayout.getChildCount());

		controller.stop().destroy();
		// Destroy writes max (3 when never changed) and enable_vibrator (true) back to the default
		// preferences.
		assertEquals(3, AppHost.preferences().getInt("max", 0));
		assertTrue(AppHost.preferences().getBoolean("enable_vibrator", false));
		for (ShadowApplication.Wrapper wrapper : shadowOf(controller.get().getApplication()).getRegisteredReceivers()) {
			assertFalse(wrapper.getBroadcastReceiver() instanceof Unlocker);
		}
	}
}
