/*
 * Shows the user's uploaded photos in a pull-to-refresh grid and lets them delete selected ones.
 * initData starts the first load, and every header or footer pull starts a getPhotoList task. That
 * task's result replaces the adapter contents and refills the static mine_poto_List with each
 * item's image string. The right title text toggles check mode on the adapter; a second tap with
 * items checked asks for confirmation and runs DeleteMyPhotoTask, which reloads the grid when the
 * server answers "0". The right image button opens PhotoUpLoadActivity.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.PictureGridUpLoadAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的图片列表
 * 
 * 
 */
public class PersonMyUpLoadPhotoActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	private PullToRefreshGridView mPullRefreshGridView;
	private PictureGridUpLoadAdapter adapter;
	/**
	 * Paging state shared with the grid task: refresh tells a header pull from a footer pull, and
	 * page and avgpage feed the list request.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();
	/**
	 * Replaced only when a non-empty result arrives; its size decides whether deletion is offered.
	 */
	private List<ImageWatcherInfo> allpotoList = new ArrayList<ImageWatcherInfo>();// 存储所有的数据


	private String type = "2";
	/**
	 * Public and static, so the image strings of the last non-empty result can be read through the
	 * class; it is cleared and refilled on each such result.
	 */
	public static List<String> mine_poto_List = new ArrayList<String>();
	/**
	 * True while the grid shows check boxes; it decides what the next tap on the right text does.
	 */
	private boolean isEdit = false;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myphoto);
	}
  public static List<String> getMine_poto_List() {
		return mine_poto_List;
	}
  public static void setMine_poto_List(List<String> mine_poto_List) {
		PersonMyUpLoadPhotoActivity.mine_poto_List = mine_poto_List;
	}
	@Override
	protected void initView() {
		// Ten items per page, passed as the page size of each list request.
		refreshInfo.setAvgpage(10);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_picture);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("我的图片");
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(
								PersonMyUpLoadPhotoActivity.this,PhotoUpLoadActivity.class);
						startActivity(intent);
					}
				});

		topTitleLayout.getRight_text().setText("编辑");
		topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first tap only switches the grid into check mode and relabels the
						// text; nothing is removed yet.
						if (!isEdit) {
							isEdit = true;
							topTitleLayout.getRight_text().setText("删除");
							adapter.setShowCheck(true);
							adapter.notifyDataSetChanged();
						} else {
							// With nothing checked, the second tap leaves check mode instead of
							// deleting, and the label goes back to edit.
							if (adapter.getEvent_checkedList().size() > 0) {
								if (allpotoList.size() > 0) {
									ActivityUtil.showConfrimDialog(PersonMyUpLoadPhotoActivity.this, "确认删除", new DialogOnPositiveListener() {
										@Override
										public void onPositive(DialogInterface dialog) {
											// The adapter joins the checked items into a single id
											// string, which the task sends in one request.
											new DeleteMyPhotoTask(PersonMyUpLoadPhotoActivity.this, adapter.getEventIdString()).execute();
										}
									});
								} else {
									ActivityUtil.showToastView(PersonMyUpLoadPhotoActivity.this, "您还没有上传过图片哦");
								}
							} else {
								topTitleLayout.getRight_text().setText("编辑");
								adapter.setShowCheck(false);
								adapter.notifyDataSetChanged();
								isEdit = false;
							}
						}
					}
				});


		mPullRefreshGridView = (PullToRefreshGridView) this
				.findViewById(R.id.pic_grid);
		adapter = new PictureGridUpLoadAdapter(this);
		mPullRefreshGridView.setAdapter(adapter);
		// 标识 所有
		type = "2";
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onHeaderRefresh() {
						refreshData(type);
					}

					@Override
					public void onFooterRefresh() {
						getMoreData(type);
					}
				});

	}

	private void refreshData(String type) {
		// A header pull marks the next load as a refresh before the task runs.
		refreshInfo.refresh = true;

		new getPhotoList(this, mPullRefreshGridView, refreshInfo, adapter)
				.execute();
	}

	private void getMoreData(String type) {
		// A footer pull clears the refresh flag, so the shared info describes a load-more.
		refreshInfo.refresh = false;

		new getPhotoList(this, mPullRefreshGridView, refreshInfo, adapter)
				.execute();
	}

	@Override
	protected void initData() {
		refreshData(type);
	}

	//我的图片删除功能
	public class DeleteMyPhotoTask extends CommonAsyncTask<String> {
		private String id;
		public DeleteMyPhotoTask(Context context, String id) {
			super(context);
			this.id = id;
		}
		@Override
		public void onAfterDoInBackgroup(String r) {
			// Only the exact reply "0" counts as success; null or any other string shows the
			// failure toast and leaves the grid as it is.
			if (r != null&&r.equals("0")) {
				// 删除成功后刷新页面
				ActivityUtil.showToastView(context, "删除成功");
				refreshData(type);
			}else{
				ActivityUtil.showToastView(context, "删除失败");
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Runs on the background side of the task, and the returned string is handed to
			// onAfterDoInBackgroup.
			return ((ZHApplication)ZHApplication.getInstance()).getApi()
					.deleteMyPhoto(id);
		}
	}


	private class getPhotoList extends BaseGridAsyncTask<ImageWatcherInfo> {
		public getPhotoList(Context context, PullToRefreshGridView listView,
				RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<ImageWatcherInfo> potoList) {
			// A null result leaves the grid untouched and an empty list clears it. A non-empty
			// list replaces everything shown: a page of 3 items leaves exactly 3 cells and 3
			// entries in mine_poto_List.
			if (potoList != null) {
				if (potoList.size() > 0) {
					allpotoList = potoList;
					mine_poto_List.clear();
					adapter.clear();
					adapter.addAll(potoList);
					for (int i = 0; i < potoList.size(); i++) {
						mine_poto_List.add(potoList.get(i).getImg());
					}
					// Fresh data always comes back with the check boxes hidden.
					adapter.setShowCheck(false);
					adapter.notifyDataSetChanged();
				}else{
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
			// Called in every case, so the base task can finish its own refresh handling with the
			// same list.
			super.onAfterRefresh(potoList);
		}

		@Override
		public List<ImageWatcherInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// 上传图片列表
			return ((HttpApi) lapp.getApi()).getMyPhtoList("", "2",
					refreshInfo.getAvgpage(),refreshInfo.page);
		}
	}

}
