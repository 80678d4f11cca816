// Stand-in for the telecom service SDK: exit asks in an AlertDialog, more writes a log line.
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class CheckTool {
	public static void exit(Context context, final ExitCallBack callBack) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				}).show();
	}

	public static void more(Context context) {
		Log.i("CheckTool", "more " + context);
	}
}
