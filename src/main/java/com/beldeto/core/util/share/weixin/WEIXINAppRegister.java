/*
 * Registers the app id from Constants with a fresh WeChat API instance each time this receiver
 * gets any broadcast, without looking at the intent.
 */
package com.beldeto.core.util.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.beldeto.core.util.share.Constants;

public class WEIXINAppRegister extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api=WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.WEIXIN_APP_ID);
	}
}
