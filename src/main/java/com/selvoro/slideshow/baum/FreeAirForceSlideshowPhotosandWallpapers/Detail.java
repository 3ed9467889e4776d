/*
 * Shows the numbered drawable images of one category as a paged viewer, with swipes, tap to toggle
 * full screen and a timed slide show, and it can save and share the current image. onCreate counts
 * the drawables named slide<cat>_<n>, and onStart wires the buttons and draws the first image.
 * showImage is the shared entry point: it moves itemId, redraws, re-arms the touch handler and,
 * during a slide show, schedules the next call to itself. saveImage writes a captioned JPEG to
 * external storage and asks the media scanner to index it, and the send button reuses that file.
 */
package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Detail extends Activity {

	private FrameLayout frameLayoutTop, frameLayoutBottom;
	private ImageView imageView, imageViewPrev, imageViewNext, imageViewSlideShow, imageViewHome, imageViewSave, imageViewSend, imageViewMoreApps;
	private LinearLayout linearLayoutCenter;
	private WebView webView;
	// Basis Settings
	private int catId, endId, imageResId, itemId = 1, heightBar;
	/**
	 * Epoch milliseconds passed in from Main; if the extra is absent it defaults to the moment
	 * this activity is created.
	 */
	private long timeFunctionBlocked;
	/**
	 * At most one pending slide-show timer is kept, because each new schedule and each touch
	 * cancel the previous one.
	 */
	private Timer timer = null;
	// Slide Show
	private boolean slideShow = false;
	/**
	 * Delay in milliseconds between automatic advances.
	 */
	private int slideShowTimeout = 5000;
	private Context context = this;
	/**
	 * When true, the image area takes the whole display height instead of leaving room for the two
	 * bars.
	 */
	private Boolean fullScreen = false;
	private Display display;
	/**
	 * Raw X of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a swipe.
	 */
	private float startX;
	/**
	 * fileName is overwritten by each saveImage call and read later by the scanner callback, so
	 * the scanned path is that of the latest save.
	 */
	private String fileName, folderName = "SlideShow", linkAd, appNameUrl;

	// Media Scanner for Save Image
	private MediaScannerConnection mediaScannerConnection;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Content View
		setContentView(R.layout.detail);

		// Callback Intent
		Intent intent = getIntent();
		catId = intent.getIntExtra("CatId", 0);
		timeFunctionBlocked = intent.getLongExtra("TimeFunctionBlocked", System.currentTimeMillis());
		linkAd = intent.getExtras().getString("linkAd");
		appNameUrl = intent.getExtras().getString("appNameUrl");

		// Get the number of recourse IDs
		for (int i = 1; i < 999; i++) {
			// Probes slide<cat>_1, slide<cat>_2 and so on until a lookup returns 0. For example,
			// if slide2_1 to slide2_7 exist, the loop stops at i = 8 and endId becomes 7. A gap
			// ends the count, so images numbered after a missing one are never shown.
			if (getResources().getIdentifier("slide" + catId + "_" + i, "drawable", getPackageName()) == 0) {
				endId = i - 1;
				break;
			}
		}
		// finish() does not return early, so the rest of onCreate still runs after it.
		if (endId == 0) finish();

		// Object
		frameLayoutTop = (FrameLayout) findViewById(R.id.FrameLayoutTop);
		imageViewPrev = (ImageView) findViewById(R.id.ImageViewPrev);
		imageViewSlideShow = (ImageView) findViewById(R.id.ImageViewSlideShow);
		imageViewNext = (ImageView) findViewById(R.id.ImageViewNext);
		linearLayoutCenter = (LinearLayout) findViewById(R.id.LinearLayoutCenter);
		webView = (WebView) findViewById(R.id.WebViewDetail);
		imageView = (ImageView) findViewById(R.id.ImageViewItem);
		frameLayoutBottom = (FrameLayout) findViewById(R.id.FrameLayoutBottom);
		imageViewHome = (ImageView) findViewById(R.id.ImageViewHome);
		imageViewSave = (ImageView) findViewById(R.id.ImageViewSave);
		imageViewSend = (ImageView) findViewById(R.id.ImageViewSend);
		imageViewMoreApps = (ImageView) findViewById(R.id.ImageViewMoreApps);

		// Get Display values
		display = getWindowManager().getDefaultDisplay();

		// Bar Height
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bar);
		// Only the height of the bar bitmap is kept; showImage subtracts it once for each bar.
		heightBar = bitmap.getHeight();
	}

	/**
	 * Listeners and the current image are set again on every start, so returning to the activity
	 * redraws the same itemId and restarts a running slide show through showImage(0).
	 */
	@Override
	public void onStart() {
		super.onStart();

		// onClickListener : Previous Image
		imageViewPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(-1);
			}
		});

		// onClickListener : Slide Show
		imageViewSlideShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bars are hidden and the flags set before showImage(0), so that call sizes
				// the image for full screen and schedules the first timer.
				fullScreen = true;
				frameLayoutTop.setVisibility(View.GONE);
				frameLayoutBottom.setVisibility(View.GONE);
				slideShow = true;
				showImage(0);
			}
		});

		// onClickListener : Next Image
		imageViewNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(1);
			}
		});

		// Show Advertisement Link
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.BLACK);

		// onRestart Slide Show
		showImage(0);
		
        // onClickListener : Home
        imageViewHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // onClickListener : More Apps
        imageViewMoreApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a store search through the market scheme rather than a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\"")));
            }
        });
	}

	// Show a picture
	public void showImage(int itemChange) {

		// Show Advertisement on each Image
		webView.loadUrl("about:blank");
		// The blank page clears the previous ad before linkAd loads again, so every call refreshes
		// the ad, including redraws with itemChange 0.
		webView.loadUrl(linkAd);

		// Wraps in both directions. With endId 7, item 7 + 1 gives 8, which becomes 1, and item 1
		// - 1 gives 0, which becomes 7. Callers only pass -1, 0 or 1, so one correction is enough.
		itemId = itemId + itemChange;
		if (itemId <= 0) {
			itemId = endId;
		} else if (itemId > endId) {
			itemId = 1;
		}

		// Resource id of the shown image; saveImage decodes this same id.
		imageResId = getResources().getIdentifier("slide" + catId + "_" + itemId, "drawable", getPackageName());

		// onClickListener : Save Image
		imageViewSave.setOnClickListener(new OnClickListener() {
			// Built again on every image change; a toast appears only when a name comes back,
			// because saveImage shows its own failure message.
			@Override
			public void onClick(View view) {
				if (System.currentTimeMillis() <= timeFunctionBlocked) {
				}
				String savedName = saveImage();
				if (savedName != null) {
					// The regex is anchored at the end, so only the trailing extension is removed
					// from the displayed name.
					Toast.makeText(context, "Image " + savedName.replaceAll(".jpg$", "") + " is added to your album/gallery.", Toast.LENGTH_LONG).show();
				}
			}
		});

		// onClickListener : Send Image
		imageViewSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (System.currentTimeMillis() <= timeFunctionBlocked) {
				}
				String savedName = saveImage();
				if (savedName == null) {
					return;
				}
				// Shares a file: URI built from the same folder and name that saveImage wrote, so
				// it runs only after a successful save.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/jpeg");
				i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:" + Environment.getExternalStorageDirectory() + "/" + folderName + "/" + savedName));
				startActivity(i);
			}
		});

		// Animation for the picture
		if (itemChange != 0) {
			Animation animation;
			// Next (1) slides in from the right and previous (-1) from the left; a redraw with 0
			// skips the animation.
			if (itemChange == 1) {
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
			} else {
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
			}
			// Overrides the resource's duration with 100 ms.
			animation.setDuration(100);
			imageView.setAnimation(animation);
		}

		// Resize the picture
		int layoutHeight = 0;

		if (fullScreen) {
			layoutHeight = display.getHeight();
		} else {
			// Leaves room for the top and bottom bars; for example, an 800 px display with a 60 px
			// bar gives 680 px.
			layoutHeight = display.getHeight() - (heightBar * 2);
		}

		linearLayoutCenter.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(), layoutHeight));
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);

		// Rotate landscape picture
		Matrix matrix = new Matrix();
		// Landscape images are turned 90 degrees, so an 800x600 image becomes 600x800; square and
		// portrait images are not rotated.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			matrix.postRotate(90);
		}
		// With no rotation the identity matrix just copies the bitmap; the true flag filters the
		// rotated pixels.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		// Show the picture
		imageView.setImageDrawable(new BitmapDrawable(bitmap));

		// onTouchListener
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Delete timer for Slide Show
				if (timer != null) {
					// Any touch cancels the pending advance. A swipe schedules a new one only
					// while slideShow is still true, and a tap clears slideShow first, which ends
					// the show.
					timer.cancel();
				}

				// onTouch Listener
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Screen X of the press, kept until the matching ACTION_UP.
					startX = event.getRawX();
					break;

				case MotionEvent.ACTION_UP:
					float endX = event.getRawX();
					// Touch
					if (startX - endX > -25 && startX - endX < 25) {
						if (slideShow) {
							slideShow = false;
						}

						// Toggles both bars based on the top bar's visibility and keeps fullScreen
						// in step, so the showImage(0) below resizes the image area.
						switch (frameLayoutTop.getVisibility()) {

						case View.VISIBLE: // Full Screen
							fullScreen = true;
							frameLayoutTop.setVisibility(View.GONE);
							frameLayoutBottom.setVisibility(View.GONE);
							break;

						default: // Standard Screen
							fullScreen = false;
							frameLayoutTop.setVisibility(View.VISIBLE);
							frameLayoutBottom.setVisibility(View.VISIBLE);
							break;
						}
						showImage(0);
					}
					// Right pick up
					else if (startX - endX > 0) {
						showImage(1);
					}
					// Left pick up
					else {
						showImage(-1);
					}
					break;
				}
				// Consuming every event is what makes ACTION_UP arrive after ACTION_DOWN.
				return true;
			}
		});

		// Each call schedules a single advance, and that advance calls showImage(1), which
		// schedules the next. The show runs as a chain of one-shot timers until slideShow is
		// cleared or the timer is cancelled.
		if (slideShow) {
			// Start timer for Slide Show
			if (timer != null) {
				timer.cancel();
			}
			// The Handler is created on the UI thread, so the Timer thread can post showImage back
			// to it; Android only lets the UI thread touch views.
			final Handler handler = new Handler();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showImage(1);
						}
					});
				}
			}, slideShowTimeout);
		}
	}

	// Save Image on the SD Card or directly open in the gallery.
	public String saveImage() {

		// Directory if not exists
		File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
		// Creates the folder under external storage on first use.
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		// The app name stripped to ASCII letters and digits, plus category and item. For example,
		// "My App!" with category 2 and item 5 gives MyApp_2-5.jpg, so each image always maps to
		// the same file.
		fileName = getString(R.string.app_name).replaceAll("[^a-zA-Z0-9]", "");
		fileName = fileName + "_" + catId + "-" + itemId + ".jpg";
		file = new File(Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName);

		// Directory and image already exists
		if (file.exists()) {
			// An existing file is returned without redrawing, so repeated saves or sends of one
			// image only write it once.
			return fileName;
		} else {
			Bitmap image = BitmapFactory.decodeResource(getResources(), imageResId);
			// Decoded resource bitmaps are immutable, so a mutable RGB_565 copy is needed for the
			// Canvas.
			Bitmap imageCopy = image.copy(Bitmap.Config.RGB_565, true);

			// Draw a Text on the Picture
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(14);
			paint.setTypeface(Typeface.SANS_SERIF);
			paint.setAntiAlias(true);

			// Draw Border Text
			Paint paintHelp = new Paint(paint);
			// The copy keeps size, typeface and antialiasing; the black stroke drawn under the
			// white fill outlines the caption.
			paintHelp.setColor(Color.BLACK);
			paintHelp.setStyle(Paint.Style.STROKE);
			paintHelp.setStrokeWidth(2);
			try {
				Canvas canvas = new Canvas(imageCopy);
				// The caption baseline is 5 px from the left edge and 5 px above the bottom.
				canvas.drawText(getString(R.string.app_name), 5, canvas.getHeight() - 5, paintHelp);
				canvas.drawText(getString(R.string.app_name), 5, canvas.getHeight() - 5, paint);
			} catch (Exception e) {
			}

			// Picture save on the SD Card; without it there is nothing to add or send
			try {
				FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName);
				// JPEG at quality 90.
				imageCopy.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				// The failure toast appears here, and null tells both button handlers to stop.
				Toast.makeText(context, "Image could not be saved to your album/gallery.", Toast.LENGTH_LONG).show();
				return null;
			}

			// Picture show in the Gallery
			mediaScannerConnection = new MediaScannerConnection(context, new MediaScannerConnectionClient() {
				@Override
				public void onMediaScannerConnected() {
					mediaScannerConnection.scanFile(Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName, "image/jpeg");
				}

				@Override
				public void onScanCompleted(String path, Uri uri) {
					mediaScannerConnection.disconnect();
				}
			});
			mediaScannerConnection.connect();

			// The name is returned before the scan finishes.
			return fileName;
		}
	}

	// Internal WebViewClient. Used here for not opening a browser to follow
	// links
	public class LinkWebViewClient extends WebViewClient {
		/**
		 * Every navigation ends here with true, so the WebView never follows a link on its own.
		 * Market links and other hosts open in another app and the view is blanked, while pages on
		 * the ad host load in place.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {

			// Market
			if (url.contains("market://")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				webView.loadUrl("about:blank");
			} else {
				// Only the app's own website stays in the WebView
				if (!isOwnSite(url)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					webView.loadUrl("about:blank");
				} else {
					webView.loadUrl(url);
				}
			}
			return true;
		}

		/**
		 * The whole ad view is hidden, and nothing in this activity makes it visible again.
		 */
		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			// Hide Advertisement when no Internet Connection
			webView.setVisibility(View.GONE);
		}
	}

	// Checks whether the URL points to the host of the app's own website
	private boolean isOwnSite(String url) {
		// Accepts only http URLs whose host equals linkAd's host, ignoring case; https on the same
		// host, any other host, or a null linkAd all give false.
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String ownHost = linkAd == null ? null : Uri.parse(linkAd).getHost();
		return "http".equalsIgnoreCase(uri.getScheme()) && host != null && ownHost != null && host.equalsIgnoreCase(ownHost);
	}

	/**
	 * Cancelling the timer stops a queued advance from running after the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Delete timer for Slide Show
		if (timer != null) {
			timer.cancel();
		}
	}
}
