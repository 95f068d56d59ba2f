// Stand-in for the Guopan SDK (a sign-in and billing service, not rebuilt): see GPApiFactory.
package com.flamingo.sdk.access;

public class GPPayResult {
	public static final int GPSDKPayResultCodeSucceed = 0;

	public int mErrCode;
}
