/*
 * Forwards calls from Unity to the shared ChartBoost object and turns ChartBoost delegate
 * callbacks into Unity messages. A single instance, made lazily by instance(), caches reflection
 * handles to UnityPlayer's currentActivity field and its static UnitySendMessage method, so the
 * class still loads when UnityPlayer is absent. Every ChartBoost call first resolves the activity,
 * and init must run before the cache and show calls because it sets the app ID, signature and
 * delegate. Calls that change ad state are posted to the UI thread, while the has-cached queries
 * run on the caller's thread.
 */
package com.ixsafen;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Simple bridge between ChartBoost and Unity.
 * Uses reflection to locate the UnityPlayer and prevent any exceptions
 * from killing us. If anything hinky happens here, a message is output to
 * logcat for debugging. To be safest, the Unity API needs to be setup to only
 * send strings over the bridge since mixing Java and C# types is tough and may
 * not work as one would expect.
 */
public class ChartBoostPlugin extends ChartBoostDelegate {
	/**
	 * Created on the first instance() call; init registers this object as the ChartBoost delegate.
	 */
	private static ChartBoostPlugin _instance;

	/**
	 * if the UnityPlayer class or its currentActivity field can't be read,
	 * this Activity is used as a fallback
	 */
	public Activity _activity;
	/**
	 * Null when reflection setup failed; getActivity and UnitySendMessage check for that before
	 * use.
	 */
	private Field _unityPlayerActivityField;
	private Class<?> _unityPlayerClass;
	private Method _unitySendMessageMethod;

	public static ChartBoostPlugin instance() {
		if (_instance == null) {
			_instance = new ChartBoostPlugin();
		}
		return _instance;
	}

	public ChartBoostPlugin()

	{
		// Lookups run in order, so a failure at any step leaves that handle and every later one
		// null; the exception is logged and construction still succeeds.
		try {

			// setup the reflection classes in the ctor to avoid any overhead later
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");

			// cache the currentActivity field of the UnityPlayer
			_unityPlayerActivityField = _unityPlayerClass
					.getField("currentActivity");

			// if all went well cache the UnitySendMessage method as well
			_unitySendMessageMethod = _unityPlayerClass.getMethod(
					"UnitySendMessage", new Class[] {
					String.class, String.class, String.class });
		} catch (ClassNotFoundException e) {
			Log.i("Prime31", "could not find UnityPlayer class: " + e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.i("Prime31", "could not find currentActivity field: "
					+ e.getMessage());
		} catch (Exception e) {
			Log.i("Prime31",
					"unkown exception occurred locating UnityPlayer.currentActivity: "
							+ e.getMessage());
		}
	}

	private Activity getActivity() {
		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so the object argument to Field.get is ignored; a
				// read failure drops through to the fallback below.
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			} catch (Exception e) {
				Log.i("Prime31", "error getting currentActivity: " + e.getMessage());
			}
		}

		Log.i("Prime31", "returning _activity directly");
		// This field is only ever set from outside the class, so it is null unless a caller
		// assigned it.
		return _activity;
	}

	private void UnitySendMessage(String gameObject, String methodName,
			String parameter) {
		if (_unitySendMessageMethod != null) {
			try {
				// The method is static, hence the null receiver; Unity routes the call to
				// methodName on the scene object named gameObject with the one string argument.
				_unitySendMessageMethod.invoke(null, gameObject, methodName, parameter);
			} catch (IllegalArgumentException e) {
				Log.i("Prime31",
						"could not find UnitySendMessage method: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i("Prime31",
						"could not find UnitySendMessage method: " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i("Prime31",
						"could not find UnitySendMessage method: " + e.getMessage());
			}
		} else {
			// Without the reflected method the message is only logged, so events can still be seen
			// in logcat.
			Log.i("Prime31", "UnitySendMessage: " + gameObject + ", " + methodName
					+ ", " + parameter);
		}
	}

	private ChartBoost sharedChartBoost() {
		// Resolved again on each call rather than cached, so it follows whatever activity
		// getActivity returns at that moment.
		return ChartBoost.getSharedChartBoost(getActivity());
	}

	/**
	 * You must call this to initialize the plugin
	 */
	public void init(final String appId, final String appSignature) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Configuration must come before install, which starts the session with the ID,
				// signature and delegate just set; the delegate is the static _instance, which is
				// this object when it came from instance().
				sharedChartBoost().setAppId(appId);
				sharedChartBoost().setAppSignature(appSignature);
				sharedChartBoost().setDelegate(_instance);
				sharedChartBoost().install();
			}
		});
	}

	/**
	 * Starts the request to cache interstitial located in Activity.
	 */
	public void cacheInterstitial(final String location) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty location falls back to the overload without a location; for
				// example "" calls cacheInterstitial() with no argument.
				if (location != null && location.length() > 0) {
					sharedChartBoost().cacheInterstitial(location);
				} else {
					sharedChartBoost().cacheInterstitial();
				}
			}
		});
	}

	/**
	 * Will return true if it contains a locally cached interstitial.
	 */
	public boolean hasCachedInterstitial(String location) {
		// Not posted to the UI thread because the answer must be returned synchronously; the same
		// null-or-empty rule as cacheInterstitial applies.
		if (location != null && location.length() > 0) {
			return sharedChartBoost().hasCachedInterstitial(location);
		} else {
			return sharedChartBoost().hasCachedInterstitial();
		}
	}

	/**
	 * Shows an interstitial on top of the Activity's content.
	 */
	public void showInterstitial(final String location) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (location != null && location.length() > 0) {
					sharedChartBoost().showInterstitial(location);
				} else {
					sharedChartBoost().showInterstitial();
				}
			}
		});
	}

	/**
	 * Starts the request to cache aka prefetch a more apps page located in
	 * Activity.
	 */
	public void cacheMoreApps() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sharedChartBoost().cacheMoreApps();
			}
		});
	}

	/**
	 * Will return true if it contains a locally cached more apps page.
	 */
	public boolean hasCachedMoreApps() {
		return sharedChartBoost().hasCachedMoreApps();
	}

	/**
	 * Shows a more apps page on top of the Activity's content.
	 */
	public void showMoreApps() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sharedChartBoost().showMoreApps();
			}
		});
	}

	// Delegate methods

	@Override
	public boolean shouldRequestInterstitial() {
		// Requests and displays are never vetoed: every should-request and should-display callback
		// here returns true.
		return true;
	}

	@Override
	public boolean shouldDisplayInterstitial(View interstitialView) {
		return true;
	}

	@Override
	public void didDismissInterstitial(View interstitialView) {
		// All three interstitial outcomes go to the same Unity method and are told apart by the
		// parameter: dismiss, close or click.
		UnitySendMessage("ChartBoostAndroidManager", "didFinishInterstitial",
				"dismiss");
	}

	@Override
	public void didCloseInterstitial(View interstitialView) {
		UnitySendMessage("ChartBoostAndroidManager", "didFinishInterstitial",
				"close");
	}

	@Override
	public void didClickInterstitial(View interstitialView) {
		UnitySendMessage("ChartBoostAndroidManager", "didFinishInterstitial",
				"click");
	}

	@Override
	public boolean shouldDisplayMoreApps(View moreAppsView) {
		return true;
	}

	@Override
	public void didDismissMoreApps(View moreAppsView) {
		// More-apps events target the ChartBoostManager object, not ChartBoostAndroidManager as
		// the interstitial events do, with the same dismiss, close or click parameter.
		UnitySendMessage("ChartBoostManager", "didFinishMoreApps", "dismiss");
	}

	@Override
	public void didCloseMoreApps(View moreAppsView) {
		UnitySendMessage("ChartBoostManager", "didFinishMoreApps", "close");
	}

	@Override
	public void didClickMoreApps(View moreAppsView) {
		UnitySendMessage("ChartBoostManager", "didFinishMoreApps", "click");
	}
}
