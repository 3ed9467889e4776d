/*
 * Start screen that builds query parameters describing the app and device, derives the ad and
 * more-apps URLs from the app name, and opens Detail for a tapped category. On creation it reports
 * the install to the app's server once, and on first run it stores a deadline one day ahead in
 * shared preferences, which is passed to Detail along with the ad URL. onCreate sets linkAd,
 * linkMoreApps and timeFunctionBlocked, which the listeners and WebViews built in onStart read. An
 * inner client keeps only the ad host's pages inside the two WebViews.
 */
package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

public class Main extends Activity {

	private String linkMoreApps;
	/**
	 * 0 means no value has been stored yet.
	 */
	private long timeFunctionBlocked = 0;
	private Context context = this;
	private WebView webViewAd;
	private String linkAd;
	private String appNameUrl;
	private StringBuilder paramUrl;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create User params for additionsl Infos about the devices.
		paramUrl = createUserParams();
		// The app name lower-cased, with everything but a-z and 0-9 removed, used in the host and
		// path of the URLs; "My App!" becomes myapp.
		appNameUrl = getString(R.string.app_name).toLowerCase().replaceAll("[^a-z0-9]", "");

		// URL's for More Apps and Advertisement
		linkMoreApps = "http://" + appNameUrl + ".apps.example/android/marketing/" + appNameUrl + "/default.pl?" + paramUrl;
		linkAd = "http://" + appNameUrl + ".apps.example/android/ad_inside.pl?" + paramUrl;

		// Register the app only in the free version
		if (Options.FREEAPP == true) {
			// FREEAPP is a compile-time constant from Options.
			appSettings("RegisterApp");
		}

		// Read Preferences
		readPreferences();

		// Run Settings
		if (timeFunctionBlocked == 0) {
			// First run only: the deadline is now plus 86,400,000 ms (one day). It is saved, so
			// later launches read the same value instead of extending it.
			timeFunctionBlocked = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
			savePreferences();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// The layout is set in onStart, so each restart builds fresh views and listeners and
		// reloads both WebViews.
		setContentView(R.layout.main);

		// Set onClickListener for the items
		ImageView[] mainImageView = new ImageView[Options.MAINCAT.length];
		for (int i = 0; i < Options.MAINCAT.length; i++) {

			// A final copy is needed for the anonymous listener.
			final int iCounter = i;
			// The index into Options.MAINCAT becomes the category id that Detail uses in
			// slide<cat>_<n> names, so the first entry is category 0.
			mainImageView[i] = (ImageView) findViewById(Options.MAINCAT[i]);
			mainImageView[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Open Detail View with Slide Show
					Intent intent = new Intent(context, Detail.class);
					intent.putExtra("CatId", iCounter);
					intent.putExtra("TimeFunctionBlocked", timeFunctionBlocked);
					intent.putExtra("linkAd", linkAd);
					intent.putExtra("appNameUrl", appNameUrl);
					startActivity(intent);
				}
			});
		}

		// WebView for Advertisement
		webViewAd = (WebView) findViewById(R.id.WebViewMainAd);
		webViewAd.setWebViewClient(new LinkWebViewClient());
		webViewAd.getSettings().setJavaScriptEnabled(true);
		webViewAd.setBackgroundColor(Color.BLACK);
		// Appended after the existing query string of linkAd.
		webViewAd.loadUrl(linkAd + "&ad_show=all");

		// WebView for More Apps
		WebView webView = (WebView) findViewById(R.id.WebViewMainFooter);
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.BLACK);
		webView.loadUrl(linkMoreApps);
	}

	// Settings Preferences for registering app. Used only in the free version
	public void appSettings(String method) {
		// Only "RegisterApp" is handled; any other value does nothing.
		if (method.equals("RegisterApp")) {

			String settings = null;

			// Check if Settings exists
			try {
				FileInputStream fis = openFileInput("settings.dat");
				byte[] dataArray = new byte[fis.available()];
				while (fis.read(dataArray) != -1) {
				}
				fis.close();
				// A missing file leaves settings null, which counts as not registered.
				settings = new String(dataArray);
			} catch (IOException e) {
			}

			// Settings does not exists
			if (!"RegisterApp=1;".equals(settings)) {

				try {
					String url = "http://" + appNameUrl + ".apps.example/android/detectstatistic.pl?" + paramUrl;
					URL getURL = new URL(url);
					URLConnection urlConn = getURL.openConnection();
					// Opening and closing the response stream sends the GET. The marker file is
					// written only after that succeeds, so a start without a connection tries
					// again on the next launch.
					urlConn.getInputStream().close();

					try {
						FileOutputStream fos = openFileOutput("settings.dat", Context.MODE_PRIVATE);
						fos.write("RegisterApp=1;".getBytes());
						fos.close();
					} catch (IOException e1) {
					}

				} catch (Exception e) {
				}
			} else {
				try {
					// Already registered: the marker is written again with the same content.
					FileOutputStream fos = openFileOutput("settings.dat", Context.MODE_PRIVATE);
					fos.write("RegisterApp=1;".getBytes());
					fos.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	// Create User Parameters
	private StringBuilder createUserParams() {
		// Builds an app_name=...&app_la=... query from app and build fields, each URL-encoded,
		// with spaces removed from the app name first. It is appended after "?" in every server
		// URL.
		StringBuilder paramUrlTemp = new StringBuilder(); // User params
		paramUrlTemp.append("app_name=" + URLEncoder.encode(getString(R.string.app_name).replace(" ", "")));
		paramUrlTemp.append("&app_la=" + URLEncoder.encode(Locale.getDefault().getLanguage()));
		paramUrlTemp.append("&app_ver=" + URLEncoder.encode(getString(R.string.app_version)));
		paramUrlTemp.append("&vers_incr=" + URLEncoder.encode(android.os.Build.VERSION.INCREMENTAL));
		paramUrlTemp.append("&vers_rel=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE));
		paramUrlTemp.append("&vers_sdk=" + URLEncoder.encode(android.os.Build.VERSION.SDK));
		paramUrlTemp.append("&build_board=" + URLEncoder.encode(android.os.Build.BOARD));
		paramUrlTemp.append("&build_brand=" + URLEncoder.encode(android.os.Build.BRAND));
		paramUrlTemp.append("&build_dev=" + URLEncoder.encode(android.os.Build.DEVICE));
		paramUrlTemp.append("&build_display=" + URLEncoder.encode(android.os.Build.DISPLAY));
		paramUrlTemp.append("&build_fingerprint=" + URLEncoder.encode(android.os.Build.FINGERPRINT));
		paramUrlTemp.append("&build_host=" + URLEncoder.encode(android.os.Build.HOST));
		paramUrlTemp.append("&build_id=" + URLEncoder.encode(android.os.Build.ID));
		paramUrlTemp.append("&build_model=" + URLEncoder.encode(android.os.Build.MODEL));
		paramUrlTemp.append("&build_product=" + URLEncoder.encode(android.os.Build.PRODUCT));
		paramUrlTemp.append("&build_tags=" + URLEncoder.encode(android.os.Build.TAGS));
		paramUrlTemp.append("&build_time=" + URLEncoder.encode(String.valueOf(android.os.Build.TIME)));
		paramUrlTemp.append("&build_type=" + URLEncoder.encode(android.os.Build.TYPE));
		paramUrlTemp.append("&build_user=" + URLEncoder.encode(android.os.Build.USER));
		paramUrlTemp.append("&disp_ver=2");
		return paramUrlTemp;
	}

	// Read Preferences
	public void readPreferences() {
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// 0 when nothing is stored, which triggers the first-run setup in onCreate.
		timeFunctionBlocked = settings.getLong("TimeFunctionBlocked", 0);
	}

	// Save Preferences
	public void savePreferences() {
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("TimeFunctionBlocked", timeFunctionBlocked);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// Menu settings
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Unknown item ids return false so the system can handle them.
		boolean bReturn = false;

		switch (item.getItemId()) {

		// More Apps
		case R.id.op_more:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\"")));
			bReturn = true;
			break;

		// Exit
		case R.id.op_exit: {
			finish();
			bReturn = true;
			break;
		}
		}
		return bReturn;
	}

	// Internal WebViewClient. Used here for not opening a browser to follow links
	public class LinkWebViewClient extends WebViewClient {

	    /**
	     * Unlike Detail, the WebView is not blanked after a link is handed to another app.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

	    	// Market
	    	if (url.contains("market://")) {
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    	} else {
	    		// Only the app's own website stays in the WebView
	    		if (!isOwnSite(url)) {
	    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    		} else {
	    			webView.loadUrl(url);
	    		}
	    	}
	    	return true;
	    }

		/**
		 * An error in either view hides the ad view; the footer view also shows the no-connection
		 * text on a black page.
		 */
		@Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			// Hide Advertisement when no Internet Connection
            webViewAd.setVisibility(View.GONE);
            
            // The view id tells which of the two WebViews sharing this client failed.
            if (webView.getId() == R.id.WebViewMainFooter) {
            	webView.loadData("<html><body bgcolor='#000000'><div style=\"text-align:center;\"><br><font color='#FFFFFF'>" + getString(R.string.no_conn) + "</font></div></body></html>", "text/html", "utf-8");
            	// Hide Scrollbars
            	webView.setVerticalScrollBarEnabled(false);
            	webView.setHorizontalScrollBarEnabled(false);
            }
        }

	}

	// Checks whether the URL points to the host of the app's own website
	private boolean isOwnSite(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String ownHost = linkAd == null ? null : Uri.parse(linkAd).getHost();
		return "http".equalsIgnoreCase(uri.getScheme()) && host != null && ownHost != null && host.equalsIgnoreCase(ownHost);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
