/*
 * Shows a three-column grid of birthday-themed drawables for the category named by the "item"
 * intent extra, loads a banner ad and an interstitial ad, and turns a tapped cell into a PNG file.
 * onCreate stores the extras in itemType and isPickIntent, and the inner ImageAdapter reads
 * itemType in getCount and getView to choose one of twelve drawable arrays. onItemClick captures
 * the tapped cell's drawing cache and writes it to a fixed file in external storage on a worker
 * thread. Back on the UI thread it either returns the file path to the caller as a result or opens
 * a share chooser.
 */
package com.dortavo.birthdaygreetings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class detailpage extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Drawable ids per category, indexed by grid position in getView, so each array's length is
	 * that category's cell count; balloon has 24 cells.
	 */
	Integer[] balloon = { R.drawable.bln1, R.drawable.bln2, R.drawable.bln3, R.drawable.bln4, R.drawable.bln5, R.drawable.bln6, R.drawable.bln7, R.drawable.bln8, R.drawable.bln9, R.drawable.bln10, R.drawable.bln11, R.drawable.bln12, R.drawable.bln13, R.drawable.bln14, R.drawable.bln15, R.drawable.bln16, R.drawable.bln17, R.drawable.bln18, R.drawable.bln19, R.drawable.bln20, R.drawable.bln21, R.drawable.bln22, R.drawable.bln23, R.drawable.bln24 };

	Integer[] bag = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18 };

	/**
	 * Only the listed ids are shown, so banner has 12 cells.
	 */
	Integer[] banner = { R.drawable.ban1, R.drawable.ban5, R.drawable.ban8, R.drawable.ban9, R.drawable.ban10, R.drawable.ban11, R.drawable.ban12, R.drawable.ban14, R.drawable.ban17, R.drawable.ban18, R.drawable.ban21, R.drawable.ban22 };

	Integer[] cap = { R.drawable.cap1, R.drawable.cap2, R.drawable.cap3, R.drawable.cap4, R.drawable.cap5, R.drawable.cap6, R.drawable.cap7, R.drawable.cap8, R.drawable.cap9, R.drawable.cap10, R.drawable.cap11, R.drawable.cap12, R.drawable.cap13, R.drawable.cap14, R.drawable.cap15, R.drawable.cap16, R.drawable.cap17, R.drawable.cap18, R.drawable.cap19, R.drawable.cap20, R.drawable.cap21, R.drawable.cap22, R.drawable.cap23, R.drawable.cap24 };

	Integer[] cake = { R.drawable.cak1, R.drawable.cak2, R.drawable.cak3, R.drawable.cak4, R.drawable.cak5, R.drawable.cak6, R.drawable.cak7, R.drawable.cak8, R.drawable.cak9, R.drawable.cak10, R.drawable.cak11, R.drawable.cak12, R.drawable.cak13, R.drawable.cak14, R.drawable.cak15, R.drawable.cak16, R.drawable.cak17, R.drawable.cak18, R.drawable.cak19, R.drawable.cak20, R.drawable.cak21 };

	Integer[] candle = { R.drawable.can1, R.drawable.can2, R.drawable.can3, R.drawable.can4, R.drawable.can5, R.drawable.can6, R.drawable.can7, R.drawable.can8, R.drawable.can9, R.drawable.can10, R.drawable.can11, R.drawable.can12, R.drawable.can13, R.drawable.can14, R.drawable.can15, R.drawable.can16, R.drawable.can17, R.drawable.can18, R.drawable.can19, R.drawable.can20, R.drawable.can21 };

	Integer[] candy = { R.drawable.candy1, R.drawable.candy2, R.drawable.candy3, R.drawable.candy4, R.drawable.candy5, R.drawable.candy6, R.drawable.candy7, R.drawable.candy8, R.drawable.candy9, R.drawable.candy10, R.drawable.candy11, R.drawable.candy12};

	/**
	 * card lists 20 ids.
	 */
	Integer[] card = { R.drawable.card1, R.drawable.card2, R.drawable.card3, R.drawable.card5,R.drawable.card6, R.drawable.card7, R.drawable.card9, R.drawable.card10, R.drawable.card11, R.drawable.card12, R.drawable.card13, R.drawable.card14, R.drawable.card15, R.drawable.card17, R.drawable.card19, R.drawable.card20,R.drawable.card21, R.drawable.card22, R.drawable.card23, R.drawable.card24 };

	Integer[] chocolate = { R.drawable.chocko1, R.drawable.chocko2, R.drawable.chocko3, R.drawable.chocko4, R.drawable.chocko5, R.drawable.chocko6, R.drawable.chocko7, R.drawable.chocko8, R.drawable.chocko9, R.drawable.chocko10, R.drawable.chocko11, R.drawable.chocko12, R.drawable.chocko13, R.drawable.chocko14, R.drawable.chocko15, R.drawable.chocko16, R.drawable.chocko17, R.drawable.chocko18};

	Integer[] clown = { R.drawable.clow1, R.drawable.clow2, R.drawable.clow3, R.drawable.clow4, R.drawable.clow5, R.drawable.clow6, R.drawable.clow7, R.drawable.clow8, R.drawable.clow9, R.drawable.clow10, R.drawable.clow11, R.drawable.clow12};

	Integer[] gift = { R.drawable.gift1, R.drawable.gift2, R.drawable.gift3, R.drawable.gift4, R.drawable.gift5, R.drawable.gift6, R.drawable.gift7, R.drawable.gift8, R.drawable.gift9, R.drawable.gift10, R.drawable.gift11, R.drawable.gift12, R.drawable.gift13, R.drawable.gift14, R.drawable.gift15, R.drawable.gift16, R.drawable.gift17, R.drawable.gift18, R.drawable.gift19, R.drawable.gift20, R.drawable.gift21, R.drawable.gift22, R.drawable.gift23, R.drawable.gift24 };

	Integer[] thankyou = { R.drawable.thnk1, R.drawable.thnk2, R.drawable.thnk3, R.drawable.thnk4, R.drawable.thnk5, R.drawable.thnk6, R.drawable.thnk7, R.drawable.thnk8, R.drawable.thnk9, R.drawable.thnk10, R.drawable.thnk11, R.drawable.thnk12 };

	/**
	 * Category name from the "item" extra, matched case-insensitively by the adapter; a name
	 * matching no array yields zero cells. It must be non-null before the grid queries the
	 * adapter, since every adapter branch calls equalsIgnoreCase on it.
	 */
	String itemType;

	/**
	 * Read from the "isPickIntent" extra, defaulting to false; true returns the saved file's path
	 * to the caller, false opens a share chooser.
	 */
	boolean isPickIntent;
	Intent intent;
	
	/**
	 * Interstitial ad, shown as soon as it finishes loading through the listener set in onCreate.
	 */
	private InterstitialAd interstitial;

	/**
	 * Reads the extras before attaching the adapter, because getCount and getView depend on
	 * itemType.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage);

		AdView ad = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		ad.loadAd(adRequest);

		intent = getIntent();
		itemType = intent.getStringExtra("item");
		isPickIntent = intent.getBooleanExtra("isPickIntent", false);

		// 8dp converted to pixels for the current density, used for grid padding and spacing.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, getResources().getDisplayMetrics());
		// Example at density 2.0: padding is 16px, so the column width is 4 * 16 / 3 = 21.33, cast
		// to 21. Cell size itself comes from the layout params set in getView.
		int columnWidth = (int) (4 * padding / 3);
		GridView gridview = findViewById(R.id.gridview1img);
		// Three columns matches the division by 3 in getView's cell width.
		gridview.setNumColumns(3);
		gridview.setColumnWidth(columnWidth);
		gridview.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridview.setHorizontalSpacing((int) padding);
		gridview.setVerticalSpacing((int) padding);
		gridview.setGravity(Gravity.CENTER);
		
		// Adapter attached only after itemType has been assigned above.
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(this);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder()
		.build();		
		interstitial.loadAd(adRequest1);
		// onAdLoaded shows the interstitial immediately; load failures are ignored and the grid
		// works without it.
		interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        if (interstitial != null && interstitial.isLoaded()) {
		            interstitial.show();
		        }
		    }
		    @Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

		// Clears the cell's background before its drawing cache is captured below.
		view.setBackgroundColor(Color.TRANSPARENT);

		// The drawing cache is enabled and drawn here on the UI thread; the worker thread below only
		// compresses the cached bitmap of the tapped cell, so the PNG shows the cell as drawn, padding
		// and background included.
		view.setDrawingCacheEnabled(true);
		// Captured on the UI thread and held in a final local so the worker thread can compress
		// it.
		final Bitmap icon = view.getDrawingCache();

		// Save the tapped cell as a PNG, then return its path or share it
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Built here but used only in the non-pick branch below.
				final Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);

				// Fixed file name, so each tap overwrites the previous image. createNewFile
				// returns false when the file exists, and FileOutputStream then truncates it.
				final File imageFile = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "temporary_file.png");
				try {
					imageFile.createNewFile();
					FileOutputStream fo = new FileOutputStream(imageFile);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					// On a write failure, nothing is posted to the UI thread: no result is set, no
					// chooser opens, and the activity stays open.
					e.printStackTrace();
					return;
				}

				// setResult, finish and startActivity run on the UI thread, and only after the
				// write above has succeeded, so the file is in place before anyone is told
				// its path.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Pick mode adds "file_path" to the launching intent, returns it with
						// RESULT_OK and closes the activity.
						if (isPickIntent) {
							setResult(
									RESULT_OK,
									getIntent().putExtra("file_path",
											imageFile.getAbsolutePath()));
							finish();
						} else {
							// Share mode hands the file to other apps as a file URI in
							// EXTRA_STREAM.
							share.putExtra(
									Intent.EXTRA_STREAM,
									Uri.fromFile(imageFile));
							if (share
									.hasExtra(Intent.EXTRA_STREAM)) {
								startActivity(Intent.createChooser(
										share, "Share Image"));
							}
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Inner, non-static class, so it reads the enclosing activity's arrays and itemType directly.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Returns the length of the array whose name matches itemType. For example, "CAKE" matches
		 * cake and gives 21. Unknown names give 0, so getView is never called and the grid stays
		 * empty.
		 */
		public int getCount() {

			if (itemType.equalsIgnoreCase("bag")) {
				return bag.length;
			} else if (itemType.equalsIgnoreCase("balloon")) {
				return balloon.length;
			} else if (itemType.equalsIgnoreCase("banner")) {
				return banner.length;
			} else if (itemType.equalsIgnoreCase("cap")) {
				return cap.length;
			} else if (itemType.equalsIgnoreCase("cake")) {
				return cake.length;
			} else if (itemType.equalsIgnoreCase("candle")) {
				return candle.length;
			} else if (itemType.equalsIgnoreCase("candy")) {
				return candy.length;
			} else if (itemType.equalsIgnoreCase("card")) {
				return card.length;
			} else if (itemType.equalsIgnoreCase("chocolate")) {
				return chocolate.length;
			} else if (itemType.equalsIgnoreCase("clown")) {
				return clown.length;
			} else if (itemType.equalsIgnoreCase("gift")) {
				return gift.length;
			} else if (itemType.equalsIgnoreCase("thankyou")) {
				return thankyou.length;
			}
			return 0;
		}

		/**
		 * Nothing reads items or ids; onItemClick works only from the tapped view.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout main = null;
			ImageView imgFrntView;
			int imgwidth = 0;

			// The system display metrics object is overwritten with the metrics of this activity's
			// default display, so width is the screen width in pixels.
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			int width = metrics.widthPixels;

			// A new cell, a RelativeLayout wrapping one ImageView, is built only when there is no
			// recycled view to reuse.
			if (convertView == null) {
				main = new RelativeLayout(mContext);
				imgFrntView = new ImageView(mContext);
				imgFrntView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgFrntView.setPadding(5, 5, 5, 5);
				imgFrntView.setBackgroundResource(R.drawable.selector);
				// The cell width keeps 90% of the screen width and splits it across three columns.
				// Example: width 1080 gives 1080 - 108 = 972, then 972 / 3 = 324px square.
				imgwidth = (int) (width - (width * 0.10));
				imgwidth = imgwidth / 3;
				imgFrntView.setLayoutParams(new GridView.LayoutParams(imgwidth,
						imgwidth));
				main.addView(imgFrntView, 0);
			} else {
				// A recycled view is one built by this method, so child 0 is its ImageView.
				main = (RelativeLayout) convertView;
				imgFrntView = (ImageView) main.getChildAt(0);
			}
			// The image and view id are set on both paths, so a recycled cell shows the drawable
			// for its new position. position stays in range because getCount uses the same array
			// chosen by the same itemType test.
			if (itemType.equalsIgnoreCase("bag")) {
				imgFrntView.setId(bag[position]);
				imgFrntView.setImageResource(bag[position]);
			} else if (itemType.equalsIgnoreCase("balloon")) {
				imgFrntView.setId(balloon[position]);
				imgFrntView.setImageResource(balloon[position]);
			} else if (itemType.equalsIgnoreCase("banner")) {
				imgFrntView.setId(banner[position]);
				imgFrntView.setImageResource(banner[position]);
			} else if (itemType.equalsIgnoreCase("cap")) {
				imgFrntView.setId(cap[position]);
				imgFrntView.setImageResource(cap[position]);
			} else if (itemType.equalsIgnoreCase("cake")) {
				imgFrntView.setId(cake[position]);
				imgFrntView.setImageResource(cake[position]);
			} else if (itemType.equalsIgnoreCase("candle")) {
				imgFrntView.setId(candle[position]);
				imgFrntView.setImageResource(candle[position]);
			} else if (itemType.equalsIgnoreCase("candy")) {
				imgFrntView.setId(candy[position]);
				imgFrntView.setImageResource(candy[position]);
			} else if (itemType.equalsIgnoreCase("card")) {
				imgFrntView.setId(card[position]);
				imgFrntView.setImageResource(card[position]);
			} else if (itemType.equalsIgnoreCase("chocolate")) {
				imgFrntView.setId(chocolate[position]);
				imgFrntView.setImageResource(chocolate[position]);
			} else if (itemType.equalsIgnoreCase("clown")) {
				imgFrntView.setId(clown[position]);
				imgFrntView.setImageResource(clown[position]);
			} else if (itemType.equalsIgnoreCase("gift")) {
				imgFrntView.setId(gift[position]);
				imgFrntView.setImageResource(gift[position]);
			} else if (itemType.equalsIgnoreCase("thankyou")) {
				imgFrntView.setId(thankyou[position]);
				imgFrntView.setImageResource(thankyou[position]);
			}
			// The RelativeLayout is the view onItemClick receives and whose drawing cache it
			// saves.
			return main;
		}
	}

}
