/*
 * Loads grouped data off the main thread and feeds it into a pull-to-refresh expandable list, with
 * the same flow as the grid task but with lists of Group<T,E>. onPreExecute shows the optional
 * loading dialog and prepares the list; doInBackground turns onDoInBackgroup's return or its three
 * exceptions into result codes 0 to 3 in a CommonTaskInfo. onPostExecute closes the dialog, then
 * ends the pull animation and calls an error hook, or passes the groups to
 * ViewUtil.onExpandableListDataComplete. Unlike the grid task, it tolerates a missing list view in
 * several places and calls onAfterRefresh only for a pull-down refresh.
 */
package com.beldeto.core.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.adapter.BaseExpandableListAdapter;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.bean.Group;
import com.beldeto.core.common.CommonTaskInfo;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshExpandableListView;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.ViewUtil;
import com.beldeto.core.view.LoadingDialog;

import java.util.List;

/**
 * 通用默认ExpandableListView下载异步任务
 * @param <T>
 * 注意：刷新和加载的model object在一个list里，如果遇到特殊情况，请覆盖onPostExecute方法
 */
public abstract class BaseExpandableListAsyncTask<T,E> extends AsyncTask<Object, Object, Object> {
	/**
	 * Loading对话框资源id
	 */
	protected int loadingresid;
	/**
	 * 对话框
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * 应用上下文对象
	 */
	protected Context context;

	/**
	 * PullToRefreshExpandableListView对象
	 */
	private PullToRefreshExpandableListView listView;
	/**
	 * 当前listview状态
	 */
	protected RefreshInfo listRefresh;
	/**
	 * 数据适配器
	 */
	private BaseExpandableListAdapter adapter;
	/**
	 * The host Activity's Application cast to BaseApplication, available to subclasses during
	 * loading.
	 */
	protected BaseApplication mApplication;
	/**
	 * A positive loadingResId enables the dialog; context must be an Activity because both
	 * constructors cast it.
	 */
	public BaseExpandableListAsyncTask(Context context,int loadingResId,PullToRefreshExpandableListView listView,RefreshInfo listRefresh,BaseExpandableListAdapter adapter){
		this.context=context;
		this.loadingresid=loadingResId;
		this.listView=listView;
		this.listRefresh=listRefresh;
		this.adapter=adapter;
		this.mApplication = (BaseApplication) ((Activity)context).getApplication();
	}

	/**
	 * Leaves loadingresid at 0, so no loading dialog appears.
	 */
	public BaseExpandableListAsyncTask(Context context,PullToRefreshExpandableListView listView,RefreshInfo listRefresh,BaseExpandableListAdapter adapter){
		this.context=context;
		this.listRefresh=listRefresh;
		this.adapter=adapter;
		this.listView=listView;
		this.mApplication = (BaseApplication) ((Activity)context).getApplication();
	}

	/**
	 * Built once on first use, so show and dismiss reach the same dialog.
	 */
	public LoadingDialog getLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog=new LoadingDialog(context, R.style.dialog,loadingresid);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	@Override
	protected void onPreExecute(){
		if(loadingresid>0)
			getLoadingDialog().show();
		// Only listRefresh is checked, so listView is passed to ViewUtil even when null.
		if(listRefresh!=null)
			ViewUtil.onPreLoadingExpandableListData(listRefresh, listView);
	}
	@Override
	protected CommonTaskInfo<List<Group<T,E>>> doInBackground(Object... params) {
		CommonTaskInfo<List<Group<T,E>>> info = new CommonTaskInfo<List<Group<T,E>>>();
		// Stays 0 only when onDoInBackgroup returns; after a caught exception the data is null.
		info.setResult(0);
		List<Group<T,E>> list=null;
		try {
			list = onDoInBackgroup();
		} catch (NetworkUnavailableException e) {
			LogUtil.ERROR(e);
			info.setResult(1);
		} catch (HttpApiException e) {
			LogUtil.ERROR(e);
			info.setResult(2);
		} catch (HttpParseException e) {
			LogUtil.ERROR(e);
			info.setResult(3);
		}
		info.setData(list);
		return info;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// Dismissal comes before the finishing check, so the dialog closes even when the Activity
		// is finishing.
		if(loadingresid>0)
			getLoadingDialog().dismiss();
		if(context instanceof Activity){
			if(((Activity)context).isFinishing())
				return ;
		}
		CommonTaskInfo<List<Group<T,E>>>  info=(CommonTaskInfo<List<Group<T,E>>>)result;
		// A timestamped stop needs listRefresh non-null with refresh true; otherwise an existing
		// listView stops without one, and with no listView only the hook runs.
		if(info.getResult()==1){
			if(listRefresh!=null && listView!=null && listRefresh.refresh){
				listView.onRefreshComplete(ItiYan_DateUtil.toDateAndTime(System.currentTimeMillis()/1000));
			}else if(listView!=null){
				listView.onRefreshComplete();
			}
			onNetworkUnavailable();
		}else if(info.getResult()==2){
			if(listRefresh!=null && listView!=null && listRefresh.refresh){
				listView.onRefreshComplete(ItiYan_DateUtil.toDateAndTime(System.currentTimeMillis()/1000));
			}else if(listView!=null){
				listView.onRefreshComplete();
			}

			onHttpRequestError();
		}else if(info.getResult()==3){
			if(listRefresh!=null && listView!=null && listRefresh.refresh){
				listView.onRefreshComplete(ItiYan_DateUtil.toDateAndTime(System.currentTimeMillis()/1000));
			}else if(listView!=null){
				listView.onRefreshComplete();
			}

			onParseError();
		}else{
			List<Group<T,E>> list=info.getData();
			// Success changes the view only with a RefreshInfo; listView is handed to ViewUtil as
			// it is, null or not.
			if(listRefresh!=null){
				if(listView!=null){
					ViewUtil.onExpandableListDataComplete(context, list, listRefresh, adapter, listView);
				}else{
					ViewUtil.onExpandableListDataComplete(context, list, listRefresh, adapter, listView);
				}
				// Unlike the grid task, the hook runs only after a pull-down refresh, not after
				// loading more.
				if(listRefresh.isRefresh())
					onAfterRefresh(list);
			}
		}
	}
	/**
	 * 处理AsyncTask的doInBackgroup里的逻辑，此方法会在线程中执行
	 * @return 返回查询结果通知列表activity更新
	 * @throws NetworkUnavailableException
	 * @throws HttpApiException
	 * @throws HttpParseException
	 */
	public abstract List<Group<T,E>> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException ;


	/**
	 * 刷新成功后会执行的方法，特殊情况继承重写
	 * @param list
	 */
	protected void onAfterRefresh(List<Group<T,E>> list){
	}
	protected void onDialogCancel(){

	}
	/**
	 * Default error reactions; override these to replace the toast.
	 */
	protected void onNetworkUnavailable(){
		ActivityUtil.showToast(context, R.string.text_network_unavailable);
	}
	protected void onHttpRequestError(){
		ActivityUtil.showToast(context, R.string.text_http_request_error);
	}
	protected void onParseError(){
		ActivityUtil.showToast(context, R.string.text_http_parse_error);
	}
}
