// Stand-in for the ad SDK's InterstitialAd: it serves no ads, so a load fills nothing, isLoaded()
// stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here, while the SDK's returns true once a load has finished.
		return false;
	}

	public void show() {
	}
}
