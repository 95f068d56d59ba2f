/*
 * Connects the game's Lua scripts to the GPApi payment and account SDK through
 * Cocos2dxLuaJavaBridge, reporting each SDK result back as a JSON string to a Lua function handle.
 * init must run first, because login, SDK setup and purchases all use the stored activity. Each
 * public entry point saves its Lua handle in a static field and passes one of the shared observers
 * to the SDK; the observer later calls that saved handle. Because handles are overwritten on every
 * call, only the handle from the most recent call of each kind is notified.
 */
package com.brasafen.plugin.guopan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.AccountEnum;
import org.maifagame.game.ApiResult;
import org.maifagame.game.TrackEventName;

public class GUOPANHelper {

	private static String TAG = "GUOPANHelper";

	public static Activity mActivity;
	public static Context  mContext;

	/**
	 * Lua function handles for pending SDK results; they stay 0 until the matching entry point is
	 * called, and logout_callfunc is only set by login.
	 */
	public static int 	login_callfunc = 0;
	public static int 	logout_callfunc = 0;
	public static int 	on_purchase_callfunc = 0;
	public static int 	quite_callfunc = 0;
	public static int 	init_callfunc = 0;
	
	/**
	 * Counts retries of the current initialisation; initSdk resets it to 0 and retryInit raises
	 * it.
	 */
	private static int 	 mInitCount= 0;
	private static String mAppId = "";
	private static String mAppSecret = "";
	private static boolean mDebug = false;
	
	private static IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            // Codes 1 and 2 trigger a retry, and other unlisted codes leave the Lua callback
            // uncalled.
            switch (initResult.mInitErrCode) {
                case 0:
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(init_callfunc, ApiResult.json_successed);
                    break;
                case 1:
                    retryInit();
                    break;
                case 2:
                    retryInit();
                    break;
                case 3:
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(init_callfunc, ApiResult.json_cancel);
                    break;
            }
        }
    };
    
	private static IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Only codes 0 and 1 reach Lua; any other code is dropped without a callback.
            switch (result.mErrCode) {
                case 0: {
                    
                    // On success the Lua side receives account_type, token, loginUin and result in
                    // one JSON object read fresh from the SDK.
                    try {
                    	JSONObject json_data = new JSONObject();
						json_data.put("account_type", AccountEnum.guopan);
						json_data.put("token",  GPApiFactory.getGPApi().getLoginToken());
						json_data.put("loginUin",  GPApiFactory.getGPApi().getLoginUin());
						json_data.put("result",  ApiResult.successed);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(login_callfunc, json_data.toString());
					} catch (JSONException e) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(login_callfunc, ApiResult.json_failure);
					}
                    break;
                }

                case 1: {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(login_callfunc, ApiResult.json_failure);
                    break;
                }

                default:
                    break;
            }
        }
	};
	
	private static IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult payResult) {
        	// A null result counts as failure, so Lua always gets either success or failure here.
        	if(payResult==null || payResult.mErrCode != GPPayResult.GPSDKPayResultCodeSucceed){
        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(on_purchase_callfunc, ApiResult.json_failure);
        	}else{
        		
        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(on_purchase_callfunc, ApiResult.json_successed);
        	}
        }
    };
    
	private static IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                Log.d(TAG, "上报数据回调:成功");
            } else {
                Log.w(TAG, "上报数据回调:失败");
            }
        }
    };
    
    private static IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Exit codes other than 1, 6 and 7 produce no callback to Lua.
            switch (exitResult.mResultCode) {
                case 1:
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(quite_callfunc, ApiResult.json_successed);
                    break;
                case 6:
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(quite_callfunc, ApiResult.json_failure);
                    break;
                case 7:
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(quite_callfunc, ApiResult.json_cancel);
                    break;
            }
        }
    };
	
	
	public static void init(Activity activity, Context context) {
		GUOPANHelper.mActivity = activity;
		GUOPANHelper.mContext = context;
	}

	/**
	 * Expects params to be JSON with app_id, app_secret and a boolean debug; a missing or mistyped
	 * key reports failure to Lua without contacting the SDK.
	 */
	public static void initSdk(String params, int callfunc) {
		init_callfunc = callfunc;
		mInitCount = 0;
		
		try {
			JSONObject json_data = new JSONObject(params);
			mAppId = json_data.getString("app_id");
			mAppSecret = json_data.getString("app_secret");
			mDebug = json_data.getBoolean("debug");
			GUOPANInit();
		} catch (JSONException e) {
			e.printStackTrace();
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(init_callfunc, ApiResult.json_failure);
		}
	}
	
	/**
	 * The logout handle is also used by the SDK's inner logout and account-switch events that
	 * GUOPANInit registers.
	 */
	public static void login(int login_callfunc, int logout_callfunc) {
		GUOPANHelper.login_callfunc  = login_callfunc;
		GUOPANHelper.logout_callfunc = logout_callfunc;
		GPApiFactory.getGPApi().login(mActivity.getApplication(), mUserObsv);
	}
	
	// Retries SDK initialisation up to three times before reporting failure
	private static void retryInit() 
	{
	    // With the count starting at 0, retries happen at counts 1, 2 and 3, so a fourth failing
	    // result reports failure: four initSdk calls in all.
	    if (mInitCount >= 3) {
	    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(init_callfunc, ApiResult.json_failure);
	    } else {
	        mInitCount++;
	        GUOPANInit();
	    }
	}
	
	/**
	 * Reads the app id, secret and debug flag stored by initSdk, so it must not run before initSdk
	 * has parsed them.
	 */
	private static void GUOPANInit() {
		// SDK logging is switched on only for the first attempt, when mInitCount is still 0.
		if (mDebug && mInitCount <= 0) {
			GPApiFactory.getGPApi().setLogOpen(true);
		}
		
		GPApiFactory.getGPApi().initSdk(mActivity, mAppId, mAppSecret, mInitObsv);
		// Both logout and account switching report success on the logout handle, so Lua handles
		// them the same way; each retry registers this observer again.
		GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
		              @Override
		              public void onSdkLogout() {
		            	  Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logout_callfunc, ApiResult.json_successed);
		              }
		              @Override
		              public void onSdkSwitchAccount() {
		            	  Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logout_callfunc, ApiResult.json_successed);
		              }
		              });
	}
	
	public static void logout() {
		GPApiFactory.getGPApi().logout();
	}

	/**
	 * Only the create-role, level-up and enter-server events are forwarded; other event ids are
	 * ignored, and any missing key is logged without a Lua callback.
	 */
	public static void submitePlayerData(String json) {
		 JSONObject json_data;
		try {
			json_data = new JSONObject(json);
			String event_id =  json_data.getString("_id");
			if(event_id.equals(TrackEventName.SUBMITEID_CREATEROLE)
					|| event_id.equals(TrackEventName.SUBMITEID_LEVELUP)
					|| event_id.equals(TrackEventName.SUBMITEID_ENTERSERVER)) {
				// zone_code and zone_name become the SDK's server id and server name.
				GUPPANSubmitePlayerData(
						json_data.getString("user_id"),
						json_data.getString("user_name"), 
						json_data.getString("user_level"), 
						json_data.getString("zone_code"), 
						json_data.getString("zone_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The upload result is only logged by mGPUploadPlayerInfoObsv and never reaches Lua.
	 */
	public static void GUPPANSubmitePlayerData(String user_id, String user_name, String user_level, String server_id, String server_name) {
		GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
		gpsdkPlayerInfo.mGameLevel = user_level;
		gpsdkPlayerInfo.mPlayerId = user_id;
		gpsdkPlayerInfo.mPlayerNickName = user_name;
		gpsdkPlayerInfo.mServerId = server_id;
		gpsdkPlayerInfo.mServerName = server_name;	
		Log.d(TAG, "上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" + gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName
				+ ";" + gpsdkPlayerInfo.mServerId + ";" + gpsdkPlayerInfo.mServerName);
		GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
	}
	
	public static void showQuitePage(int callfunc) {
		quite_callfunc = callfunc;
		GPApiFactory.getGPApi().exit(mExitObsv);
	}

	/**
	 * Despite its name, purchase_id must be a JSON object holding price, product_name,
	 * product_desc, order_id and recharge_id, with an optional env.
	 */
	public static void purchase(String purchase_id, int callfunc) {
		on_purchase_callfunc = callfunc;
		try {
			JSONObject json_data = new JSONObject(purchase_id);
			// The double price is narrowed to a float, so for example 6.0 becomes 6.0f.
			Float price = new Float(json_data.getDouble("price"));
			// The dev environment charges a nominal price
			if(json_data.has("env")){
				// For example, a price of 30 with env "dev" is sent as 0.01, while any other env
				// value keeps 30.
				if(json_data.getString("env").equals("dev")){
					price = 0.01f;
				}
			}
			
			GPSDKGamePayment payParam = new GPSDKGamePayment();
			payParam.mItemName = json_data.getString("product_name");
			payParam.mPaymentDes = json_data.getString("product_desc");
			payParam.mItemPrice = price;
			// The original price equals the charged price, so no discount is shown.
			payParam.mItemOrigPrice = price;
			payParam.mItemCount = 1;
			payParam.mCurrentActivity = mActivity;
			payParam.mSerialNumber = json_data.getString("order_id");
			payParam.mItemId = json_data.getString("recharge_id");
			// The full request JSON travels with the order as reserved data.
			payParam.mReserved = json_data.toString();
			
			GPApiFactory.getGPApi().buy(payParam, mPayObsv);
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error reports failure to Lua right away, and the SDK's buy is never called.
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(on_purchase_callfunc, ApiResult.json_failure);
		}
	}
	
	public static void onResume() {
	}

	public static void onPause() {
	}

}
