/*
 * Bridges a Unity game to a carrier payment SDK and a helper SDK on Android. On creation the
 * activity initialises payment, builds an IAPHandler and starts an Activation task that posts to a
 * backend and messages the handler before and after the request. Unity calls order with a point id
 * such as "001". order stores the id in paycode, converts it to a toolsAlias code and starts
 * payment on the UI thread, and Pay resolves the same id to the Unity object and method that
 * receive "true" or "false". The back key and exit both open an exit dialog that finishes the
 * activity on confirmation.
 */
package com.welnovex.jipincheshen.egame;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.welnovex.jipincheshen.egame.handler.IAPHandler;
import com.welnovex.jipincheshen.egame.net.NetManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity  {
	private Context context;
	private ProgressDialog mProgressDialog;
    /**
     * Point id of the latest order; Pay reads it when the UI runnable runs, so order sets it
     * first.
     */
    public String paycode;
	/**
	 * Reused by every getObjByCode call, which clears and refills it in place.
	 */
	HashMap<String,String> map= new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		try{
			// Initialisation errors are only printed, so later pay calls still run if init threw.
			EgamePay.init(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		iapHandler=new IAPHandler(this);
		// Posts an empty parameter map; it starts after iapHandler exists because the task
		// messages the handler.
		new Activation(new HashMap<String, Object>()).execute();
	}

	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
	}
	
	private IAPHandler iapHandler;
	/** 计费返回id */
	public void order(final String type){
		// Example: order("003") stores "003", sends toolsAlias "5170279", and on result messages
		// GameUI.OnBuyXinshou.
		paycode=type;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				HashMap payParams = new HashMap();
				payParams.put("toolsAlias", getDXPayCode(type));
				Pay(payParams);
			}
		});
	}

	/** 根据计费id获取电信计费代码 */
	private String getDXPayCode(String pointid) {
		// Ids outside "001" to "010" leave payID null, so toolsAlias is put as null.
		String payID = null;
		if ("001".equals(pointid)) {
			payID = "5170277";
		} else if ("002".equals(pointid)) {
			payID = "5170278";
		} else if ("003".equals(pointid)) {
			payID = "5170279";
		} else if ("004".equals(pointid)) {
			payID = "5170280";
		} else if ("005".equals(pointid)) {
			payID = "5170281";
		} else if ("006".equals(pointid)) {
			payID = "5170282";
		} else if ("007".equals(pointid)) {
			payID = "5170283";
		} else if ("008".equals(pointid)) {
			payID = "5170284";
		} else if ("009".equals(pointid)) {
			payID = "5170285";	
		} else if ("010".equals(pointid)) {
			payID = "5170286";
		}

		return payID;
	}

	private void Pay(HashMap payParams) {
		// Resolved before the asynchronous pay call, so all three listeners use the target looked
		// up for this order.
		final HashMap<String,String> hp=getObjByCode(paycode);

		EgamePay.pay(context, payParams,
				new EgamePayListener() {
					@Override
					public void paySuccess(Map params) {
						System.out.println("成功");
						// Success sends "true"; failure and cancel both send "false", so the Unity
						// side sees them alike.
						UnityPlayer.UnitySendMessage(hp.get("arg1"),
								hp.get("arg2"), "true");
					}

					@Override
					public void payFailed(Map params, int errorInt) {
						System.out.println("失败");
						UnityPlayer.UnitySendMessage(hp.get("arg1"),
								hp.get("arg2"), "false");
					}

					@Override
					public void payCancel(Map params) {
						System.out.println("取消");
						UnityPlayer.UnitySendMessage(hp.get("arg1"),
								hp.get("arg2"), "false");
						
					}
				});
	}
	private HashMap<String,String> getObjByCode(String codeType){
		map.clear();
		// A null code leaves the map empty, so both lookups in Pay yield null.
		if(codeType==null){
		}else if(codeType.equals("001")){
			map.put("arg1", "GameUI");
			map.put("arg2", "BuyDaoDan");
		}else if(codeType.equals("002")){
			map.put("arg1", "GameUI");
			map.put("arg2", "BuyDanQi");
		}else if(codeType.equals("003")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyXinshou");
		}else if(codeType.equals("004")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyJiShu");
		}else if(codeType.equals("005")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyBSJ");
		}else if(codeType.equals("006")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyHM");
		}else if(codeType.equals("007")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyR8");
		}else if(codeType.equals("008")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnBuyLBJN");
		}else if(codeType.equals("009")){
			map.put("arg1", "guankaSceneUI");
			map.put("arg2", "BuyDiTu");	
		}else if(codeType.equals("010")){
			map.put("arg1", "GameUI");
			map.put("arg2", "BuyOnefenqian");	
		}
		return map;
	}
	
	public void exit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the confirm path finishes the activity; cancel does nothing and the game
				// keeps running.
				CheckTool.exit(context,new ExitCallBack() {
					@Override
					public void exit() {
						finish();
					}
					@Override
					public void cancel() {
						
					}
				});
			}
		});
	}
	
	
	/**
	 * Every key returns false, reporting it unhandled; the back key also opens the exit dialog.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	System.out.println("zhixingle");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	exit();
        }
        return false;
    }
	
	/**
	  * 发送激活请求到后台
	  *
	  */
	class Activation extends AsyncTask<Integer, Void, String> {
		/**
		 * Passed unchanged to NetManager.httpPost; the activity supplies an empty map.
		 */
		HashMap<String, Object> params;

		public Activation(HashMap<String, Object> params) {
			this.params = params;
		}

		@Override
		protected String doInBackground(Integer... param) {
			// Network errors are printed and leave result null, which onPostExecute treats as
			// empty.
			String result = null;
			try {
				result = NetManager
						.httpPost(
								"http://activation.example/Gapi/alone_active",
								params);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Sent whatever the outcome, pairing with the message from onPreExecute; a non-empty
			// response is only printed.
			iapHandler.obtainMessage(21003).sendToTarget();

			if (TextUtils.isEmpty(result)) {
				return;
			} else {
				System.out.println(result);

				return;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			iapHandler.obtainMessage(21002).sendToTarget();
		}

	}
	public void more(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.more(context);
			}
		});
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Creates the dialog once and reuses it; show is skipped while it is visible, so repeated
	 * calls display it once.
	 */
	public void showProgressDialog(){
		if(mProgressDialog==null){
			mProgressDialog=new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);  
			mProgressDialog.setMessage("请稍候.....");
		}
		if(!mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
	}
}
