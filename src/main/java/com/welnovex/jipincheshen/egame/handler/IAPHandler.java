/*
 * Forwards messages to the activity given at construction: code 21002 shows its progress dialog,
 * 21003 dismisses it, and other codes do nothing.
 */
package com.welnovex.jipincheshen.egame.handler;

import android.os.Handler;
import android.os.Message;

import com.welnovex.jipincheshen.egame.MainActivity;

public class IAPHandler extends Handler {
	private MainActivity activity;

	public IAPHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 21002) {
			activity.showProgressDialog();
		} else if (msg.what == 21003) {
			activity.dismissProgressDialog();
		}
	}
}
