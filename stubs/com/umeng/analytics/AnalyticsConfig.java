// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): no analytics are collected,
// so setting the key has no effect.
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计配置（不统计，无作用）。
 */
public class AnalyticsConfig {

	public static void setAppkey(Context context, String appkey) {
	}
}
