/*
 * Stand-in for the ad service's publisher interstitial: the ad service is not rebuilt here. It
 * behaves as the InterstitialAd stand-in.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

	public PublisherInterstitialAd(Context context) {
		super(context);
	}
}
