/*
 * Keeps one shared camera for the app. initCamera picks a camera id from the "use_back_camera"
 * preference, opens that camera, and finishes the calling activity if opening fails. getCamera
 * returns the open camera, and releaseCamera frees it. MainActivity calls initCamera in onResume
 * and releaseCamera in onPause, so each resume opens the camera again.
 */
package com.elnolia.eye.scanner.lock.free;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;

public class CameraManager {
	private static CameraManager myInstance = null;
	private int myCameraID;
	private Activity myRelatedCameraActivity = null;
	private Camera myCamera = null;

	private CameraManager() {
	}

	public static CameraManager getInstance() {
		if (myInstance == null) {
			myInstance = new CameraManager();
		}

		return myInstance;
	}

	public void initCamera(Activity aActivity) {
		Log.i(this.getClass().getName(), " - initCamera");
		myRelatedCameraActivity = aActivity;
		initCameraID();
		myCamera = openCamera();
		if (myCamera == null) {
			Log.i(this.getClass().getName(), " - closing activity");
			myRelatedCameraActivity.finish();
		}
	}

	/**
	 * When the front camera is preferred, the loop keeps the last front-facing index it finds.
	 * With no front camera, or when the back camera is preferred, the back-facing constant is used
	 * as the id.
	 */
	private void initCameraID() {
		boolean useBackCamera = myRelatedCameraActivity.getSharedPreferences(myRelatedCameraActivity.getString(R.string.shared_pref_name),
		        Context.MODE_PRIVATE).getBoolean("use_back_camera", false);

		if (!useBackCamera) {
			boolean isFrontCameraAvailable = false;
			for (int cameraNumber = 0; cameraNumber < Camera.getNumberOfCameras(); cameraNumber++) {
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(cameraNumber, info);
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					myCameraID = cameraNumber;
					isFrontCameraAvailable = true;
				}
			}
			if (!isFrontCameraAvailable) {
				myCameraID = CameraInfo.CAMERA_FACING_BACK;
			}
		} else {
			myCameraID = CameraInfo.CAMERA_FACING_BACK;
		}
	}

	public int getCameraID() {

		return myCameraID;
	}

	/**
	 * Returns null instead of throwing when Camera.open fails, and initCamera treats null as
	 * failure.
	 */
	public Camera openCamera() {
		Camera tmpCamera = null;
		try {
			tmpCamera = Camera.open(myCameraID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpCamera;
	}

	/**
	 * Nulling the field makes a second call do nothing and lets getCamera report that no camera is
	 * held.
	 */
	public void releaseCamera() {
		Log.i(this.getClass().toString(), " - releaseCamera");
		if (myCamera != null) {
			myCamera.release();
			myCamera = null;
		}
	}

	public Camera getCamera() {
		return myCamera;
	}
}
