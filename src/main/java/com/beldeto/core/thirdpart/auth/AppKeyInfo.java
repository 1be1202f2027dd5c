/*
 * Holds one platform's app key, secret, redirect URI and type code. The type is matched against
 * Thirdpart's TYPE_ constants, for example by WeiboAsyncRequest to choose between QQ and Sina post
 * requests.
 */
package com.beldeto.core.thirdpart.auth;

public class AppKeyInfo {

	private String app_key;
	private String app_secret;
	private String redirect_uri;
	/**
	 * Compared with Thirdpart.TYPE_ constants; unmatched values fall back to Sina handling there.
	 */
	private int type;

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getApp_secret() {
		return app_secret;
	}

	public void setApp_secret(String app_secret) {
		this.app_secret = app_secret;
	}

	public String getRedirect_uri() {
		return redirect_uri;
	}

	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AppKeyInfo(int type, String app_key, String app_secret, String redirect_uri) {
		this.type = type;
		this.app_key = app_key;
		this.app_secret = app_secret;
		this.redirect_uri = redirect_uri;
	}

}
