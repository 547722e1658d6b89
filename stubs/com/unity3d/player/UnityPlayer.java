// Stand-in for Unity's player: it has no scene to deliver messages to, so it logs each one under
// the tag "UnityPlayer".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String objName, String funcName, String param)
    {
        Log.i("UnityPlayer", objName + " " + funcName + " " + param);
    }
}
