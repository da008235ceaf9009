/*
 * Receives results that the WeChat open SDK sends back to this app, relays each one inside the app
 * as a broadcast, and closes. onCreate and onNewIntent hand the launching intent to the SDK
 * handle, which calls back onReq or onResp. onResp packs the error code, type, message and, for an
 * authorization reply, the authorization code into a broadcast whose action is the package name
 * plus ".weixinshare", then logs the outcome and finishes.
 */
package cn.pridator.yiyuanyungou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private static final String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this,
				Util.getAppId(getApplicationContext()), false);
		api.handleIntent(getIntent(), this);
		Log.v(TAG, "onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with the callback now being handled.
		setIntent(intent);
		// The handle exists here because onCreate always runs before onNewIntent.
		api.handleIntent(intent, this);
		Log.v(TAG, "onNewIntent");
	}

	@Override
	public void onReq(BaseReq req) {
		Log.v(TAG, "onReq");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Intent intent = new Intent();
		intent.putExtra("errCode", baseResp.errCode);
		intent.putExtra("type", baseResp.getType());
		intent.putExtra("msg", baseResp.errStr);
		int type = baseResp.getType();
		// The cast is only valid for authorization replies, so other response types skip the code
		// extra.
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
		}
		intent.setAction(getPackageName() + ".weixinshare");
		// Limiting the package keeps the broadcast inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.v(TAG, "发送被拒绝");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.v(TAG, "发送取消");
			break;
		case BaseResp.ErrCode.ERR_OK:
			Log.v(TAG, "发送成功");
			break;
		default:
			Log.v(TAG, "发送返回");
			break;
		}
		// Finishing after the broadcast keeps this screen from staying on top once the reply is
		// passed on.
		finish();
	}
}
