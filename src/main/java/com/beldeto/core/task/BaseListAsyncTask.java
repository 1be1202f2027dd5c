/*
 * Runs a list data load on a background thread and shows the outcome either in a pull-to-refresh
 * list or in a plain ListView with a footer view. onPreExecute shows an optional loading dialog
 * and lets ViewUtil prepare whichever list is set. doInBackground calls onDoInBackgroup, maps its
 * three checked exceptions to result codes and, when a non-refresh load fails, steps
 * listRefresh.page back by one. onPostExecute closes the dialog, then ends any refresh animation
 * and calls an error hook, or passes the data to ViewUtil and, for refreshes, to onAfterRefresh.
 */
package com.beldeto.core.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.beldeto.core.R;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.common.CommonTaskInfo;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.ListFooterView;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.ViewUtil;
import com.beldeto.core.view.LoadingDialog;

import java.util.List;

public abstract class BaseListAsyncTask<T> extends AsyncTask<Object, Object, Object> {
	protected Context context;
	protected BaseApplication mApplication;
	protected LoadingDialog loadingDialog;
	/**
	 * A value above zero turns the loading dialog on; constructors without this argument leave it
	 * at 0.
	 */
	protected int loadingresid;
	private PullToRefreshListView pullListView;
	/**
	 * Set only by the ListView-and-footer constructor; ViewUtil receives these two whenever
	 * pullListView is null.
	 */
	private ListView listView;
	private ListFooterView footerView;
	protected RefreshInfo listRefresh;
	private BaseListAdapter adapter;

	public BaseListAsyncTask(Context context, int loadingresid, PullToRefreshListView pullListView, RefreshInfo listRefresh, BaseListAdapter adapter) {
		this.context = context;
		this.loadingresid = loadingresid;
		this.pullListView = pullListView;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		// Casting to Activity means every constructor needs an Activity context whose application
		// is a BaseApplication.
		this.mApplication = (BaseApplication) ((Activity) context).getApplication();
	}

	public BaseListAsyncTask(Context context, PullToRefreshListView pullListView, RefreshInfo listRefresh, BaseListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		this.pullListView = pullListView;
		this.mApplication = (BaseApplication) ((Activity) context).getApplication();

	}

	/**
	 * pullListView stays null here, so every ViewUtil call goes to the ListView and footer
	 * overloads.
	 */
	public BaseListAsyncTask(Context context, ListView listView, ListFooterView footerView, RefreshInfo listRefresh, BaseListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.footerView = footerView;
		this.adapter = adapter;
		this.listView = listView;
		this.mApplication = (BaseApplication) ((Activity) context).getApplication();
	}

	/**
	 * With no paging state the task prepares no list and applies no data; only the dialog, the
	 * hooks and onDoInBackgroup remain.
	 */
	public BaseListAsyncTask(Context context) {
		this.context = context;
		this.mApplication = (BaseApplication) ((Activity) context).getApplication();
	}

	/**
	 * Built once on first use with the current loadingresid and reused afterwards.
	 */
	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.dialog, loadingresid);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	@Override
	protected void onPreExecute() {

		if (loadingresid > 0) {
			getLoadingDialog().show();
		}
		// pullListView takes priority; when it is null the ListView and footer overload runs with
		// whatever listView and footerView hold.
		if (listRefresh != null) {
			if (pullListView != null) {
				ViewUtil.onPreLoadingListData(listRefresh, pullListView, adapter);
			} else {
				ViewUtil.onPreLoadingListData(listRefresh,listView,footerView);
			}
		}

	}

	@Override
	protected CommonTaskInfo<List<T>> doInBackground(Object... params) {

		CommonTaskInfo<List<T>> info = new CommonTaskInfo<List<T>>();
		// 0 means success; 1, 2 and 3 stand for network unavailable, HTTP error and parse error.
		info.setResult(0);
		List<T> data = null;
		// Set when one of the three checked exceptions was caught; it decides whether
		// pageDecrement rolls the page back.
		boolean catchE = false;
		try {
			data = onDoInBackgroup();
		} catch (NetworkUnavailableException e) {
			AppConfig.ERROR(e);
			catchE = true;
			info.setResult(1);
		} catch (HttpApiException e) {
			AppConfig.ERROR(e);
			catchE = true;
			info.setResult(2);
		} catch (HttpParseException e) {
			AppConfig.ERROR(e);
			catchE = true;
			info.setResult(3);
		}

		// Runs on the background thread, so listRefresh.page changes before onPostExecute sees the
		// result.
		pageDecrement(catchE);

		info.setData(data);
		return info;
	}

	/**
	 * Only failed non-refresh loads are rolled back: page 3 failing with listRefresh.refresh false
	 * leaves page at 2, while refresh loads and successes keep their page.
	 */
	private void pageDecrement(boolean catchE) {
		if (catchE && listRefresh != null && !listRefresh.refresh) {
			listRefresh.page--;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {

		// Dismissing before the finishing check closes the dialog even when the rest is skipped.
		if (loadingresid > 0) {
			getLoadingDialog().dismiss();
		}

		// A finishing activity gets no view updates, hooks or toasts.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}

		CommonTaskInfo<List<T>> info = (CommonTaskInfo<List<T>>) result;

		if (info.getResult() == 1)// 网络不可用
		{
			// Only the pull-to-refresh list has an animation to end; with refresh set, the label
			// is the current time in seconds, otherwise no label is shown.
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(DateUtil.toDateAndTime(System.currentTimeMillis() / 1000));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}

			onNetworkUnavailable();

		} else if (info.getResult() == 2)// HTTP连接错误
		{
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(DateUtil.toDateAndTime(System.currentTimeMillis() / 1000));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}

			onHttpRequestError();

		} else if (info.getResult() == 3) {
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(DateUtil.toDateAndTime(System.currentTimeMillis() / 1000));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}

			onParseError();

		} else {
			// Success path; data may be null if onDoInBackgroup returned null.
			List<T> data = info.getData();

			if (listRefresh != null) {
				if (pullListView != null) {
					// The same pullListView-first choice as in onPreExecute, so one load is
					// prepared and completed on the same view.
					ViewUtil.onListDataComplete(context, data, listRefresh, adapter, pullListView);
				} else {
					ViewUtil.onListDataComplete(context, data, listRefresh, adapter, listView, footerView);
				}
				// onAfterRefresh runs only for refresh loads, after ViewUtil has applied the data.
				if (listRefresh.isRefresh()) {
					onAfterRefresh(data);
				}
			}
		}
	}

	protected void onAfterRefresh(List<T> data) {

	}

	protected void onDialogCancel() {

	}

	protected void onNetworkUnavailable() {
		ActivityUtil.showToast(context, R.string.text_network_unavailable);
	}

	protected void onHttpRequestError() {
		ActivityUtil.showToast(context, R.string.text_http_request_error);
	}

	protected void onParseError() {
		ActivityUtil.showToast(context, R.string.text_http_parse_error);
	}

	/**
	 * Runs on the background thread; each declared exception maps to one result code and, for
	 * non-refresh loads, to a page rollback.
	 */
	public abstract List<T> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException;

}
