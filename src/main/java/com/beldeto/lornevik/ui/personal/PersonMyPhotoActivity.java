/*
 * Shows the user's uploaded pictures in a pull-to-refresh grid and lets them pick pictures for
 * deletion. The right-hand title text doubles as the mode flag. While it reads "编辑", tapping a
 * picture opens the album viewer at that position. One tap on it switches it to "删除", and from
 * then on taps toggle each picture's delete mark and add it to or remove it from Watcher. A
 * further tap confirms and starts DeleteMyPhotoTask with that selection. The
 * INTENT_DELETE_MYPHO_SUCCESS broadcast, and any refresh or load-more, reset the text to "编辑",
 * empty the selection and reload the grid.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.PictureGridAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.task.DeleteMyPhotoTask;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.personal.watchmodel.ISubject;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class PersonMyPhotoActivity extends BaseCommonActivityWithFragment
		implements ISubject{

	private TopTitleLayout topTitleLayout;
	private PullToRefreshGridView mPullRefreshGridView;
	private PictureGridAdapter adapter;
	private RefreshInfo refreshInfo=new RefreshInfo();
	private ZHApplication lapp=ZHApplication.getInstance();
	/**
	 * Photo type passed to the adapter and to refreshData and getMoreData; no code here assigns it
	 * anything but "2".
	 */
	private String type="2";
	//我的全部图片
	private ArrayList<String> mine_poto_List = new ArrayList<String>();
	//我要删除的图片实体
	private List<ImageWatcherInfo> Watcher = new ArrayList<ImageWatcherInfo>();
	//我的图片实体
	private List<ImageWatcherInfo> allpotoList=new ArrayList<ImageWatcherInfo>();
	/**
	 * 删除成功广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Leaves selection mode after a delete: the label goes back to "编辑", the adapter is
		// reattached to the grid, page one is requested and the selection is emptied. refreshData
		// already clears Watcher, so the last clear repeats it.
		@Override
		public void onReceive(Context context, Intent intent) {
					topTitleLayout.getRight_text().setText("编辑");
					mPullRefreshGridView.setAdapter(adapter);
					refreshData(type);
					Watcher.clear();
		}
	};

	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myphoto);
	
	}

	@Override
	protected void initView() {
		// Page size 10 for every photo request.
		refreshInfo.setAvgpage(10);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_picture);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("我的图片");
		// The right image button opens the upload screen; the right text, set up below, is the
		// edit and delete control.
		topTitleLayout.getRightButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonMyPhotoActivity.this,
								PhotoUpLoadActivity.class);
						startActivity(intent);
					}
				});
		topTitleLayout.getRight_text().setText("编辑");
		topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_text().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no loaded pictures neither mode can be entered. allpotoList is
						// replaced only by a non-empty result, so after one successful load it
						// stays non-empty even if a later load returns an empty list.
						if (allpotoList==null||allpotoList.size()<=0) {
							ActivityUtil.showToastView(
									PersonMyPhotoActivity.this, "您还没有上传过图片哦");
						} else {
							// The first tap switches to selection mode. A tap in selection mode
							// asks for confirmation only when at least one picture is marked;
							// otherwise it shows a hint and stays in that mode.
							if (topTitleLayout.getRight_text().getText()
									.equals("编辑")) {
								topTitleLayout.getRight_text().setText("删除");
							} else {
								if (Watcher!=null&&Watcher.size() > 0) {
									ActivityUtil.showConfrimDialog(
											PersonMyPhotoActivity.this,
											"确认删除",
											new DialogOnPositiveListener() {

												@Override
												public void onPositive(
														DialogInterface dialog) {
													// Runs only after the user confirms the dialog, with
													// the current selection.
													new DeleteMyPhotoTask(
															PersonMyPhotoActivity.this,
															Watcher).execute();

												}
											});

								} else {
									ActivityUtil.showToastView(
											PersonMyPhotoActivity.this,
											"请选择您要删除的图片");
								}

							}
						}

					}
				});
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pic_grid);
	
		adapter = new PictureGridAdapter(this,type);
		 
		mPullRefreshGridView.setAdapter(adapter);
		type="2";
		// A header pull reloads from the top and a footer pull loads more; both also leave
		// selection mode.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData(type);
			}

			@Override
			public void onFooterRefresh() {
				getMoreData(type);
			}
		});
		
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				
				// In browse mode the viewer gets the getImg values from the latest non-empty load,
				// with the tapped index as "pos".
				if (topTitleLayout.getRight_text().getText().equals("编辑")) {
					Intent intent = new Intent(PersonMyPhotoActivity.this,
							BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist", mine_poto_List);
					
					intent.putExtra("pos", position);
					startActivity(intent);
				}
				else {
					LogUtil.DEBUG("adapter.getItem(position).getImageViewdelete().getVisibility()"+((ImageWatcherInfo) adapter.getItem(position)).getImageViewdelete().getVisibility());
					LogUtil.DEBUG("adapter.getItem(position)"+adapter.getItem(position)+"****"+position);
					// In selection mode the visibility of the item's delete view is the selected
					// flag. Visible means selected, so a tap hides it and removes the item from
					// Watcher; otherwise the tap shows it and adds the item.
					if (((ImageWatcherInfo) adapter.getItem(position)).getImageViewdelete()
							.getVisibility() == View.VISIBLE) {

						((ImageWatcherInfo) adapter.getItem(position)).getImageViewdelete()
								.setVisibility(View.INVISIBLE);
						removeImgae((ImageWatcherInfo) adapter.getItem(position));
					} else {
						((ImageWatcherInfo) adapter.getItem(position)).getImageViewdelete()
								.setVisibility(View.VISIBLE);
						addImage((ImageWatcherInfo) adapter.getItem(position));
					}

				}
				
			}
		});	
	}
	private void refreshData(String type) {
		topTitleLayout.getRight_text().setText("编辑");
		refreshInfo.refresh = true;
		// Any reload drops selection mode and the pending selection, since the items it refers to
		// are about to be replaced.
		Watcher.clear();
		new getPhotoList(this, mPullRefreshGridView, refreshInfo, adapter, type)
				.execute();
	}

	private void getMoreData(String type) {
		topTitleLayout.getRight_text().setText("编辑");
		refreshInfo.refresh = false;
		Watcher.clear();
		new getPhotoList(this, mPullRefreshGridView, refreshInfo, adapter, type).execute();

	}
	
	@Override
	protected void initData() {
		// Registered here and unregistered in onDestroy; page one is requested straight after.
		registerReceiver(receiver, new IntentFilter(
				ActionCode.INTENT_DELETE_MYPHO_SUCCESS));
		refreshData(type); 
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class getPhotoList extends 
			BaseGridAsyncTask<ImageWatcherInfo> {

		private String type;

		public getPhotoList(Context context,
				PullToRefreshGridView listView,
				RefreshInfo listRefresh,
				BaseListAdapter adapterInfo, String str) {
			super(context, listView, listRefresh, adapterInfo);
			this.type = str;
		}
		@Override
		protected void onAfterRefresh(List<ImageWatcherInfo> potoList) {
			if (potoList!=null) {
				if (potoList.size()>0) {
					// A non-empty result replaces allpotoList, the adapter contents and
					// mine_poto_List together, keeping grid positions and viewer indexes aligned:
					// for example, 3 pictures give adapter positions 0 to 2 and mine_poto_List
					// entries 0 to 2 in the same order. An empty result only clears the adapter,
					// and a null result changes nothing.
					allpotoList=potoList;
					adapter.clear();
					adapter.addAll(potoList);
					mine_poto_List.clear();
					for (int i = 0; i < potoList.size(); i++) {
						mine_poto_List.add(potoList.get(i).getImg());
					}
					adapter.notifyDataSetChanged();
				}else {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				
			}


			super.onAfterRefresh(potoList);

		}

		@Override
		public List<ImageWatcherInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Always sends "" and "2" with the page size and page from the activity's refreshInfo;
			// the task's own type field is not used here.
			return   ((HttpApi)lapp.getApi()).getMyPhtoList("", "2", refreshInfo.getAvgpage(), refreshInfo.page);
		}
	}

	@Override
	public void addImage(ImageWatcherInfo watch) {
		// Called by the grid's tap toggle when a picture is marked, so each mark adds the item
		// once.
		Watcher.add(watch);
	}

	@Override
	public void removeImgae(ImageWatcherInfo watch) {
		// List.remove drops the first element equal to watch, undoing the matching addImage.
		Watcher.remove(watch);

	}

	@Override
	public void upDateImage() {
		// Redraws the marks: every loaded picture's delete view is hidden first, then each item
		// still in Watcher is asked to show itself again through updateShow.
		for (int j = 0; j < allpotoList.size(); j++) {
			allpotoList.get(j).getImageViewdelete().setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < Watcher.size(); i++) {
			Watcher.get(i).updateShow(Watcher.get(i));
		}
	}
}
