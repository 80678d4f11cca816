// Stand-in for the telecom billing SDK: it answers unpaid unless a test has called setPaying(true).
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static boolean paying;

	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void init(Context context) {
		Log.i("EgamePay", "init " + context);
	}

	public static void pay(Context context, Map params, EgamePayListener listener) {
		if (paying && params.get("toolsAlias") != null) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
