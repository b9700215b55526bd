/*
 * Hosts a Cocos2d-x game and connects its native code to the GameInterface billing SDK and to
 * simple device queries. onCreate stores the activity in STATIC_REF, registers it with
 * AndroidNDKHelper and initializes billing, so the static helpers and the handler rely on onCreate
 * having run. Quit and purchase requests arrive as JSON objects and are turned into Messages for
 * the static Handler, which opens the exit dialog or starts billing. The item code and price are
 * kept in static fields so that the billing callback can send them back to native code as a
 * purchaseSuccess or purchaseFailed message.
 */
package com.syvoto.ttkpzxb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.easyndk.classes.AndroidNDKHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class jjdll extends Cocos2dxActivity {

	private static final String TAG = "lemi";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static jjdll STATIC_REF=null;
	private static JSONObject jo = null;
	/**
	 * Kept as the fallback when the package lookup in onCreate fails.
	 */
	private static String version = "1.0";
	private static String phoneNumber = "testPhone";
	/**
	 * Overwritten by initPhoneUseMobileType, which may leave it null.
	 */
	private static String carrier = "testCrop";
	public static native void purchaseSuccess(int code);

	static {
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this activity's window is showing.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			                          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		STATIC_REF = this;
		
		AndroidNDKHelper.SetNDKReciever(this);
		PackageManager packageManager = getPackageManager();  
		PackageInfo packInfo;
		try {
			// Flags of 0 request only the basic package info, which is enough to read versionName.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		GameInterface.initializeApp(this);
	}
	
	// Maps the SIM operator code to a carrier tag
	public void initPhoneUseMobileType(){
		String carrierTag = null;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager == null){
			telephonyManager = (TelephonyManager) getSystemService("phone2");
		}
		String simOperator = telephonyManager.getSimOperator();
		if(simOperator != null && simOperator.length() > 0){
			if(simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")){
				carrierTag = "YD";
			}else if(simOperator.equals("46001")){
				carrierTag = "LT";
			}else if(simOperator.equals("46003")){
				carrierTag = "DX";
			}
		}
		// Any operator code not listed leaves carrier null, so getCorp() can return null.
		carrier = carrierTag;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
    public static Context getContext() {
    	return STATIC_REF;
    }
    
    public static void moreGame() {
		GameInterface.viewMoreGames(STATIC_REF);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static native void nativecloseApp();

	/**
	 * The parameters are ignored; the request only posts message 0, and the handler then shows the
	 * exit dialog.
	 */
	public void quitGame(JSONObject prms) {
		Message msg = new Message();
		msg.what = 0;
		handle.sendMessage(msg);
	}
	
	/**
	 * Hold the values of the purchase most recently handed to doBilling; the callback reads them,
	 * so a second purchase started before the first result arrives changes what the first one
	 * reports.
	 */
	static String itemCode = "0";
	static String price = "100";
	
	/**
	 * getString throws JSONException when any of the three keys is missing, and in that case
	 * nothing is posted to the handler.
	 */
	public void purchase(JSONObject prms) throws JSONException {
		String itemCode = prms.getString("itemCode");
		String price = prms.getString("price");
		String payAlias = prms.getString("payAlias");
		
		
		int i = 1;
		if(i == 1){
			Message msg = new Message();
			msg.what = 1;
			Bundle bun = new Bundle();
			bun.putString("itemCode", itemCode);
			bun.putString("price", price);
			bun.putString("payAlias", payAlias);
			msg.setData(bun);
			if(handle != null){
				handle.sendMessage(msg);
			}
		}else{
			
			Log.d("lemi", "itemCode = " + itemCode);
			Log.d("lemi", "price = " + price);
			Log.d("lemi", "payAlias = " + payAlias);
			int codeValue = Integer.parseInt(itemCode);
			codeValue ++;
			jo = null;
			jo = new JSONObject();
			jo.put("itemCode", itemCode);
			jo.put("price", price);
			AndroidNDKHelper.SendMessageWithParameters("purchaseSuccess", jo);
		}
	}
	
	/**
	 * Message 0 opens the exit confirmation, and message 1 copies the bundle into the static
	 * purchase fields before it calls doBilling.
	 */
	private static Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Native shutdown runs only when the user confirms; cancelling leaves the game
				// running.
				GameInterface.exit(STATIC_REF, new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						nativecloseApp();
					}

					@Override
					public void onCancelExit() {
						
					}
				});
				break;
			case 1:
				Log.d("lemi", "handle +  purchase");
				Bundle bun = msg.getData();
				itemCode = bun.getString("itemCode");
				String tempPrice = bun.getString("price");
				String payAlias = bun.getString("payAlias");
				price = tempPrice;
				Log.d("lemi", "payAlias = " + payAlias);
				// payAlias is passed as the billing code, and the stored itemCode and price are
				// used only when the result is reported.
				GameInterface.doBilling(STATIC_REF, true, true,
						payAlias, null, new GameInterface.IPayCallback() {
							@Override
							public void onResult(int resultCode, String billingIndex,
									Object obj) {
								String result = "";
								// A code of 1 counts as success; 2 and every other code, including
								// cancel, go to purchaseFailed, and only the toast text tells them
								// apart.
								switch (resultCode) {
								case 1:
									result = "购买道具：[" + billingIndex + "]" + "suc";
									STATIC_REF.purchaseSuccess();
									break;
								case 2:
									result = "购买道具：[" + billingIndex + "]" + "failed!";
									STATIC_REF.purchaseFailed();
									break;
								default:
									result = "购买道具：[" + billingIndex + "]" + "buy cancel!";
									STATIC_REF.purchaseFailed();
									break;
								}
								Toast.makeText(STATIC_REF, result, Toast.LENGTH_SHORT).show();
							}
						});
			default:
				break;
			}
		}
	};
	
   	public static String getSystemDate(){
		// Produces an eight-digit string of year, month and day, in the device's default time
		// zone.
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyyMMdd");
		return dateformat.format(new Date());
   	}
   	
	public static String getSystemVersion() {
		// Returns the API level as a string, not the release name.
		return android.os.Build.VERSION.SDK;
	}

	public static String getDeviceInf(){
		return android.os.Build.MODEL;
	}
	
	public static String getGameVersionCode() {
		return version;
	}
	
	public static String getPhone() {
		return phoneNumber;
	}
	
	public static String getCorp() {
		return carrier;
	}
	
	/**
	 * Sends the stored itemCode and price to native code under the purchaseSuccess message name;
	 * the JSON is rebuilt on each call.
	 */
	public void purchaseSuccess(){
		jo = null;
		jo = new JSONObject();
		try {
			jo.put("itemCode", itemCode);
			jo.put("price", price);
			AndroidNDKHelper.SendMessageWithParameters("purchaseSuccess",jo);
			Log.d("lemi", "itemCode = " + itemCode + "    sPrice = " + price);
			Log.d("lemi", "handleMessage +" + "purchaseSuccess");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same payload as purchaseSuccess but under the purchaseFailed name, so native code receives
	 * failures and cancels alike.
	 */
	public void purchaseFailed(){
		jo = null;
		jo = new JSONObject();
		try {
			jo.put("itemCode", itemCode);
			jo.put("price", price);
			AndroidNDKHelper.SendMessageWithParameters("purchaseFailed",jo);
			Log.d("lemi", "handleMessage +" + "purchaseFailed");
			Log.d("lemi", "itemCode = " + itemCode + "    sPrice = " + price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns the SDK's boolean into "1" or "0" so that callers receive a string.
	 */
	public static String getMusicEnable(){
		String enableS = "0";
		if(GameInterface.isMusicEnabled()){
			enableS = "1";
		}
		return enableS;
	}
	
	public static native void nativeSendReGid(String reGid);
	
	
}
