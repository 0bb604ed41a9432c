// Stand-in for ChartBoost's ad SDK: the delegate's callbacks.
package com.chartboost.sdk;

import android.view.View;

public class ChartBoostDelegate {
	public boolean shouldRequestInterstitial() {
		return true;
	}

	public boolean shouldDisplayInterstitial(View interstitialView) {
		return true;
	}

	public void didDismissInterstitial(View interstitialView) {
	}

	public void didCloseInterstitial(View interstitialView) {
	}

	public void didClickInterstitial(View interstitialView) {
	}

	public boolean shouldDisplayMoreApps(View moreAppsView) {
		return true;
	}

	public void didDismissMoreApps(View moreAppsView) {
	}

	public void didCloseMoreApps(View moreAppsView) {
	}

	public void didClickMoreApps(View moreAppsView) {
	}
}
