/*
 * Holds shared broadcast intent action strings; initTags takes an action but does nothing with it.
 */
package com.beldeto.core.action;

public class ActionTag {
	public static String INTENT_ACTION_LOGGED_OUT = "com.action.LOGGED_OUT";
	// 关闭进度条广播
	public static String INTENT_ACTION_DISMISS_PROGRESS = "intent_action_dismiss_progress";
	
	/**
	 * 空实现，不做任何处理
	 * @param action
	 */
	public static void initTags(String action){
	}
}
