/*
 * Links Unity to the GalnofenManager SDK: init sets up the manager with the application context,
 * listens for updates in the credits zone and starts a check, and onUpdatesAvailable passes any
 * credits value back to Unity. The single instance comes from instance(), which creates it lazily.
 */
package com.velvovan.galnofen;

import android.content.Context;
import android.util.Log;

import com.outblaze.galnofen.android.GalnofenManager;
import com.outblaze.galnofen.android.UpdatesListener;
import com.outblaze.galnofen.android.UpdatesManager;
import com.outblaze.galnofen.android.installationtracking.InstallationTrackingException;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class GalnofenUnityPlugin implements UpdatesListener {
    private static GalnofenUnityPlugin _Instance = null;

    public static GalnofenUnityPlugin instance() {
        if (_Instance == null) {
        	_Instance = new GalnofenUnityPlugin();
        }

        return _Instance;
    }

    private Context getCurrentApplicationContext() {
        // Uses the application rather than the activity as context, reached through
        // UnityPlayer.currentActivity, which must already be set.
        return UnityPlayer.currentActivity.getApplication();
    }

    public void init() {
        try {
            // If any step throws InstallationTrackingException, the remaining steps are skipped
            // and Unity receives onInitFailed with an empty argument.
            GalnofenManager.init(getCurrentApplicationContext(), null);

            UpdatesManager updatesManager = GalnofenManager.createUpdatesManager();
            updatesManager.addListener("credits", this);
            updatesManager.checkForUpdates();
        } catch (InstallationTrackingException exception) {
            UnityPlayer.UnitySendMessage("GalnofenBridge", "onInitFailed", "");
        }
    }

    public String getSupportURL() {
        return GalnofenManager.getSupportUrl();
    }

    @Override
    public boolean onUpdatesAvailable(String zone, Map<String, Object> updates) {
        Log.d("GalnofenUnityPlugin", "onUpdatesAvailable");

        boolean result = false;
        
        Iterator<Entry<String, Object>> iterator = updates.entrySet().iterator();
        while(iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            // Stops at the first entry whose key is exactly "credits" and sends its value as a
            // string; for example {credits=50} sends "50" and returns true, while a map without
            // that key returns false.
            if (entry.getKey().compareTo("credits") == 0) {
                result = true;

                Log.d("GalnofenUnityPlugin- points:", entry.getValue().toString());
                UnityPlayer.UnitySendMessage("GalnofenBridge", "onCreditsReceived", entry.getValue().toString());

                break;
            } else {
                result = false;
            }
        }

        return result;
    }
}
