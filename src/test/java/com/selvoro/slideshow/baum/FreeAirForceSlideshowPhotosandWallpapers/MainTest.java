/*
 * Robolectric tests of the start screen Main. Before each test a local statistics server is
 * started and the JVM's HTTP proxy is pointed at it; Launcher.startMain resolves the launcher
 * intent, starts the activity and idles the main looper, so requests and loads made at start are
 * done when a test looks. The tests then read the category views, the two WebViews' last loaded
 * URLs, settings.dat, shared preferences and the intents Main starts. After each test the server
 * is stopped and the proxy properties are cleared.
 */
package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import statistics.StatisticsServer;

/** The start screen's jobs, each from Main started by the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The prefix of the URLs Main loads into its WebViews, and of the links the footer keeps
	 * loading inside.
	 */
	private static final String OWN_SITE = "http://wallpaperslideshow.apps.example/android/";

	private StatisticsServer statistics;

	@Before
	public void serveStatistics() throws Exception {
		statistics = Launcher.serveStatistics();
	}

	@After
	public void stopStatistics() {
		Launcher.stopStatistics(statistics);
	}

	@Test
	public void startScreenShowsCategoriesAndLoadsTheLinks() throws Exception {
		Main main = Launcher.startMain().get();

		for (int id : Options.MAINCAT) {
			ImageView category = main.findViewById(id);
			assertEquals(View.VISIBLE, category.getVisibility());
			assertNotNull(category.getDrawable());
		}
		// The app_la value between this prefix and the URL's tail is left unchecked.
		String params = "?app_name=WallpaperSlideShow&app_la=";
		String ad = shadowOf((WebView) main.findViewById(R.id.WebViewMainAd)).getLastLoadedUrl();
		assertTrue(ad, ad.startsWith(OWN_SITE + "ad_inside.pl" + params) && ad.endsWith("&disp_ver=2&ad_show=all"));
		String moreApps = shadowOf((WebView) main.findViewById(R.id.WebViewMainFooter)).getLastLoadedUrl();
		assertTrue(moreApps, moreApps.startsWith(OWN_SITE + "marketing/wallpaperslideshow/default.pl" + params) && moreApps.endsWith("&disp_ver=2"));
	}

	@Test
	public void firstStartRegistersOnceAndLaterStartsSendNothing() throws Exception {
		Main main = Launcher.startMain().get();

		// The first start sends one registration GET and settings.dat records it; a second start,
		// with that file in place, sends nothing.
		assertEquals(1, statistics.getRegistrations().size());
		Map<String, String> registration = statistics.getRegistrations().get(0);
		assertEquals("WallpaperSlideShow", registration.get("app_name"));
		assertEquals("1.0", registration.get("app_ver"));
		File settings = main.getFileStreamPath("settings.dat");
		assertEquals("RegisterApp=1;", new String(Files.readAllBytes(settings.toPath())));

		Launcher.startMain();
		assertEquals(1, statistics.getRegistrations().size());
		assertEquals("RegisterApp=1;", new String(Files.readAllBytes(settings.toPath())));
	}

	@Test
	public void withTheServerDownNothingIsWrittenAndTheAppRunsOn() throws Exception {
		int closedPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the app's registration request cannot connect; no settings.dat is written and the
		// categories still show.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Launcher.proxyTo(closedPort);

		Main main = Launcher.startMain().get();

		assertFalse(main.getFileStreamPath("settings.dat").exists());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ImageViewCat1).getVisibility());
	}

	@Test
	public void firstStartStoresTheFunctionTimeAndLaterStartsHandItOn() throws Exception {
		long before = System.currentTimeMillis();
		Main main = Launcher.startMain().get();
		SharedPreferences preferences = main.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		long stored = preferences.getLong("TimeFunctionBlocked", 0);
		long day = 1000L * 60 * 60 * 24;
		// The first start stores a time one day ahead: at least the start time plus 86,400,000 ms
		// and at most now plus that.
		assertTrue(stored >= before + day && stored <= System.currentTimeMillis() + day);

		// With the stored value set to 12345, a later start hands it on in the category intent and
		// leaves the stored value as it is.
		preferences.edit().putLong("TimeFunctionBlocked", 12345L).commit();
		main = Launcher.startMain().get();
		main.findViewById(R.id.ImageViewCat1).performClick();
		assertEquals(12345L, shadowOf(main).getNextStartedActivity().getLongExtra("TimeFunctionBlocked", 0));
		assertEquals(12345L, preferences.getLong("TimeFunctionBlocked", 0));
	}

	@Test
	public void tappingACategoryOpensItsSlides() throws Exception {
		Main main = Launcher.startMain().get();

		main.findViewById(R.id.ImageViewCat3).performClick();

		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Detail.class.getName(), sent.getComponent().getClassName());
		// ImageViewCat3 gives CatId 2, so the category index counts from zero.
		assertEquals(2, sent.getIntExtra("CatId", -1));
		assertTrue(sent.getStringExtra("linkAd").startsWith(OWN_SITE + "ad_inside.pl?app_name=WallpaperSlideShow&"));
		assertEquals("wallpaperslideshow", sent.getStringExtra("appNameUrl"));
		assertTrue(sent.hasExtra("TimeFunctionBlocked"));
	}

	@Test
	public void menuOpensTheMarketSearchAndExits() throws Exception {
		Main main = Launcher.startMain().get();
		ShadowActivity shadow = shadowOf(main);

		assertTrue(shadow.clickMenuItem(R.id.op_more));
		Intent market = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:\"Sample Publisher\"", market.getDataString());
		// The market search leaves Main open; only Exit finishes it.
		assertFalse(main.isFinishing());

		assertTrue(shadow.clickMenuItem(R.id.op_exit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void linksOpenOutsideButTheOwnSiteAndErrorsHideTheAd() throws Exception {
		Main main = Launcher.startMain().get();
		ShadowActivity shadow = shadowOf(main);
		WebView ad = main.findViewById(R.id.WebViewMainAd);
		WebView moreApps = main.findViewById(R.id.WebViewMainFooter);
		WebViewClient client = shadowOf(moreApps).getWebViewClient();

		// The footer's client opens market and foreign links in an outside activity with
		// ACTION_VIEW.
		for (String outside : new String[] { "market://details?id=some.app", "http://elsewhere.example/page" }) {
			assertTrue(client.shouldOverrideUrlLoading(moreApps, outside));
			Intent view = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(outside, view.getDataString());
		}
		// Own-site links are taken over too but loaded in the footer itself, with no activity
		// started.
		assertTrue(client.shouldOverrideUrlLoading(moreApps, OWN_SITE + "app.pl"));
		assertNull(shadow.getNextStartedActivity());
		assertEquals(OWN_SITE + "app.pl", shadowOf(moreApps).getLastLoadedUrl());

		// An ad error hides the ad alone and loads nothing into the footer; a footer error instead
		// loads a page holding the no_conn text.
		shadowOf(ad).getWebViewClient().onReceivedError(ad, -2, "offline", "x");
		assertEquals(View.GONE, ad.getVisibility());
		assertNull(shadowOf(moreApps).getLastLoadData());

		client.onReceivedError(moreApps, -2, "offline", "x");
		assertTrue(shadowOf(moreApps).getLastLoadData().data.contains(main.getString(R.string.no_conn)));
	}
}
