/*
 * Holds per-application settings as a serializable bean with plain getters and setters: debug
 * flag, tag and names, map key, cookie key, default city and its force-switch flag, request
 * charset, user agent and gzip flag. The four static fields are not instance state, so every
 * instance shares them and Java serialization does not write them. Debug and gzip start true;
 * every other instance field stays null or false until set.
 */
package com.beldeto.core.model;

import java.io.Serializable;

public class ConfigBean implements Serializable {

	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4945436824866411433L;

	/** 应用程序是否开启debug模式. */
	private boolean isDebug = true;
	
	/** 应用程序的Tag（标示）. */
	private String appTag;
	
	/** 应用程序的名称. */
	private String appName;
	/** 应用程序存放共享参数的名称. */
	private String appShareName;
	
	/** 百度地图的ak. */
	private String appBaiduMapKey;
	
	/** 应用程序的cookie标识. */
	private String appCookieKey;
	
	/** 默认城市. */
	private String defaultCity;
	
	/** 城市是否进行强制切换(即当定位的城市与默认的城市不相同时，是否进行强制切换). */
	private boolean defaultCityForce;
	
	/** 网络请求的编码. */
	private String appCharset;

	/** 网络请求的UA. */
	private String appUserAgent;
	
	/**是否使用gzip压缩传输*/
	private boolean isGzip = true ;
	/** 是否开启监测. */
	public static boolean mMonitorOpened = false;
	
	/** 开始记录日志的时间（毫秒）. */
	public static long startLogTimeInMillis = 0 ;	
	
	/** 当前屏幕宽度. */
	public static int uiWidth = 480 ;
	
	/** 当前屏幕高度. */
	public static int uiHeight = 800 ;
	
	
	
	
	
	/**
	 * 获取是否开启应用程序是否开启debug模式.
	 */
	public boolean isDebug() {
		// Reports true unless setDebug(false) has been called, because the field starts true.
		return isDebug;
	}

	/**
	 * 设置应用程序是否开启debug模式.
	 */
	public void setDebug(boolean debug) {
		this.isDebug = debug;
	}

	/**
	 * 获取应用程序的Tag（标示）.
	 */
	public String getAppTag() {
		return appTag;
	}

	/**
	 * 设置应用程序的Tag（标示）.
	 */
	public void setAppTag(String appTag) {
		this.appTag = appTag;
	}

	/**
	 * 获取应用程序的名称.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * 设置应用程序的名称.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 获取应用程序共享文件的名称.
	 */
	public String getAppShareName() {
		return appShareName;
	}

	/**
	 * 设置应用程序共享文件的名称.
	 */
	public void setAppShareName(String appShareName) {
		this.appShareName = appShareName;
	}

	/**
	 * 获取应用程序百度地图.
	 */
	public String getAppBaiduMapKey() {
		return appBaiduMapKey;
	}

	/**
	 * 设置应用程序百度地图.
	 */
	public void setAppBaiduMapKey(String appBaiduMapKey) {
		this.appBaiduMapKey = appBaiduMapKey;
	}

	/**
	 * 获取应用程序的Cookie标示.
	 */
	public String getAppCookieKey() {
		return appCookieKey;
	}

	/**
	 * 设置应用程序的Cookie标示.
	 */
	public void setAppCookieKey(String appCookieKey) {
		this.appCookieKey = appCookieKey;
	}

	/**
	 * 获取默认城市.
	 */
	public String getDefaultCity() {
		// Null until setDefaultCity is called; no default value is supplied here.
		return defaultCity;
	}

	/**
	 * 设置默认城市.
	 */
	public void setDefaultCity(String defaultCity) {
		this.defaultCity = defaultCity;
	}

	/**
	 * 获取城市是否进行强制切换(即当定位的城市与默认的城市不相同时，是否进行强制切换)..
	 */
	public boolean isDefaultCityForce() {
		return defaultCityForce;
	}

	/**
	 * 设置城市是否进行强制切换(即当定位的城市与默认的城市不相同时，是否进行强制切换)..
	 */
	public void setDefaultCityForce(boolean defaultCityForce) {
		this.defaultCityForce = defaultCityForce;
	}

	/**
	 * 获取网络请求的编码.
	 */
	public String getAppCharset() {
		return appCharset;
	}

	/**
	 * 设置网络请求的编码.
	 */
	public void setAppCharset(String appCharset) {
		// Stores the name as given, with no check that it is a valid charset.
		this.appCharset = appCharset;
	}

	/**
	 * 获取网络请求的UA.
	 */
	public String getAppUserAgent() {
		return appUserAgent;
	}

	/**
	 * 设置网络请求的UA.
	 */
	public void setAppUserAgent(String appUserAgent) {
		this.appUserAgent = appUserAgent;
	}

	public boolean isGzip() {
		return isGzip;
	}

	/**
	 * The field starts true, so only an explicit false turns the flag off.
	 */
	public void setGzip(boolean isGzip) {
		this.isGzip = isGzip;
	}
	
}
