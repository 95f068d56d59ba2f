// Stand-in for the Guopan SDK (a sign-in and billing service, not rebuilt): see GPApiFactory.
package com.flamingo.sdk.access;

public class GPSDKGamePayment {
	public String mItemName;
	public String mPaymentDes;
	public float mItemPrice;
	public float mItemOrigPrice;
	public int mItemCount;
	public android.app.Activity mCurrentActivity;
	public String mSerialNumber;
	public String mItemId;
	public String mReserved;
}
