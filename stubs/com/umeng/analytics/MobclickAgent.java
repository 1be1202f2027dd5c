// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no analytics are collected or
// sent, so its calls have no effect and answer nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计（不统计，无作用）。
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
