/*
 * Shows a live preview from a camera that the caller has already opened. The constructor registers
 * the view for its own surface callbacks. Only surface creation does anything: it binds the holder
 * as the preview display and starts the preview.
 */
package com.elnolia.eye.scanner.lock.free;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the preview of the given camera while its surface exists. The activity opens and releases
 * the camera itself, so the surface's end leaves it alone.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera myCamera;

	public CameraPreview(Context aContext, Camera aCamera) {
		super(aContext);
		myCamera = aCamera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder aHolder) {
		try {
			myCamera.setPreviewDisplay(aHolder);
			myCamera.startPreview();
		} catch (Exception e) {
			// Any failure is only logged at info level. The view stays in place without a preview,
			// and nothing retries.
			Log.i(CameraPreview.class.toString(), "could not start the camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder aHolder, int aFormat, int aWidth, int aHeight) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder aHolder) {
	}

}
