/*
 * Checks that GUOPANHelper turns each Lua call into a Guopan SDK call and answers Lua with the
 * expected JSON text. Each test sets a result code on the SDK object, calls a helper method, then
 * reads the answers that Cocos2dxLuaJavaBridge kept as "handle<TAB>json", in call order. setUp
 * gives each test a new SDK object and an empty answer list, so lua() indexes count from zero in
 * every test.
 */
package com.brasafen.plugin.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maifagame.game.ApiResult;
import org.maifagame.game.TrackEventName;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GUOPANHelperTest {

	/**
	 * The tests swap the debug flag or rename app_secret in this text to reach other cases.
	 */
	private static final String PARAMS = "{\"app_id\":\"100\",\"app_secret\":\"secret\",\"debug\":false}";
	/**
	 * Left without its closing brace so tests can append keys such as "env"; used as it stands, it
	 * is malformed JSON.
	 */
	private static final String ORDER = "{\"price\":6,\"product_name\":\"Gems\",\"product_desc\":\"60 gems\","
			+ "\"order_id\":\"o-1\",\"recharge_id\":\"r-1\"";

	private GPApiFactory sdk;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GUOPANHelper.init(activity, activity);
		// Replaces the static instance that getGPApi returns, so the codes set here are the ones
		// the helper sees.
		sdk = GPApiFactory.mApi = new GPApiFactory();
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	private static String lua(int index) {
		return Cocos2dxLuaJavaBridge.calls.get(index);
	}

	@Test
	public void initSdkAnswersByCode() {
		GUOPANHelper.initSdk(PARAMS, 5);
		// Init code 0 is expected to answer success and code 3 to answer cancel.
		sdk.initCode = 3;
		GUOPANHelper.initSdk(PARAMS, 6);
		assertEquals("5\t" + ApiResult.json_successed, lua(0));
		assertEquals("6\t" + ApiResult.json_cancel, lua(1));
		assertFalse(sdk.mLogOpen);

		GUOPANHelper.initSdk(PARAMS.replace("debug\":false", "debug\":true"), 7);
		assertTrue(sdk.mLogOpen);
	}

	@Test
	public void initSdkFailsAfterThreeRetriesAndOnMissingKeys() {
		sdk.initCode = 1;
		GUOPANHelper.initSdk(PARAMS, 5);
		// Four calls: the first attempt plus three retries, all failing with code 1, before Lua
		// gets the failure answer.
		assertEquals(4, sdk.mInitCalls);
		assertEquals("5\t" + ApiResult.json_failure, lua(0));

		GUOPANHelper.initSdk(PARAMS.replace("app_secret", "secret"), 6);
		// Still four, so a missing app_secret key ends the call before the SDK is asked again.
		assertEquals(4, sdk.mInitCalls);
		assertEquals("6\t" + ApiResult.json_failure, lua(1));
	}

	@Test
	public void loginAnswersWithAccountOrFailure() throws Exception {
		GUOPANHelper.login(8, 9);
		// substring(2) drops the one-digit handle 8 and its tab; a two-digit handle would break
		// this parse.
		JSONObject answer = new JSONObject(lua(0).substring(2));
		assertEquals("guopan", answer.getString("account_type"));
		assertEquals(sdk.getLoginToken(), answer.getString("token"));
		assertEquals(sdk.getLoginUin(), answer.getString("loginUin"));
		assertEquals(ApiResult.successed, answer.getInt("result"));

		sdk.loginCode = 1;
		GUOPANHelper.login(8, 9);
		assertEquals("8\t" + ApiResult.json_failure, lua(1));
	}

	@Test
	public void logoutAndAccountSwitchAnswerOnLogoutHandle() {
		GUOPANHelper.initSdk(PARAMS, 5);
		GUOPANHelper.login(8, 9);
		GUOPANHelper.logout();
		assertNull(sdk.getLoginUin());
		sdk.mInnerEventObserver.onSdkSwitchAccount();
		// lua(0) and lua(1) are the init and login answers; logout and account switch each answer
		// on handle 9, the second login argument.
		assertEquals("9\t" + ApiResult.json_successed, lua(2));
		assertEquals("9\t" + ApiResult.json_successed, lua(3));
	}

	@Test
	public void submitePlayerDataUploadsKnownEventsOnly() {
		String player = "{\"user_id\":\"u1\",\"user_name\":\"Ann\",\"user_level\":\"3\",\"zone_code\":\"z9\",\"zone_name\":\"North\",\"_id\":";
		// An unknown "_id" uploads nothing.
		GUOPANHelper.submitePlayerData(player + "\"unknown\"}");
		assertNull(sdk.mPlayerInfo);

		GUOPANHelper.submitePlayerData(player + "\"" + TrackEventName.SUBMITEID_CREATEROLE + "\"}");
		GPSDKPlayerInfo info = sdk.mPlayerInfo;
		assertEquals("u1 Ann 3 z9 North", info.mPlayerId + " " + info.mPlayerNickName + " " + info.mGameLevel
				+ " " + info.mServerId + " " + info.mServerName);
	}

	@Test
	public void showQuitePageAnswersByCode() {
		// Exit codes 1, 6 and 7 are expected to map to success, failure and cancel, in that order.
		int[] codes = { 1, 6, 7 };
		for (int code : codes) {
			sdk.exitCode = code;
			GUOPANHelper.showQuitePage(4);
		}
		assertEquals("4\t" + ApiResult.json_successed, lua(0));
		assertEquals("4\t" + ApiResult.json_failure, lua(1));
		assertEquals("4\t" + ApiResult.json_cancel, lua(2));
	}

	@Test
	public void purchaseIsUnpaidUntilPaid() throws Exception {
		// The default payCode is unpaid, so Lua gets failure.
		GUOPANHelper.purchase(ORDER + "}", 3);
		assertEquals("3\t" + ApiResult.json_failure, lua(0));

		sdk.payCode = GPPayResult.GPSDKPayResultCodeSucceed;
		GUOPANHelper.purchase(ORDER + "}", 3);
		assertEquals("3\t" + ApiResult.json_successed, lua(1));
		GPSDKGamePayment payment = sdk.mPayment;
		assertEquals(6.0f, payment.mItemPrice, 0f);
		assertEquals(1, payment.mItemCount);
		assertEquals("o-1 r-1 Gems", payment.mSerialNumber + " " + payment.mItemId + " " + payment.mItemName);
		assertEquals(new JSONObject(ORDER + "}").toString(), payment.mReserved);

		// "env":"dev" sets both prices to 0.01 whatever the order's price.
		GUOPANHelper.purchase(ORDER + ",\"env\":\"dev\"}", 3);
		assertEquals(0.01f, sdk.mPayment.mItemPrice, 0f);
		assertEquals(0.01f, sdk.mPayment.mItemOrigPrice, 0f);

		// Unparsable order text answers failure; it is the fourth answer because the three
		// purchases above each answered once.
		GUOPANHelper.purchase(ORDER, 2);
		assertEquals("2\t" + ApiResult.json_failure, lua(3));
	}
}
