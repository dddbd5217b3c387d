/*
 * Lists the greeting categories, shows a banner ad and preloads an interstitial ad. Tapping a row
 * opens detailpage with the category name. When this activity was started with a pick or
 * get-content action, detailpage is started for a result, and the file path it returns is passed
 * back to the caller as a file Uri. The extra button shows the interstitial if one is loaded;
 * otherwise, or once the ad is closed, it opens a store search.
 */
package com.dortavo.birthdaygreetings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainActivity extends Activity implements
		AdapterView.OnItemClickListener {


	/**
	 * Indexed by list position, so its order must match the adapter's labels; this string, not the
	 * displayed label, is what detailpage receives, and only the last entry differs from the
	 * label.
	 */
	String[] cname = { "Balloon", "Banner", "Bag", "Cap", "Cake","Candle",
			"Candy", "Card", "Chocolate", "Clown", "Gift","thankyou" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loadAd();

		ListView list = findViewById(R.id.list);
		list.setAdapter(new ListDataBinder(this));

		list.setOnItemClickListener(this);

		addListener();

	}
	private void addListener() {
		
		findViewById(R.id.ivGet_More).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// interstitial is set to null in onPause, so after the screen is paused this
				// button goes straight to the store search.
				if (interstitial!=null && interstitial.isLoaded()) {
					interstitial.show();
				}
				else
					loadGetMore();
				
			}
		});
		
	}
	

	private InterstitialAd interstitial;

	private void loadAd(){
		// Any exception during ad setup is printed and ignored, so the list and button are still
		// set up in onCreate.
		try {
			// Create the interstitial.
			 interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_inter));

			// Create ad request.			
			AdView ad = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();

			// Load the banner, then the interstitial.
			ad.loadAd(adRequest);
			AdRequest adRequest1 = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest1);
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdClosed() {
					loadGetMore();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private boolean isFinalized = false;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		if (isFinalized) {
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

		String item = cname[position];
		Intent it = new Intent(this, detailpage.class);
		// isPickIntent reads the intent that launched this activity, which tells detailpage
		// whether it should return a file.
		it.putExtra("isPickIntent", isPickIntent());
		it.putExtra("item", item);
		if (isPickIntent()) {
			// Request code 101 is the one onActivityResult checks before forwarding the result.
			startActivityForResult(it, 101);
		} else
			startActivity(it);

	}
	@Override
	protected void onPause() {
		interstitial = null;
		super.onPause();
	}

	private boolean isPickIntent() {
		String action = getIntent().getAction();
		return Intent.ACTION_PICK.equals(action)
				|| Intent.ACTION_GET_CONTENT.equals(action);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result from detailpage in pick mode is forwarded; any other result
		// leaves this activity open.
		if (requestCode == 101 && data != null && resultCode == RESULT_OK
				&& isPickIntent()) {

			String path = data.getStringExtra("file_path");
			Log.i("FILE", "Path " + path);

			setResult(RESULT_OK, new Intent(null, Uri.fromFile(new File(path))));
			finish();
		}

	}

	private void loadGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		intentG.setData(Uri.parse("market://search?q=pub:Example Publisher"));
		startActivity(intentG);
		
	}

	
}
