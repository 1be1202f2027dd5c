package com.beldeto.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用Intent
 */
public class IntentUtil {

	/**
	 * 直接拨打电话
	 */
	public static Intent getCallIntent(String phone) {
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
	}

	/**
	 * 打开拨号界面
	 */
	public static Intent getDialIntent(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}

	/**
	 * 发送短信
	 */
	public static Intent getSmsIntent(String phone, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", body);
		return intent;
	}

	public static void startIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
