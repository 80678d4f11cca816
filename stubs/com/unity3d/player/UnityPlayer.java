// Stand-in for the Unity engine: a message to a game object is written to the log, tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String arg) {
		Log.i("Unity", object + "." + method + "(" + arg + ")");
	}
}
