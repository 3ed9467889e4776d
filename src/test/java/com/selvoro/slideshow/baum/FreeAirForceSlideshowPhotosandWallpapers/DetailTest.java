/*
 * Robolectric tests of the slide screen Detail, reached as a user reaches it: before every test a
 * local statistics server is started and the JVM's HTTP proxy is pointed at it, Main is started
 * from the launcher intent, the first category is tapped, and Detail is built from the intent Main
 * sends. The tests check the image view through assertShows, drive swipes and taps through move,
 * and read files written under SlideShow on external storage. After every test the server is
 * stopped and the proxy properties are cleared.
 */
package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import statistics.StatisticsServer;

/** The slides' jobs, each from the Detail that Main sends for a tapped category. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

	private StatisticsServer statistics;
	private Main main;
	private Detail detail;
	private ImageView picture;

	@Before
	public void openFirstCategory() throws Exception {
		statistics = Launcher.serveStatistics();
		main = Launcher.startMain().get();
		// Index 0 taps the first entry of Options.MAINCAT, so each test here starts on category 0
		// with slide0_1 shown.
		detail = Launcher.openCategory(main, 0).get();
		picture = detail.findViewById(R.id.ImageViewItem);
	}

	@After
	public void stopStatistics() {
		Launcher.stopStatistics(statistics);
	}

	/** Takes the media scanner's calls in the place of the device's media provider. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Filled by call and polled from the test thread while the save test waits for the scan,
		 * so a concurrent list is used.
		 */
		final List<String> scanned = new CopyOnWriteArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Stored as the method, a space and the arg, the same shape the save test builds from
			// MediaStore.SCAN_FILE_CALL and the file's canonical path.
			scanned.add(method + " " + arg);
			return null;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Looks the slide's drawable up by name in Detail's resources and compares it with the bitmap
	 * the image view holds.
	 */
	private void assertShows(String slide) {
		Bitmap expected = BitmapFactory.decodeResource(detail.getResources(), detail.getResources().getIdentifier(slide, "drawable", detail.getPackageName()));
		Bitmap shown = shown();
		// A landscape slide is expected turned, so only the swapped sizes are checked: a 300x200
		// resource must appear 200 wide and 300 high. Portrait and square slides must match pixel
		// for pixel.
		if (expected.getWidth() > expected.getHeight()) {
			assertEquals(slide, expected.getWidth(), shown.getHeight());
			assertEquals(slide, expected.getHeight(), shown.getWidth());
		} else {
			assertTrue(slide, expected.sameAs(shown));
		}
	}

	/**
	 * Casts without a check, so the image view must hold a BitmapDrawable; the slideshow test
	 * compares the returned objects by reference to see a step.
	 */
	private Bitmap shown() {
		return ((BitmapDrawable) picture.getDrawable()).getBitmap();
	}

	private int centerHeight() {
		return detail.findViewById(R.id.LinearLayoutCenter).getLayoutParams().height;
	}

	/**
	 * Sends a down at fromX and an up at toX 50 ms later, both at y 100. The tests fix how Detail
	 * reads the distance: 25 px steps a slide, while 24 px or none counts as a tap.
	 */
	private void move(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "SlideShow/" + name);
	}

	@Test
	public void showsTheFirstSlideBetweenTheBarsAndLoadsTheAd() {
		assertShows("slide0_1");
		// The centre area gets what the two bars leave: with an 800 px display and a 50 px bar it
		// would be 700.
		int bar = BitmapFactory.decodeResource(detail.getResources(), R.drawable.bar).getHeight();
		assertEquals(detail.getWindowManager().getDefaultDisplay().getHeight() - 2 * bar, centerHeight());
		WebView ad = detail.findViewById(R.id.WebViewDetail);
		assertTrue(shadowOf(ad).getLastLoadedUrl().contains("/android/ad_inside.pl?app_name=WallpaperSlideShow"));
	}

	@Test
	public void previousAndNextWrapAroundTheSlidesThatExistAndTurnALandscapeOne() {
		// Prev from the first slide wraps to slide0_21, the last one category 0 has, and Next from
		// there wraps back to slide0_1.
		detail.findViewById(R.id.ImageViewPrev).performClick();
		assertShows("slide0_21");
		detail.findViewById(R.id.ImageViewNext).performClick();
		assertShows("slide0_1");
		detail.findViewById(R.id.ImageViewNext).performClick();
		assertShows("slide0_2");
	}

	@Test
	public void aCategoryWithNoSlidesFinishes() {
		Intent intent = new Intent(main, Detail.class).putExtra("CatId", 9).putExtra("linkAd", "http://x.example/").putExtra("appNameUrl", "x");
		// Only create runs, and the activity must already be finishing when it returns.
		assertTrue(Robolectric.buildActivity(Detail.class, intent).create().get().isFinishing());
	}

	@Test
	public void aSwipeStepsAndATapTogglesFullScreen() {
		int standard = centerHeight();
		move(100, 75);
		assertShows("slide0_2");
		move(75, 100);
		assertShows("slide0_1");

		// 24 px is below the swipe distance, so it counts as a tap: the slide stays, both bars are
		// hidden and the centre takes the whole display height.
		move(100, 76);
		assertShows("slide0_1");
		assertEquals(View.GONE, detail.findViewById(R.id.FrameLayoutTop).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.FrameLayoutBottom).getVisibility());
		assertEquals(detail.getWindowManager().getDefaultDisplay().getHeight(), centerHeight());

		move(76, 100);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.FrameLayoutTop).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.FrameLayoutBottom).getVisibility());
		assertEquals(standard, centerHeight());
	}

	/**
	 * The test waits in real time: it sleeps on its own thread and idles the main looper so that
	 * work posted by Detail runs.
	 */
	@Test
	public void slideShowStepsEveryFiveSecondsUntilATap() throws Exception {
		detail.findViewById(R.id.ImageViewSlideShow).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.FrameLayoutTop).getVisibility());
		// After four seconds slide0_1 must still show, so the step does not come early.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertShows("slide0_1");
		// The bitmap object is kept, and the loop polls every 100 ms for up to ten seconds until
		// the view holds another one.
		Bitmap first = shown();
		long deadline = System.currentTimeMillis() + 10000;
		while (shown() == first && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertShows("slide0_2");

		// A move of zero distance is a tap, which stops the slideshow: 5.5 s later the slide has
		// not stepped and the top bar is back.
		move(50, 50);
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertShows("slide0_2");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.FrameLayoutTop).getVisibility());
	}

	@Test
	public void saveWritesTheSlideWithTheAppNameOnceAndToastsItsName() throws Exception {
		// Registering MediaScanner under MediaStore.AUTHORITY routes the save's scan request into
		// it.
		MediaScanner scanner = Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		detail.findViewById(R.id.ImageViewSave).performClick();

		// The name joins the app name with the category and the slide, here 0 and 1 for slide0_1;
		// after one Next the send test expects 0-2.
		File file = saved("WallpaperSlideShow_0-1.jpg");
		byte[] jpeg = Files.readAllBytes(file.toPath());
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(120, image.getWidth());
		assertEquals(180, image.getHeight());
		// Counts pixels with red and green above 200 along row 171, near the bottom of the
		// 180-high image, for x from 5 to 59; more than three such pixels count as the drawn app
		// name.
		int light = 0;
		for (int x = 5; x < 60; x++) {
			if (Color.red(image.getPixel(x, 171)) > 200 && Color.green(image.getPixel(x, 171)) > 200) light++;
		}
		assertTrue("app name drawn", light > 3);
		assertEquals("Image WallpaperSlideShow_0-1 is added to your album/gallery.", ShadowToast.getTextOfLatestToast());
		// The scan may arrive after the click returns, so the list is polled every 50 ms for up to
		// five seconds.
		long deadline = System.currentTimeMillis() + 5000;
		while (scanner.scanned.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(List.of(MediaStore.SCAN_FILE_CALL + " " + file.getCanonicalPath()), scanner.scanned);

		// The file is overwritten with three bytes and saved again; its length staying 3 shows
		// that an existing file is left as it is.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		detail.findViewById(R.id.ImageViewSave).performClick();
		assertEquals(3, file.length());
	}

	@Test
	public void sendSavesAndSharesTheFile() {
		detail.findViewById(R.id.ImageViewNext).performClick();
		detail.findViewById(R.id.ImageViewSend).performClick();

		Intent send = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file:" + saved("WallpaperSlideShow_0-2.jpg").getPath(), stream.toString());
		assertTrue(saved("WallpaperSlideShow_0-2.jpg").isFile());
	}

	@Test
	public void homeClosesAndMoreAppsOpensTheMarketSearch() {
		detail.findViewById(R.id.ImageViewMoreApps).performClick();
		Intent market = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:\"Sample Publisher\"", market.getDataString());

		detail.findViewById(R.id.ImageViewHome).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void outsideLinksOpenOutsideAndBlankTheAd() {
		ShadowActivity shadow = shadowOf(detail);
		WebView ad = detail.findViewById(R.id.WebViewDetail);
		WebViewClient client = shadowOf(ad).getWebViewClient();

		for (String outside : new String[] { "market://details?id=some.app", "http://elsewhere.example/page" }) {
			// Each outside link is taken over, handed to a started activity with that URL, and the
			// ad is blanked with about:blank.
			assertTrue(client.shouldOverrideUrlLoading(ad, outside));
			assertEquals(outside, shadow.getNextStartedActivity().getDataString());
			assertEquals("about:blank", shadowOf(ad).getLastLoadedUrl());
		}
		String own = "http://wallpaperslideshow.apps.example/android/app.pl";
		// A link on the app's own site is taken over too but loaded in the ad view itself, with no
		// activity started.
		assertTrue(client.shouldOverrideUrlLoading(ad, own));
		assertNull(shadow.getNextStartedActivity());
		assertEquals(own, shadowOf(ad).getLastLoadedUrl());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the ad is hidden and Detail stays open.
		client.onReceivedError(ad, -2, "offline", own);
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(detail.isFinishing());
	}
}
