/*
 * Decides whether the server offers a newer build than the installed package, and then shows
 * either an update prompt or an "already latest" notice. Each public check goes through
 * needUpdate, which calls getVerInfo. getVerInfo reads the installed version from PackageManager
 * and the server version through the application's API adapter. Both results are cached in the
 * currVersion and newVersion fields. showUpdateDialog, notNewVersionShow and getNewVersion read
 * those fields, so a check must have run before any of them is called.
 */
package com.beldeto.core.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.bean.VersionInfo;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpAPIAdapter;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.view.Assign_UpDateDialog;
import com.beldeto.core.view.LoadingDialog;

/**
 * 版本升级帮助类
 * 
 * 
 */

public class VersionUpgradeHelper {

    private static VersionUpgradeHelper VersionUpgradeHelper = null;

    public static interface VersionUpgradeListener {

        public void onPreGetVersion();

        public void onGetedVersion();

    }

    public Context context = null;
    private BaseApplication<HttpAPIAdapter> mApplication;
    protected LoadingDialog tloadingDialog;

    /**
     * The application context must be a BaseApplication, or the cast fails here. The plain context
     * is kept for resources, dialogs and, in the forced-update path, finishing the Activity.
     */
    public VersionUpgradeHelper(Context context) {
        this.context = context;
        this.mApplication = (BaseApplication<HttpAPIAdapter>) context
                .getApplicationContext();
    }

    private static boolean isCannel = false;

    private void initData() {

        isCannel = false;

    }

    /**
     * A manual check. With no network it only shows a toast. Otherwise it always gives feedback:
     * the update prompt if a newer build exists, or the up-to-date notice if not.
     */
    public void checkAndUpdateByHand() {
        if (AppUtil.isNetConnect(context)) {
            if (needUpdate()) {
                showUpdateDialog();
            } else {
                // 通知用户当前是最新版本
                notNewVersionShow();
            }
        } else {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void checkAndUpdateByHand(VersionUpgradeListener versionUpListener) {
        if (AppUtil.isNetConnect(context)) {
            // The result is stored before onGetedVersion runs, so the two callbacks bracket only
            // the version lookup and fire before any dialog appears. The listener must be non-null
            // when the device is online.
            versionUpListener.onPreGetVersion();
            boolean mboolean = needUpdate();
            versionUpListener.onGetedVersion();
            if (mboolean) {
                showUpdateDialog();
            } else {
                // 通知用户当前是最新版本
                notNewVersionShow();
            }
        } else {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * An automatic check that stays silent when offline or already current; it only prompts when a
     * newer build exists.
     */
    public void checkAndUpdateByAuto() {
        if (AppUtil.isNetConnect(context)) {
            if (needUpdate()) {
                showUpdateDialog();
            }
        }
    }

    public void getVerInfo() {

        // Refreshes both cached fields on every check, so older results are replaced even when the
        // server lookup now fails.
        currVersion = getCurrentVersion();
        newVersion = getServerVerCode();

    }

    /**
     * 获得服务端最新版本信息
     * 
     * @return
     */
    private VersionInfo getServerVerCode() {

        VersionInfo version = null;

        // Any exception from the API call is logged and turned into a null result. needUpdate
        // treats a null result as "no update".
        try {

            version = mApplication.getApi().getAppNewVersion();

        } catch (Exception ex) {
            LogUtil.ERROR(ex.getMessage());
        }
        return version;
    }

    private VersionInfo currVersion;
    private VersionInfo newVersion;

    /**
     * 检查是否有新版本
     * 
     * @return
     */
    public boolean needUpdate() {
        // 获取当前版本和最新版本信息
        getVerInfo();
        // A failed or empty server lookup counts as no update, so callers show the up-to-date
        // notice instead of a prompt.
        if (newVersion == null) {
            return false;
        }
        // Only integer version codes are compared; names are ignored. Server 12 against installed
        // 11 gives true, and 11 or lower gives false.
        if (newVersion.getVersionCode() > currVersion.getVersionCode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whatever the last check stored; this is null before any check or after a failed
     * lookup.
     */
    public VersionInfo getNewVersion() {
        return newVersion;
    }

    /**
     * 提示当前已是最新版本的对话框
     */
    private AlertDialog alertDialog;

    /**
     * Builds the message as the "current version" label, the installed version name, a newline and
     * the "is newest" text. It therefore needs currVersion from a prior check.
     */
    public void notNewVersionShow() {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getResources().getString(R.string.version_current));
        sb.append(currVersion.versionName);
        sb.append("\n"
                + context.getResources().getString(
                        R.string.version_current_is_newset));
        // While alertDialog is non-null, a further call shows nothing. The OK handler sets the
        // field back to null, so the next call can build a fresh dialog.
        if (alertDialog == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context)
                    .setTitle(R.string.version_update_title)
                    .setMessage(sb.toString())
                    .setPositiveButton(R.string.dialog_button_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                    alertDialog = null;
                                }
                            });
            alertDialog = alert.create();
            alertDialog.show();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * 显示更新版本提示窗口
     */
    public void showUpdateDialog() {
        // Both strings are formatted with the new version name, so this must only run after
        // needUpdate returned true; otherwise newVersion is null.
        String newverStr = context.getResources().getString(
                R.string.version_update_newver, newVersion.versionName);
        final String version_downloading = context.getResources().getString(
                R.string.version_downloading, newVersion.versionName);
        // The download target is the app's temp directory, which is created if missing and
        // returned without a trailing slash, plus "/" and the file name taken from the APK URL.
        final String installapkfile = AppConfig.getAppTmpSDPath()
                + "/"
                + FileUtil.getFileNameFromUrl(newVersion.apkFileUrl);
        Assign_UpDateDialog.showUpdateDialog(context, newverStr,
                newVersion.getUpdateDesc(), "立即尝鲜", "残忍拒绝",
                new ConfirmDialogListener() {
                    // Confirming starts the download into installapkfile first, then closes the
                    // prompt.
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // 开始下载新版本
                        Downloadhelper dm = new Downloadhelper(context, true);
                        // /内部文件下载
                        dm.downLoadFile(version_downloading,
                                newVersion.getApkFileUrl(), installapkfile);
                        dialog.cancel();
                    }

                    // Declining a forced update, flagged "1", closes the prompt and finishes the
                    // host, so the context must be an Activity. A non-forced update just closes
                    // the prompt.
                    @Override
                    public void onNegative(DialogInterface dialog) {
                        // 为版本强制升级
                        if (newVersion.isFourced().equals("1")) {
                            dialog.cancel();
                            ((Activity) context).finish();
                        } else {
                            dialog.cancel();
                        }
                    }
                });
    }

    /**
     * 获取应用当前版本
     * 
     * @return
     */
    public VersionInfo getCurrentVersion() {
        // Builds a VersionInfo from this package's versionCode and versionName. If PackageManager
        // cannot find the package, it logs the error and returns null.
        VersionInfo mVersionInfo = null;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            mVersionInfo = new VersionInfo();
            mVersionInfo.versionCode = packageInfo.versionCode;
            mVersionInfo.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mVersionInfo;
    }
}
