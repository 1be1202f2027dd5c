// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the WeChat app (share and pay) can't
// be had, so the IWXAPI it makes answers as when WeChat is not installed: registerApp and sendReq return false
// and no answer comes, so a pay request always ends unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 创建微信 API。
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	private static class StandInApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}
	}
}
