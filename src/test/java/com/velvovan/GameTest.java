/*
 * Launches PetCafeActivity under Robolectric as the system would, then calls the device, purchase,
 * ad, credits and alarm paths the Unity game uses. Results are checked through return values or
 * through the lines the UnityPlayer stub logs under the "Unity" tag for each message it would hand
 * the game. Store answers, dialog listeners and broadcasts arrive as main-looper messages, so
 * tests call idle() before reading results. A fresh temporary folder acts as the credits server,
 * and launch() names it through the galnofen.server property as a file: URL.
 */
package com.velvovan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.galnofen.NativeMethods;
import com.ixsafen.ChartBoostPlugin;
import com.ixsafen.R;
import com.unity3d.player.UnityPlayer;
import com.velvovan.galnofen.GalnofenUnityPlugin;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** The game's jobs, with the game launched as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Each test gets a new empty folder, and a file created here answers the request for its
	 * relative path, so an "install" file decides whether the credits init succeeds.
	 */
	@Rule
	public TemporaryFolder server = new TemporaryFolder();
	private PetCafeActivity activity;

	@Before
	public void launch() {
		// setup() runs create through resume, and the UnityPlayerActivity stub's onCreate is what
		// sets UnityPlayer.currentActivity.
		activity = Robolectric.buildActivity(PetCafeActivity.class).setup().get();
		System.setProperty("galnofen.server", "file:" + server.getRoot().getPath());
		ChartBoostPlugin.instance().init("app-id", "app-signature");
	}

	/**
	 * Runs every task already due on the main looper, such as the stub store's posted answers and
	 * a Dialog's dismiss and cancel listeners, which Android delivers as messages.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each line reads "gameObject.method: parameter", so an empty parameter leaves a trailing
	 * space after the colon.
	 */
	private static List<String> unityMessages() {
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void theGameLaunches() {
		assertSame(activity, PetCafeActivity.instance());
		assertSame(activity, UnityPlayer.currentActivity);
	}

	@Test
	public void deviceIdentifiers() {
		// With nothing set, the expected ID is the fallback "UNKNOWN_ANDROID_ID".
		assertEquals("UNKNOWN_ANDROID_ID", NativeMethods.GetNativeDeviceID());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
		// Each identifier comes from its own service: the secure ANDROID_ID setting, the MAC of
		// the Wi-Fi connection info, and the telephony device ID.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("a4:5e:60:c1:22:0f");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("phone-id");

		assertEquals("android-id", NativeMethods.GetNativeDeviceID());
		assertEquals("a4:5e:60:c1:22:0f", NativeMethods.GetNativeMACAddress());
		assertEquals("phone-id", NativeMethods.GetNativePhoneID());
	}

	@Test
	public void localeGivesIso3LanguageAndCountry() {
		// Locale.FRANCE is fr_FR: the language is expected as the three-letter "fra", but the
		// country as the two-letter "FR".
		Locale.setDefault(Locale.FRANCE);
		assertEquals("fra", NativeMethods.GetNativeDeviceLanguage());
		assertEquals("FR", NativeMethods.GetNativeDeviceCountry());
	}

	@Test
	public void messageLoopRunsUntilQuit() throws InterruptedException {
		final AtomicBoolean ran = new AtomicBoolean();
		// Initialize must leave a looper on this thread, or the Handler below throws. Synchronize
		// must then run that loop until something quits it.
		Thread game = new Thread(() -> {
			NativeMethods.Initialize();
			// This runs only inside Synchronize's loop, and its quit() is what lets Synchronize
			// return and the thread end.
			new Handler(Looper.myLooper()).post(() -> {
				ran.set(true);
				Looper.myLooper().quit();
			});
			NativeMethods.Synchronize();
		});
		game.start();
		game.join(10000);
		assertFalse(game.isAlive());
		assertTrue(ran.get());
	}

	@Test
	public void purchaseIsFailedUnlessTheStoreAnswersSuccessful() {
		// The PurchasingManager stub posts a FAILED response with a null receipt, so idle() logs
		// the failure before the direct SUCCESSFUL call below. That order fixes the order of the
		// two expected lines.
		PetCafeActivity.instance().initiatePurchaseRequest("gems_100");
		idle();
		activity.new PurchaseObserver(activity).onPurchaseResponse(new PurchaseResponse(
				PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt("gems_100")));
		assertEquals(asList("AmazonSDKBridge.onPurchaseResponse_failed: ",
				"AmazonSDKBridge.onPurchaseResponse_successful: gems_100"), unityMessages());
	}

	@Test
	public void itemDataNamesEachSku() {
		// The stub gives one Item per SKU, whose toString is the SKU, in a HashMap with no fixed
		// order, so only containment is checked.
		PetCafeActivity.instance().initiateItemDataRequest(new String[] {"gems_100", "coins_500"});
		idle();
		String logged = ShadowLog.getLogsForTag("PurchaseObserver").get(0).msg;
		assertTrue(logged, logged.contains("gems_100") && logged.contains("coins_500"));
	}

	@Test
	public void interstitialIsCachedAtItsLocationShownAndClicked() {
		ChartBoostPlugin plugin = ChartBoostPlugin.instance();
		// The ChartBoost stub caches a location only when the delegate's shouldRequestInterstitial
		// agrees, and stores it as given, so null and "" stay uncached.
		plugin.cacheInterstitial("Main");
		assertTrue(plugin.hasCachedInterstitial("Main"));
		assertFalse(plugin.hasCachedInterstitial(null));
		assertFalse(plugin.hasCachedInterstitial(""));

		// Showing removes "Main" from the cache and opens a Dialog whose content is the ad's
		// TextView, the first child of android.R.id.content.
		plugin.showInterstitial("Main");
		Dialog ad = ShadowDialog.getLatestDialog();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
		assertFalse(ad.isShowing());
		assertEquals(asList("ChartBoostAndroidManager.didFinishInterstitial: click",
				"ChartBoostAndroidManager.didFinishInterstitial: dismiss"), unityMessages());
	}

	@Test
	public void moreAppsPageIsCachedShownAndClosed() {
		ChartBoostPlugin plugin = ChartBoostPlugin.instance();
		plugin.cacheMoreApps();
		assertTrue(plugin.hasCachedMoreApps());

		plugin.showMoreApps();
		// cancel() fires the cancel listener, reported as "close", and then dismisses, so "close"
		// precedes "dismiss".
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(asList("ChartBoostManager.didFinishMoreApps: close",
				"ChartBoostManager.didFinishMoreApps: dismiss"), unityMessages());
	}

	@Test
	public void creditsReachTheGame() throws IOException {
		// newFolder must come first, because TemporaryFolder does not create the parent of
		// "updates/credits". The line credits=50, read for zone "credits", becomes the parameter
		// 50.
		server.newFile("install");
		server.newFolder("updates");
		Files.write(server.newFile("updates/credits").toPath(), "credits=50".getBytes());
		GalnofenUnityPlugin.instance().init();
		assertEquals(asList("GalnofenBridge.onCreditsReceived: 50"), unityMessages());
	}

	@Test
	public void creditsInitFailsWithoutServer() {
		// With no "install" file, opening "/install" fails and the stub throws
		// InstallationTrackingException, so the game gets onInitFailed with an empty parameter.
		GalnofenUnityPlugin.instance().init();
		assertEquals(asList("GalnofenBridge.onInitFailed: "), unityMessages());
	}

	@Test
	public void updatesWithoutCreditsSendNothing() {
		// The zone is "credits" but the only key is "gems", so the listener is expected to return
		// false and send nothing.
		assertFalse(GalnofenUnityPlugin.instance().onUpdatesAvailable("credits",
				Collections.<String, Object>singletonMap("gems", "3")));
		assertEquals(0, unityMessages().size());
	}

	@Test
	public void supportPageIsTheServers() {
		assertEquals("file:" + server.getRoot().getPath() + "/support", GalnofenUnityPlugin.instance().getSupportURL());
	}

	@Test
	public void alarmsPostNotificationsThatOpenTheGame() throws Exception {
		Application context = activity.getApplication();
		String[][] alarms = {{"Feed", "Pets are hungry"}, {"Open", "Guests wait"}};
		for (String[] alarm : alarms) {
			context.sendBroadcast(new Intent(context, AlarmReceiver.class)
					.putExtra("com.velvovan.Title", alarm[0]).putExtra("com.velvovan.Msg", alarm[1]));
		}
		// Broadcasts are delivered through the main looper, so nothing is posted until idle().
		idle();

		StatusBarNotification[] posted = ((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
		// Consecutive ids mean each alarm gets its own id, so the second does not replace the
		// first. Sorting by id then pairs the notifications with the alarms in sending order.
		assertEquals(2, posted.length);
		Arrays.sort(posted, (a, b) -> a.getId() - b.getId());
		assertEquals(posted[0].getId() + 1, posted[1].getId());
		for (int i = 0; i < alarms.length; i++) {
			Notification notification = posted[i].getNotification();
			assertEquals(alarms[i][0], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(alarms[i][1], shadowOf(notification).getContentText().toString());
			assertEquals(alarms[i][1], notification.tickerText.toString());
			assertEquals(R.drawable.icon, notification.icon);
			assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
			assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		}

		// Sending the content intent must start PetCafeActivity, which the application shadow
		// records.
		posted[0].getNotification().contentIntent.send();
		idle();
		assertEquals(new ComponentName(context, PetCafeActivity.class),
				shadowOf(context).getNextStartedActivity().getComponent());
	}
}
