/*
 * Runs the game's plug-in calls in the order a session might, asserting nothing. It prints device
 * identifiers, cache states, the support page and posted notifications, while every log line, the
 * "Unity" messages included, goes to standard output. Each input comes from a system property with
 * a default, so a run can change the location, SKUs or alarm text.
 */
package com.velvovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galnofen.NativeMethods;
import com.ixsafen.ChartBoostPlugin;
import com.velvovan.galnofen.GalnofenUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The project's start: it plays the Unity game's part (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private static String input(String name, String plain) {
		return System.getProperty(name, plain);
	}

	@Test
	public void playTheGame() throws Exception {
		// Set before the launch so the activity's own logs print too.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(PetCafeActivity.class).setup();
		System.out.println("device: " + NativeMethods.GetNativeDeviceID() + ", " + NativeMethods.GetNativeMACAddress() + ", "
				+ NativeMethods.GetNativePhoneID() + ", " + NativeMethods.GetNativeDeviceLanguage() + ", " + NativeMethods.GetNativeDeviceCountry());

		ChartBoostPlugin chartBoost = ChartBoostPlugin.instance();
		chartBoost.init(input("appId", "app-id"), input("signature", "app-signature"));
		String location = input("location", "Main");
		chartBoost.cacheInterstitial(location);
		System.out.println("interstitial cached: " + chartBoost.hasCachedInterstitial(location));
		// Nothing clicks or closes these dialogs, so no didFinish messages print for the ads.
		chartBoost.showInterstitial(location);
		chartBoost.cacheMoreApps();
		System.out.println("more apps cached: " + chartBoost.hasCachedMoreApps());
		chartBoost.showMoreApps();

		GalnofenUnityPlugin.instance().init();
		System.out.println("support page: " + GalnofenUnityPlugin.instance().getSupportURL());

		// The "skus" input is split on commas with no trimming, so "a, b" gives the SKU " b".
		PetCafeActivity.instance().initiateItemDataRequest(input("skus", "gems_100,coins_500").split(","));
		PetCafeActivity.instance().initiatePurchaseRequest(input("sku", "gems_100"));
		// Delivers the stub store's posted answers in posting order: the item data first, then the
		// failed purchase.
		shadowOf(Looper.getMainLooper()).idle();

		Application context = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(context, AlarmReceiver.class).putExtra("com.velvovan.Title", input("title", "Pet Cafe"))
				.putExtra("com.velvovan.Msg", input("msg", "Your pets are hungry!"));
		// Auto-scheduling fires the alarm's PendingIntent once the clock passes its trigger, 60000
		// ms from now.
		ShadowAlarmManager.setAutoSchedule(true);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 60000, PendingIntent.getBroadcast(context, 0, alarm, 0));
		// Advancing one minute reaches that trigger, so AlarmReceiver gets the broadcast and posts
		// its notification before the loop below reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + shadowOf(n).getContentText());
		}
	}
}
