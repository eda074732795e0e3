// Stand-in for Play services' AdView (the ad service is not rebuilt here): an empty view whose
// loadAd never brings an ad, so it takes no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height 0 even under an exact spec.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest request) {
		System.out.println("AdView.loadAd nenhum anuncio (stand-in)");
	}
}
