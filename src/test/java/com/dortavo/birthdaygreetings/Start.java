package com.dortavo.birthdaygreetings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app in Robolectric as Android's launcher does, through the manifest's
 * MAIN/LAUNCHER entry, and saves a PNG of the screen under target/. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Starts the activity that the manifest names as the launcher, drawn and with its rows. */
	static Activity launch() throws ClassNotFoundException {
		// The launch intent comes from the manifest's MAIN/LAUNCHER entry; with none it is null
		// and the next lines throw.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		// createBitmap throws if the decor view has not been laid out to a nonzero size.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Relative to the working directory; target/ must already exist or opening the stream
		// fails.
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen saved as " + file);
	}
}
