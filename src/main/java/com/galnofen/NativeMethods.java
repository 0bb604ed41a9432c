/*
 * Static helpers that read device identifiers and locale settings through the current Unity
 * activity or the default Locale, returning a placeholder string when a lookup yields null.
 * Initialize and Synchronize wrap a Looper for the calling thread and must be called in that order
 * on the same thread.
 */
package com.galnofen;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class NativeMethods {
    public static String GetNativeDeviceID() {
        // ANDROID_ID is read through the current Unity activity's ContentResolver, so
        // UnityPlayer.currentActivity must be set before this runs.
        String id = android.provider.Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "UNKNOWN_ANDROID_ID";
        }

        return id;
    }

    public static String GetNativeDeviceLanguage() {
        String lang = Locale.getDefault().getISO3Language();
        if (lang == null) {
            lang = "UNKNOWN_LANGUAGE";
        }

        return lang;
    }

    public static String GetNativeMACAddress() {
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
        String address = wifiManager.getConnectionInfo().getMacAddress();
        if (address == null) {
            address = "UNKNOWN_MAC_ADDRESS";
        }

        return address;
    }

    public static String GetNativePhoneID() {
        TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        
        // There is no placeholder here: the result stays an empty string when the telephony
        // service is unavailable.
        String id = "";
        if (telephonyManager != null) {
        	id = telephonyManager.getDeviceId();
        }

        return id;
    }

    public static String GetNativeDeviceCountry() {
        String country = Locale.getDefault().getCountry();
        if (country == null) {
            country = "UNKNOWN_COUNTRY";
        }

        return country;
    }

    public static void Initialize() {
        // Looper.prepare throws if the thread already has a Looper, so this runs once per thread.
        Looper.prepare();
    }

    public static void Synchronize() {
        // Looper.loop blocks this thread, dispatching its messages until the looper quits.
        Looper.loop();
    }
}
