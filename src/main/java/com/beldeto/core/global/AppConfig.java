/*
 * Loads app-wide settings once from manifest meta-data into a static ConfigBean and exposes them
 * through static getters. It also builds external-storage directories named after the app tag, and
 * offers logging gated by the debug flag. An AppConfig must be constructed, directly or via
 * getInstance, before any getter, path or log method that reads configBean; until then configBean
 * is null. The monitor, timing and screen-size accessors are the exception: they use static fields
 * of ConfigBean itself, so they work before loading.
 */
package com.beldeto.core.global;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.beldeto.core.model.ConfigBean;
import com.beldeto.core.util.PackageUtil;

import java.io.File;

/**
 * 本地化配置信息 主要包括下载或者工具类相关配置
 * 
 * 配置的属性
 * 
 * 
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    public static final String CACHEPATH = "cache";
    public static final String FILEPATH = "file";
    public static final String TEMPPATH = "temp";
    public static final String IMAGEPATH = "image";
    public static final String DOWNLOADPATH = "download";
    public static final int avgpage = 5;
    // 监控
    // 是否开启监控
    public static boolean mMonitorOpened() {
        return ConfigBean.mMonitorOpened;
    }

    // 是否开启监控
    public static void mMonitorOpened(boolean mMonitorOpened) {
        ConfigBean.mMonitorOpened = mMonitorOpened;
    }

    // 开始统计时间
    public static long startLogTimeInMillis() {
        return ConfigBean.startLogTimeInMillis;
    }

    // 开始统计时间
    public static void startLogTimeInMillis(long startLogTimeInMillis) {
        ConfigBean.startLogTimeInMillis = startLogTimeInMillis;
    }

    // 当前屏幕宽度
    public static int uiWidth() {
        return ConfigBean.uiWidth;
    }

    // 当前屏幕高度
    public static int uiHeight() {
        return ConfigBean.uiHeight;
    }

    /**
     * One shared configuration for the whole process, set by the first successful initConfig and
     * reused afterwards.
     */
    private static ConfigBean configBean;

    private static AppConfig appConfig = null;

    public static final boolean DEBUG() {
        return AppConfig.configBean.isDebug();
    }

    public static String getAppTag() {
        return AppConfig.configBean.getAppTag();
    }

    public static String getAppName() {
        return AppConfig.configBean.getAppName();
    }

    public static String getAppShareName() {
        return AppConfig.configBean.getAppShareName();
    }

    public static String getAppCookieKey() {
        return AppConfig.configBean.getAppCookieKey();
    }

    public static String getAppCharset() {
        return AppConfig.configBean.getAppCharset();
    }

    public static String getAppUserAgent() {
        return AppConfig.configBean.getAppUserAgent();
    }

    public static boolean isGzip() {
        return AppConfig.configBean.isGzip();
    }

    public static String getAppBaiduMapKey() {
        return AppConfig.configBean.getAppBaiduMapKey();
    }

    public static String getDefaultCity() {
        return AppConfig.configBean.getDefaultCity();
    }

    public static boolean getDefaultCityForce() {
        return AppConfig.configBean.isDefaultCityForce();
    }

    /**
     * Returns appConfig when it is set, or else a new AppConfig. Building another one does not
     * reread meta-data, because initConfig keeps an already loaded configBean.
     */
    public static AppConfig getInstance(Context context) {
        return appConfig == null ? new AppConfig(context)
                : appConfig;
    }

    public AppConfig(Context context) {// 获取新的配置信息
        // Assigns the static field from initConfig. If the meta-data Bundle is unavailable and
        // nothing was loaded before, configBean stays null.
        AppConfig.configBean = initConfig(context);
    }

    public ConfigBean initConfig(Context context) {
        // Meta-data is read only on the first successful load; later calls return the same bean
        // unchanged.
        if (AppConfig.configBean == null) {
            Bundle ai = PackageUtil.getAppMetaData(context);
            if (ai != null) {
                AppConfig.configBean = new ConfigBean();
                // Missing boolean keys fall back to true for debug and gzip, and to false for
                // forcing the default city. Missing string keys become null through
                // Bundle.getString.
                AppConfig.configBean.setDebug(ai
                        .getBoolean("app_isdebug", true));
                AppConfig.configBean.setAppTag(ai.getString("app_tag"));
                AppConfig.configBean.setAppName(ai.getString("app_name"));
                AppConfig.configBean.setAppShareName(ai
                        .getString("app_sharename"));
                AppConfig.configBean.setAppCookieKey(ai
                        .getString("app_cookiekey"));
                AppConfig.configBean.setAppCharset(ai.getString("app_charset"));
                AppConfig.configBean.setAppUserAgent(ai
                        .getString("app_useragent"));
                AppConfig.configBean.setGzip(ai.getBoolean("app_isGzip", true));
                AppConfig.configBean.setAppBaiduMapKey(ai
                        .getString("app_baidumapkey"));
                AppConfig.configBean.setDefaultCity(ai
                        .getString("app_default_city"));
                AppConfig.configBean.setDefaultCityForce(ai.getBoolean(
                        "app_default_city_force", false));
                Log.i(TAG, "initConfig");
            }
        }
        return AppConfig.configBean;
    }

    /**
     * Resolves to the app-tag directory under the external storage root and creates it if it is
     * absent. The path is returned without a trailing slash, and configBean must already be
     * loaded.
     */
    public static final String getAppSDPath() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                AppConfig.configBean.getAppTag());
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static final String getAppTmpSDPath() {
        // Each sub-path method nests a fixed folder name under the app directory, for example
        // external root, then tag, then "temp", creating both levels as needed.
        File tempDir = new File(getAppSDPath(), TEMPPATH);
        if (!tempDir.exists())
            tempDir.mkdirs();
        return tempDir.getAbsolutePath();// 注意没有/
    }

    public static final String getAppDownloadSDPath() {
        File downloadDir = new File(getAppSDPath(), DOWNLOADPATH);
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        return downloadDir.getAbsolutePath();// 注意没有/
    }

    public static final String getAppImageSDPath() {
        File imageDir = new File(getAppSDPath(), IMAGEPATH);
        if (!imageDir.exists())
            imageDir.mkdirs();
        return imageDir.getAbsolutePath();// 注意没有/
    }

    public ConfigBean getCoreConfig() {
        return AppConfig.configBean;
    }

    /**
     * 调试信息打印类
     * 
     * @param cons
     *            打印信息
     */
    public static final void DEBUG(String cons) {
        // Logs at info level under the app tag, and only when the loaded debug flag is true.
        if (AppConfig.configBean.isDebug())
            Log.i(AppConfig.configBean.getAppTag(), cons);
    }

    /**
     * 调试信息打印类
     * 
     * @param tr
     *            异常
     */
    public static final void ERROR(Throwable tr) {
        // Uses the throwable's own message as the log text, with its stack trace attached.
        if (AppConfig.configBean.isDebug())
            Log.e(AppConfig.configBean.getAppTag(), tr.getMessage(), tr);
    }

    /**
     * 调试信息打印类
     * 
     * @param cons
     *            打印信息
     */
    public static final void ERROR(String cons) {
        if (AppConfig.configBean.isDebug())
            Log.e(AppConfig.configBean.getAppTag(), cons);
    }

    /**
     * 调试信息打印类
     * 
     * @param msg
     *            打印信息
     * @param tr
     *            异常
     */
    public static final void ERROR(String msg, Throwable tr) {
        // Like the single-argument variants, this prints nothing unless debug is on, and it fails
        // if configBean was never loaded.
        if (AppConfig.configBean.isDebug())
            Log.e(AppConfig.configBean.getAppTag(), msg, tr);
    }

}
