/*
 * Base for per-platform authorization handlers that examine URLs loaded in a WebView. It holds the
 * platform's key info and the listener that receives the token, error or denial.
 */
package com.beldeto.core.thirdpart.auth;

import android.webkit.WebView;

public abstract class AuthHandler {
	protected ThirdPartAuthListener weiboAuthListener;
	protected AppKeyInfo appKeyInfo;

	public AppKeyInfo getAppKeyInfo() {
		return appKeyInfo;
	}

	public void setAppKeyInfo(AppKeyInfo appKeyInfo) {
		this.appKeyInfo = appKeyInfo;
	}

	public AuthHandler(AppKeyInfo appKeyInfo, ThirdPartAuthListener weiboAuthListener) {
		this.appKeyInfo = appKeyInfo;
		this.weiboAuthListener = weiboAuthListener;
	}

	public abstract boolean handleAuth(WebView view, String url);

}
