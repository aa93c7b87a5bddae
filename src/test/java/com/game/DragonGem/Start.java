/*
 * main runs the single test through JUnitCore, prints each failure's trace, and exits with 0 on
 * success or 1 otherwise. run pumps the main looper in 17 ms steps and sleeps as long each time,
 * so the looper's time and the real clock move together. Each new g_GameMode is printed with its
 * label, and at the end the window is drawn into a PNG.
 */
package com.game.DragonGem;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.game.DragonGem.Data.CCGlobal;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs the game inside Robolectric on the real clock for a few seconds, prints
 * each mode it enters and writes the last frame to target/start.png. Not run by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {
	/**
	 * Labels indexed by g_GameMode. A mode of 14 or more would throw when it is printed.
	 */
	static final String[] MODES = { "", "", "logo", "menu", "stage", "stage (resumed)", "", "", "", "", "level list",
			"help", "exit", "world screen" };

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// setup() creates, starts and resumes the activity, so the surface view begins posting
		// frames from here on.
		CCActivity activity = Robolectric.buildActivity(CCActivity.class).setup().get();
		int mode = -1;
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			// idleFor moves the looper's clock 17 ms on and runs the frame that CCSurfaceView
			// posts every FRAME_MS. The sleep keeps the real clock in step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
			Thread.sleep(17);
			// mode starts at -1, so the first mode seen is always printed.
			if (CCGlobal.g_GameMode != mode) {
				mode = CCGlobal.g_GameMode;
				System.out.println("mode " + mode + ": " + MODES[mode]);
			}
		}
		View view = activity.getWindow().getDecorView();
		// NATIVE graphics mode lets the decor view draw real pixels. The 480 x 800 dp qualifier
		// matches the game's units.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		// The target folder must exist, or opening the stream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame: target/start.png");
	}
}
