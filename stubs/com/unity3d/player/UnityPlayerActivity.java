// Stand-in for Unity's player activity: the engine is not rebuilt here, so it starts no player and
// only makes itself Unity's current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        UnityPlayer.currentActivity = this;
    }
}
