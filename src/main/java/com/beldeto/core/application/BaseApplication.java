/*
 * Abstract application base that sets up the process in onCreate. It runs the subclass hook, then
 * image loading and crash handling. Next it builds the subclass-provided HTTP API, reads screen
 * size and density, sets up app tags and preferences, and picks a disk cache. After that it holds
 * shared state such as device id, location, version, digest, city name and a name-keyed map of
 * activities. The preference flags go through SharedPreferenceUtil, which only works once onCreate
 * has initialised it.
 */
package com.beldeto.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.beldeto.core.action.ActionTag;
import com.beldeto.core.error.CrashHandler;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.BaseDiskCache;
import com.beldeto.core.util.DiskCache;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.NullDiskCache;
import com.beldeto.core.util.PackageUtil;
import com.beldeto.core.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApplication<T extends BaseHttpAPI> extends Application {

	/**
	 * Assigned near the end of onCreate, so it stays null until then.
	 */
	private static BaseApplication instance;

	/**
	 * key=名称 value=Activity
	 */
	private Map<String, Activity> activityMap;
	private final String KEY_ENABLE_IMG = "KEY_ENABLE_IMG";
	private final String KEY_FIRST_USE = "KEY_FIRST_USE";
	private final String KEY_ENABLE_PUSH_NOTIFICATION = "KEY_ENABLE_PUSH_NOTIFICATION";

	private String deviceId;
	private String version;

	public String getDeviceId_2() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	private int screenWidth;
	private int screenHeight;
	private String digest;

	@Override
	public void onCreate() {
		super.onCreate();
		// The subclass hook runs first, before api, instance, preferences and activityMap exist,
		// so an override must not rely on them.
		onAppCreate();
		CacheImageUtil.initImageLoader(getApplicationContext());
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Built by the subclass factory after crash handling is set up; getApi returns null before
		// this line.
		api = instanceApi();
		initWindow();
		instance = this;
		AppConfig.getInstance(this);
		ActionTag.initTags(AppConfig.getInstance(this).getCoreConfig()
				.getAppTag());
		SharedPreferenceUtil.init(AppConfig.getAppShareName(), this);
		activityMap = new HashMap<String, Activity>();

		// With external storage mounted the cache path comes from the app tag, otherwise from the
		// internal cache directory. Either way, a cache that reports itself unavailable is
		// replaced by NullDiskCache, so getDiskCache is non-null after onCreate.
		if (FileUtil.isSDCARDMounted()) {
			diskcache = new BaseDiskCache(AppConfig.getInstance(this)
					.getCoreConfig().getAppTag(), "cache");
		} else {
			diskcache = new BaseDiskCache(getCacheDir().getPath(), "cache");
		}
		
		if(!diskcache.aviable()){//磁盘缓存不可用
			diskcache = new NullDiskCache();
		}
	}

	public abstract String getCityName();

	public void initWindow() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		setMetrics(dm);
		setDensity(dm.density);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	protected SharedPreferenceUtil sharedPrefsUtil;
	protected DisplayMetrics metrics;
	protected float density;
	protected DiskCache diskcache;
	protected Location location;
	protected T api;

	protected abstract T instanceApi();

	public DiskCache getDiskCache() {
		return diskcache;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getDensity() {
		return this.density;
	}

	public T getApi() {
		return api;
	}

	public DisplayMetrics getMetrics() {
		return metrics;
	}

	public void setMetrics(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	/**
	 * Empties the temp, download and image directories in that order. An exception skips the
	 * remaining deletions and is only printed.
	 */
	public void cleanAllFile() {
		try {
			FileUtil.delAllFile(AppConfig.getInstance(BaseApplication.this)
					.getAppTmpSDPath());
			FileUtil.delAllFile(AppConfig.getInstance(BaseApplication.this)
					.getAppDownloadSDPath());
			FileUtil.delAllFile(AppConfig.getInstance(BaseApplication.this)
					.getAppImageSDPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void enableImg(boolean isEnable) {
		SharedPreferenceUtil.setBoolean(KEY_ENABLE_IMG, isEnable);
	}

	public boolean isEnableImg() {
		// Defaults to true when never stored, as do isFirst and isEnablePushNotification.
		return SharedPreferenceUtil.getBoolean(KEY_ENABLE_IMG, true);
	}

	public void setIsFirst(boolean isFirst) {
		SharedPreferenceUtil.setBoolean(KEY_FIRST_USE, isFirst);
	}

	public boolean isFirst() {
		return SharedPreferenceUtil.getBoolean(KEY_FIRST_USE, true);
	}

	public void setIsFirstVersion(boolean isFirst) {
		String versionName = PackageUtil.getVersion(this);
		SharedPreferenceUtil.setBoolean(KEY_FIRST_USE + versionName, isFirst);
	}

	public boolean isFirstVersion() {
		// The key is KEY_FIRST_USE with the version name appended. For example, version 2.1 reads
		// KEY_FIRST_USE2.1, so each new version name starts out as true again.
		String versionName = PackageUtil.getVersion(this);
		return SharedPreferenceUtil.getBoolean(KEY_FIRST_USE + versionName,
				true);
	}

	public void enablePushNotification(boolean isEnable) {
		SharedPreferenceUtil.setBoolean(KEY_ENABLE_PUSH_NOTIFICATION, isEnable);
	}

	public boolean isEnablePushNotification() {
		return SharedPreferenceUtil.getBoolean(KEY_ENABLE_PUSH_NOTIFICATION,
				true);
	}

	/**
	 * 在模拟器上有用， 全局变量将同进程的进程
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		onAppDestory();
	}

	protected abstract void onAppCreate();

	protected abstract void onAppDestory();

	public abstract void onAppCancel();

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	private String cityName;

	public Activity getActivity(String key) {
		// activityMap is created in onCreate, so a call before that throws NullPointerException;
		// an unknown key returns null.
		return activityMap.get(key);
	}

	public void setActivity(String key, Activity activity) {
		// Putting an existing key replaces the activity stored before.
		activityMap.put(key, activity);
	}

	/**
	 * 获取所有的activityMap
	 */
	public Map<String, Activity> getallActivityMap() {
		// Returns the live map, so changes made by callers show up in getActivity.
		return activityMap;
	}

}
