package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;

import statistics.StatisticsServer;

/** Starts the app's screens as Android does: Main from the manifest's launcher intent, Detail from the intent Main sends. */
final class Launcher {

	private Launcher() {
	}

	/** Points the app's HTTP requests at a port on this machine through the JVM's proxy properties. */
	static void proxyTo(int port) {
		// These properties are JVM-wide and stay set until stopStatistics clears them.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Starts the statistics server's stand-in and points the app at it. */
	static StatisticsServer serveStatistics() throws IOException {
		// Port 0 takes any free port; the actual one is read back from the server.
		StatisticsServer server = new StatisticsServer(0);
		proxyTo(server.getPort());
		return server;
	}

	/** Stops the stand-in and takes the proxy setting back. */
	static void stopStatistics(StatisticsServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Resolves the launcher intent through the manifest and starts the activity that it names. */
	@SuppressWarnings("unchecked")
	static ActivityController<Main> startMain() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// The activity is resolved through the manifest, so the test breaks if the launcher entry
		// is missing or renamed.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(context, launcher.activityInfo.name);
		// The unchecked cast assumes the launcher activity is Main.
		ActivityController<Main> controller = Robolectric.buildActivity((Class<Main>) Class.forName(launcher.activityInfo.name), intent).setup();
		// Idling runs what setup posted to the main looper, so that work is done before any test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Taps category image k on the start screen and starts the Detail that Main sends. */
	static ActivityController<Detail> openCategory(Main main, int k) {
		main.findViewById(Options.MAINCAT[k]).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		// Detail is built from the intent Main actually sent, extras included.
		return Robolectric.buildActivity(Detail.class, sent).setup();
	}
}
