/*
 * Runs one background call that yields a single value of type V and reports it on the UI thread.
 * onPreExecute shows an optional loading dialog, and doInBackground calls onDoInBackgroup and maps
 * its three checked exceptions to result codes 1 to 3. onPostExecute dismisses the dialog, then
 * calls the matching error hook or passes the data to onAfterDoInBackgroup. Unlike the list tasks,
 * it also accepts the application itself as context, and its dialog reports cancellation to
 * onDialogCancel.
 */
package com.beldeto.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.common.CommonTaskInfo;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.view.LoadingDialog;

public abstract class CommonAsyncTask<V> extends AsyncTask<Object, Object, Object> {
	protected Context context;
	protected BaseApplication mApplication;
	protected LoadingDialog loadingDialog;
	protected int loadingresid;

	/**
	 * If context is not an Activity, the cast fails and context itself is taken as the
	 * BaseApplication; a context that is neither still throws ClassCastException.
	 */
	public CommonAsyncTask(Context context) {
		this.context = context;
		try {
			this.mApplication = (BaseApplication) ((Activity) context).getApplication();
		} catch (ClassCastException e) {
			this.mApplication = (BaseApplication) context;
		}
	}

	public CommonAsyncTask(Context context, int resid) {
		this.context = context;
		this.loadingresid = resid;
		try {
			this.mApplication = (BaseApplication) ((Activity) context).getApplication();
		} catch (ClassCastException e) {
			this.mApplication = (BaseApplication) context;
		}
	}

	/**
	 * Built once on first use; cancelling the dialog calls onDialogCancel but does not cancel this
	 * task.
	 */
	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.dialog, loadingresid);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onDialogCancel();
				}
			});
		}
		return loadingDialog;
	}

	/**
	 * A dialog set here replaces the lazily built one and gets no cancel listener from this class.
	 */
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	public int getLoadingresid() {
		return loadingresid;
	}

	/**
	 * Takes effect only when set before execute, since both showing and dismissing check it; the
	 * text of an already built dialog stays unchanged.
	 */
	public void setLoadingresid(int loadingresid) {
		this.loadingresid = loadingresid;
	}

	@Override
	protected void onPreExecute() {
		if (loadingresid > 0 && getLoadingDialog() != null) {
			getLoadingDialog().show();
		}
	}

	@Override
	protected CommonTaskInfo<V> doInBackground(Object... params) {

		CommonTaskInfo<V> info = new CommonTaskInfo<V>();
		// 0 means success; 1, 2 and 3 stand for network unavailable, HTTP error and parse error.
		info.setResult(0);
		V data = null;
		try {
			data = onDoInBackgroup();
		} catch (NetworkUnavailableException e) {
			AppConfig.ERROR(e);
			info.setResult(1);
		} catch (HttpApiException e) {
			AppConfig.ERROR(e);
			info.setResult(2);
		} catch (HttpParseException e) {
			AppConfig.ERROR(e);
			info.setResult(3);
		}
		info.setData(data);
		return info;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {

		// Dismissing before the finishing check closes the dialog even when the hooks are skipped.
		if (loadingresid > 0 ) {
			getLoadingDialog().dismiss();
		}

		// A finishing activity gets no hook and no toast; an application context always continues.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}

		CommonTaskInfo<V> info = (CommonTaskInfo<V>) result;

		if (info.getResult() == 1)// 网络不可用
		{
			onNetworkUnavailable();

		} else if (info.getResult() == 2)// HTTP连接错误
		{
			onHttpRequestError();

		} else if (info.getResult() == 3) {
			onParseError();

		} else {

			// Success path; data is whatever onDoInBackgroup returned, possibly null.
			onAfterDoInBackgroup(info.getData());
		}
	}

	protected void onDialogCancel() {

	}

	/**
	 * Default error hooks show a toast using the toast layout; subclasses may override them.
	 */
	protected void onNetworkUnavailable() {
		ActivityUtil.showToastView(context, R.string.text_network_unavailable, R.layout.toast);
	}

	protected void onHttpRequestError() {
		ActivityUtil.showToastView(context, R.string.text_http_request_error, R.layout.toast);
	}

	protected void onParseError() {
		ActivityUtil.showToastView(context, R.string.text_http_parse_error, R.layout.toast);
	}

	/**
	 * Called on the UI thread only after a successful load.
	 */
	public abstract void onAfterDoInBackgroup(V data);

	/**
	 * Runs on the background thread, so it must not touch views; each declared exception maps to
	 * one result code.
	 */
	public abstract V onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException;

}
