// Stand-in for the telecom analytics SDK: a log line each.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {
	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume " + context);
	}
}
