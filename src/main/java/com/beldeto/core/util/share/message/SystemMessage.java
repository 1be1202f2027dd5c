/*
 * Opens the SMS composer with msg prefilled through the sms_body extra, leaving the recipient for
 * the user to choose.
 */
package com.beldeto.core.util.share.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemMessage {

	public static void sendMsg(Context context, String msg) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,smsToUri);
		// 短信内容
		mIntent.putExtra("sms_body", msg);
		mIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(mIntent);
	}

}
