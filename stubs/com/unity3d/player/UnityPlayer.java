// Stand-in for Unity's player: only what the plug-in uses.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    // hands a message to the game's scripts: here, logs it
    public static void UnitySendMessage(String gameObject, String methodName, String parameter) {
        Log.i("Unity", gameObject + "." + methodName + ": " + parameter);
    }
}
