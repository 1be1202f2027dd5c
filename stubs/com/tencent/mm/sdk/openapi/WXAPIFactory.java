// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the WeChat app (share and pay) can't
// be had, so the IWXAPI it makes answers as when WeChat is not installed: registerApp and sendReq return false
// and no answer comes, so a pay request always ends unpaid. Only a test's own call of simulateWeChat changes
// that (nothing in the app calls it): then WeChat counts as installed and a pay request is answered, later on
// the main thread, with a PayResp of the error code the test chose, given to the handler last passed to
// handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 创建微信 API。
 */
public class WXAPIFactory {

	private static boolean installed;
	private static int payErrCode;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	/** 只供测试：假装装了微信，支付请求得到错误码为 payErrCode 的结果（BaseResp.ErrCode.ERR_OK 为已支付） */
	public static synchronized void simulateWeChat(int payErrCode) {
		installed = true;
		WXAPIFactory.payErrCode = payErrCode;
	}

	/** 只供测试：恢复为未安装微信 */
	public static synchronized void resetWeChat() {
		installed = false;
		payErrCode = 0;
	}

	private static synchronized boolean isInstalled() {
		return installed;
	}

	private static class StandInApi implements IWXAPI {

		private IWXAPIEventHandler handler;

		@Override
		public boolean registerApp(String appId) {
			return isInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isInstalled()) {
				return false;
			}
			if (req instanceof PayReq) {
				final PayResp resp = new PayResp();
				synchronized (WXAPIFactory.class) {
					resp.errCode = payErrCode;
				}
				resp.transaction = req.transaction;
				resp.prepayId = ((PayReq) req).prepayId;
				resp.extData = ((PayReq) req).extData;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							handler.onResp(resp);
						}
					}
				});
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return isInstalled();
		}
	}
}
