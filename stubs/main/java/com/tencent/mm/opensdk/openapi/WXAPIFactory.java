package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's entry point. WeChat sign-in and sharing are services that are
 * not rebuilt: there is no WeChat app on the device, so a request is not sent (sendReq answers
 * false). The WeChat app's answer comes back to the app's wxapi.WXEntryActivity in an Intent;
 * one with the int extra "errCode" (and "errStr", and for a sign-in the authorization "code") is
 * handed to the handler. Only a test's own call supplies one.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp;
				if (intent.hasExtra("code")) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("code");
					resp = auth;
				} else {
					resp = new BaseResp();
				}
				resp.errCode = intent.getIntExtra("errCode", 0);
				resp.errStr = intent.getStringExtra("errStr");
				// Only onResp is reached here; the SDK also hands WeChat's requests to onReq.
				handler.onResp(resp);
				return true;
			}
		};
	}
}
