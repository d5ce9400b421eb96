/*
 * Stand-in for Google Play services' AdListener: the ad events, each doing nothing unless
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
