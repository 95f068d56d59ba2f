// Stand-in for the Guopan SDK (a sign-in and billing service, not rebuilt): see GPApiFactory.
package com.flamingo.sdk.access;

public interface IGPUserObsv {
	void onFinish(GPUserResult result);
}
