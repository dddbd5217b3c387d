// Stand-in for the ad SDK's banner view: it serves no ads and only keeps the banner's place, a
// fixed grey strip 50dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always 50dp whatever the parent allows, unlike the SDK's view, which sizes to
		// its ad.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
	}
}
