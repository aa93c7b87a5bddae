// Stand-in for the ad library's controller (the real one cannot be had): no ads are shown; each call is
// counted so a run can see it was made. No banner is ever received.
package com.adControler;

public class FyAdControler {
	public static int started, bannerRequests, interstitialsShown;

	public static void start() {
		started++;
	}

	public static void showBannerBottom() {
		bannerRequests++;
	}

	public static boolean isBannerReceived() {
		return false;
	}

	public static void showInterstitialAd() {
		interstitialsShown++;
	}
}
