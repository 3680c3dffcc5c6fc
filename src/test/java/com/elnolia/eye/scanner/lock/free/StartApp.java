/*
 * Reuses AppHost's host setup but asserts nothing beyond idleUntil's timeout, so it fails only
 * when the clock never fills.
 */
package com.elnolia.eye.scanner.lock.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as the launcher does: `mvn test -Dtest=StartApp`. Prints the clock
 * and date that the lock screen shows and saves its window to target/lock-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * NATIVE graphics mode, set on the class, makes draw rasterize real pixels into the bitmap.
	 */
	@Test
	public void start() throws Exception {
		AppHost.prepare();
		MainActivity activity = AppHost.launch().get();
		TextView clock = activity.findViewById(R.id.textView2);
		AppHost.idleUntil(() -> clock.getText().length() > 0);
		System.out.println("Clock: " + clock.getText());
		System.out.println("Date: " + ((TextView) activity.findViewById(R.id.textView3)).getText());

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height would make
		// createBitmap throw.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// The relative path resolves against the working directory, which Maven sets to the module
		// root, where target exists.
		try (FileOutputStream out = new FileOutputStream("target/lock-screen.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/lock-screen.png");
	}
}
