package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import statistics.StatisticsServer;

/**
 * The start, not a test: runs the app under Robolectric, its host, as a launcher does, with the
 * statistics server's stand-in on this machine, and saves a picture of the start screen to
 * target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StatisticsServer statistics = Launcher.serveStatistics();
		try {
			Main main = Launcher.startMain().get();
			View screen = main.getWindow().getDecorView();
			// The decor view has its size from setup; a zero width or height would make
			// createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// The path is relative to the working directory, so the target folder must already
			// exist there.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Start screen saved to target/start.png");
		} finally {
			Launcher.stopStatistics(statistics);
		}
	}
}
