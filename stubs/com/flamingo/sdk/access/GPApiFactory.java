// Stand-in for the Guopan SDK (a sign-in and billing service, not rebuilt). Each call prints one
// line with what it got, keeps it, and answers its observer at once with the code in a field that a
// test may set. Buying answers unpaid unless a test sets payCode.
package com.flamingo.sdk.access;

import android.content.Context;

import java.util.UUID;

public class GPApiFactory {

	public static GPApiFactory mApi = new GPApiFactory();

	public int initCode = 0;
	public int loginCode = 0;
	public int uploadCode = 0;
	public int exitCode = 1;
	/** Unpaid: any code but GPPayResult.GPSDKPayResultCodeSucceed. */
	public int payCode = -1;

	public int mInitCalls = 0;
	public boolean mLogOpen = false;
	public IGPSDKInnerEventObserver mInnerEventObserver;
	public GPSDKPlayerInfo mPlayerInfo;
	public GPSDKGamePayment mPayment;

	private int mLogins = 0;
	private String mLoginUin;
	private String mLoginToken;

	public static GPApiFactory getGPApi() {
		return mApi;
	}

	public void setLogOpen(boolean open) {
		System.out.println("sdk setLogOpen " + open);
		mLogOpen = open;
	}

	public void initSdk(Context context, String appId, String appSecret, IGPSDKInitObsv obsv) {
		mInitCalls++;
		System.out.println("sdk initSdk " + appId + ": code " + initCode);
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = initCode;
		obsv.onInitFinish(result);
	}

	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
		System.out.println("sdk setSDKInnerEventObserver");
		mInnerEventObserver = observer;
	}

	public void login(Context context, IGPUserObsv obsv) {
		if (loginCode == 0) {
			mLogins++;
			mLoginUin = String.valueOf(mLogins);
			mLoginToken = UUID.randomUUID().toString();
		}
		System.out.println("sdk login: code " + loginCode + ", uin " + mLoginUin);
		GPUserResult result = new GPUserResult();
		result.mErrCode = loginCode;
		obsv.onFinish(result);
	}

	public String getLoginToken() {
		return mLoginToken;
	}

	public String getLoginUin() {
		return mLoginUin;
	}

	/** Ends the login and reports it to the game, as the SDK does. */
	public void logout() {
		System.out.println("sdk logout " + mLoginUin);
		mLoginUin = null;
		mLoginToken = null;
		if (mInnerEventObserver != null) {
			mInnerEventObserver.onSdkLogout();
		}
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
		System.out.println("sdk uploadPlayerInfo " + info.mPlayerId + " on " + info.mServerId + ": code " + uploadCode);
		mPlayerInfo = info;
		GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
		result.mResultCode = uploadCode;
		obsv.onUploadFinish(result);
	}

	public void exit(IGPExitObsv obsv) {
		System.out.println("sdk exit: code " + exitCode);
		GPExitResult result = new GPExitResult();
		result.mResultCode = exitCode;
		obsv.onExitFinish(result);
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
		System.out.println("sdk buy " + payment.mItemId + " x" + payment.mItemCount + " at " + payment.mItemPrice
				+ " for order " + payment.mSerialNumber + ": code " + payCode);
		mPayment = payment;
		GPPayResult result = new GPPayResult();
		result.mErrCode = payCode;
		obsv.onPayFinish(result);
	}
}
