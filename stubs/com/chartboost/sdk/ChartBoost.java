// Stand-in for ChartBoost's ad SDK: it shows a plain placeholder ad in a Dialog and reports to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ChartBoost {
	private static final String DEFAULT_LOCATION = "Default";

	private static ChartBoost _shared;

	private Activity _activity;
	private ChartBoostDelegate _delegate;
	private final Set<String> _cached = new HashSet<String>();
	private boolean _moreAppsCached;

	public static ChartBoost getSharedChartBoost(Activity activity) {
		if (_shared == null) {
			_shared = new ChartBoost();
		}
		_shared._activity = activity;
		return _shared;
	}

	// the session needs no id, signature or install: no ad server stands behind the stand-in
	public void setAppId(String appId) {
	}

	public void setAppSignature(String appSignature) {
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		_delegate = delegate;
	}

	public void install() {
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		// Caching happens at once here with no download, unlike ChartBoost, which fetches the ad
		// from its servers.
		if (_delegate.shouldRequestInterstitial()) {
			_cached.add(location);
		}
	}

	public boolean hasCachedInterstitial() {
		return hasCachedInterstitial(DEFAULT_LOCATION);
	}

	public boolean hasCachedInterstitial(String location) {
		return _cached.contains(location);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	public void showInterstitial(String location) {
		show(() -> _cached.remove(location), "Ad", Color.rgb(0x2e, 0x7d, 0x32), _delegate::shouldDisplayInterstitial,
				_delegate::didClickInterstitial, _delegate::didCloseInterstitial, _delegate::didDismissInterstitial);
	}

	public void cacheMoreApps() {
		_moreAppsCached = true;
	}

	public boolean hasCachedMoreApps() {
		return _moreAppsCached;
	}

	public void showMoreApps() {
		show(() -> _moreAppsCached = false, "More Apps", Color.rgb(0x1e, 0x5a, 0xa0), _delegate::shouldDisplayMoreApps,
				_delegate::didClickMoreApps, _delegate::didCloseMoreApps, _delegate::didDismissMoreApps);
	}

	private void show(Runnable useUpCache, String word, int colour, Predicate<View> shouldDisplay,
			Consumer<View> didClick, Consumer<View> didClose, Consumer<View> didDismiss) {
		TextView view = new TextView(_activity);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(colour);
		if (!shouldDisplay.test(view)) {
			return;
		}
		useUpCache.run();

		Dialog dialog = new Dialog(_activity);
		dialog.setContentView(view);
		view.setOnClickListener(v -> {
			didClick.accept(view);
			dialog.dismiss();
		});
		// Only cancelling the dialog, as with the back key, counts as a close here, while
		// ChartBoost's ads carry their own close button.
		dialog.setOnCancelListener(d -> didClose.accept(view));
		dialog.setOnDismissListener(d -> didDismiss.accept(view));
		dialog.show();
	}
}
