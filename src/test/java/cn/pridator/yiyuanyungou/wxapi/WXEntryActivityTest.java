/*
 * Robolectric tests for WXEntryActivity, the screen WeChat replies are delivered to. reply()
 * builds a real SDK reply intent: it serialises a response into a bundle, sends it with the SDK's
 * MMessageActV2 sender, and takes the activity intent that Robolectric recorded. That intent is
 * then used to launch, or be handed to, WXEntryActivity. The tests check the broadcast the
 * activity sends, its action, package and extras, and that it finishes.
 */
package cn.pridator.yiyuanyungou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Plays WeChat's part: sends the reply with the SDK's own sender and returns the intent it starts. */
	public static Intent reply(Application app, BaseResp resp) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// The token the SDK's receiving side compares before it accepts the bundle as a WeChat
		// reply.
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = bundle;
		MMessageActV2.send(app, args);
		// getNextStartedActivity also removes the intent from Robolectric's queue, so each call
		// returns only the newest send.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void authReplyIsRelayedWithItsCode() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		resp.errStr = "ok";
		// setup() runs create, start and resume, so the activity has handled its launch intent
		// before the asserts read the broadcast.
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, reply(app, resp)).setup();
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("cn.pridator.yiyuanyungou.weixinshare", sent.getAction());
		assertEquals("cn.pridator.yiyuanyungou", sent.getPackage());
		// The default -9 makes a missing errCode fail; a default of 0 would equal ERR_OK and pass.
		assertEquals(BaseResp.ErrCode.ERR_OK, sent.getIntExtra("errCode", -9));
		// The auth reply is expected with type 1, and the share reply in the next test with type
		// 2.
		assertEquals(1, sent.getIntExtra("type", 0));
		assertEquals("ok", sent.getStringExtra("msg"));
		assertEquals("c0de", sent.getStringExtra("code"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void shareReplyThroughNewIntentHasNoCodeAndOtherIntentsAreIgnored() {
		// A plain intent with no reply bundle must produce no broadcast at all.
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		SendMessageToWX.Resp share = new SendMessageToWX.Resp();
		share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// newIntent() delivers the reply through onNewIntent on the already running activity, not
		// through a fresh launch.
		controller.newIntent(reply(app, share));
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(2, sent.getIntExtra("type", 0));
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("errCode", 0));
		assertFalse(sent.hasExtra("code"));
	}
}
