// Stand-in for the Unity engine's player activity, not rebuilt here: a plain Activity with no engine and no view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
