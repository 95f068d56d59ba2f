// Stand-in for the Guopan SDK (a sign-in and billing service, not rebuilt): see GPApiFactory.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
	public String mGameLevel;
	public String mPlayerId;
	public String mPlayerNickName;
	public String mServerId;
	public String mServerName;
}
