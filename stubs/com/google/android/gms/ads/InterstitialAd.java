// Stand-in for Play services' InterstitialAd (the ad service is not rebuilt here): no ad ever
// loads, so isLoaded() stays false and the callers go on without one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Fails inside loadAd itself; Play services calls back later.
		if (listener != null)
			listener.onAdFailedToLoad(3);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
