package com.welnovex.jipincheshen.egame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;

import com.sun.net.httpserver.HttpServer;
import com.welnovex.jipincheshen.egame.net.NetManager;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private HttpServer server;
	private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free loopback port, which tests read back through
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes()));
			// The declared length 3 matches the three bytes of "ok\n".
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("ok\n".getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		EgamePay.setPaying(false);
		server.stop(0);
	}

	/**
	 * Throws if nothing was logged under the tag, so each caller relies on the step under test
	 * having logged.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchPauseResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals("init " + activity, lastLog("EgamePay"));
		assertEquals("onResume " + activity, lastLog("EgameAgent"));
		controller.pause();
		assertEquals("onPause " + activity, lastLog("EgameAgent"));
	}

	@Test
	public void buyPaidAndUnpaid() {
		MainActivity activity = launch();
		// The stub pays only while this flag is true and the order carries a toolsAlias; otherwise
		// it reports failure, which shows up here as a false argument sent to Unity.
		EgamePay.setPaying(true);
		activity.order("001");
		assertEquals("GameUI.BuyDaoDan(true)", lastLog("Unity"));
		EgamePay.setPaying(false);
		activity.order("009");
		assertEquals("guankaSceneUI.BuyDiTu(false)", lastLog("Unity"));
	}

	private static void backThenClick(MainActivity activity, int button) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper lets work posted by the click run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeyAsksBeforeExit() {
		MainActivity activity = launch();
		backThenClick(activity, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		backThenClick(activity, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void more() {
		MainActivity activity = launch();
		activity.more();
		assertEquals("more " + activity, lastLog("CheckTool"));
	}

	@Test
	public void httpPostSendsFormAndReturnsAnswer() throws Exception {
		HashMap<String, Object> params = new HashMap<>();
		params.put("name", "a b&c");
		assertEquals("ok\n", NetManager.httpPost("http://127.0.0.1:" + server.getAddress().getPort() + "/x", params));
		// The space became + and & became %26, showing the key and value were form-encoded.
		assertEquals("POST /x name=a+b%26c", requests.poll());
	}

	@Test
	public void activationPostsThenDismissesProgress() throws Exception {
		// With the proxy aimed at the local server, any HTTP host is routed there, so the recorded
		// request line holds the full URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertEquals("POST http://activation.example/Gapi/alone_active ", requests.poll(5, TimeUnit.SECONDS));
		// Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
		// so posted dismiss work can run.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}
}
