/*
 * Asks the server for update info in the background and compares its version code with the
 * installed one. When the server's is higher, it shows a dialog with the change description.
 * Confirming starts downloading the APK into the app's temp SD path. Declining closes the dialog,
 * and when the forced flag is "1" it also finishes the host Activity.
 */
package com.beldeto.lornevik.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.beldeto.core.download.Downloadhelper;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.FileUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.UpdateInfo;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.util.ToolsUtil;
import com.lornevik.zhhh.R;

public class getUpdateTask extends CommonAsyncTask<UpdateInfo> {
	/**
	 * Application singleton, captured when the task is constructed.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	public getUpdateTask(Context ctx) {
		super(ctx);
	}

	@Override
	public void onAfterDoInBackgroup(final UpdateInfo result) {
		if (result != null) {
			
			// For example, server 12 against installed 11 shows the dialog; an equal or lower code
			// does nothing.
			if (result.getVersionCode() > ToolsUtil.getVersionCode(context)) {
				String newverStr = context.getResources().getString(
						R.string.version_update_newver, result.versionName);
				final String version_downloading = context.getResources()
						.getString(R.string.version_downloading,
								result.versionName);
				// The file name is taken from the APK URL, and the value is final so that the
				// dialog listener can capture it.
				final String installapkfile = AppConfig.getAppTmpSDPath() + "/"+ FileUtil.getFileNameFromUrl(result.apkFileUrl);
				DialogUtil.showUpdateDialog(context, newverStr,
						result.getModifyDesc(), "立即尝鲜", "残忍拒绝",
						new ConfirmDialogListener() {							
							@Override
							public void onPositive(DialogInterface dialog) {
								Downloadhelper dm = new Downloadhelper(context, true);
								dm.downLoadFile(version_downloading,result.getApkFileUrl(), installapkfile);
								dialog.cancel();
							}							
							@Override
							public void onNegative(DialogInterface dialog) {
								// Only "1" forces the exit; any other value just closes the
								// dialog. The cast below requires the context to be an Activity.
								if(result.isFourced().equals("1")){
									dialog.cancel();
									((Activity) context).finish();
								}else{
									dialog.cancel();  
								}
							}
						});
			}
		}

	}

	@Override
	public UpdateInfo onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {
		return zhAPP.getApi().getUpdateAPPTask();
	}

}
