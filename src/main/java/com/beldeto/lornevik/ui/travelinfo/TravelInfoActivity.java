/*
 * Shows three pull-to-refresh lists in one screen, one visible at a time. A radio group switches
 * between them, moves an underline marker to the chosen tab and reloads that list. Each list has
 * its own adapter and its own BaseListAsyncTask subclass, which fetches a page through
 * HttpApi.getActivityNews and then replaces the adapter contents; the three requests differ only
 * in the second argument. A header pull sets a RefreshInfo refresh flag to true and a footer pull
 * sets it to false, each just before starting a new task. The play and local lists share
 * refreshInfo, while the news list uses mRefresh.
 */
package com.beldeto.lornevik.ui.travelinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.LocalActivityAdapter;
import com.beldeto.lornevik.adapter.PlayListAdapter;
import com.beldeto.lornevik.adapter.TravelNewsAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * @desc 旅游资讯
 */
@SuppressWarnings("deprecation")
public class TravelInfoActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	private RadioGroup travelGroup;
	private TextView pic_line_one, pic_line_two, pic_line_three;
	/**
	 * Paging state shared by the local-activity list and the play list: both tasks read its page
	 * and average-page values, and the refresh methods of both tabs set its refresh flag.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private PullToRefreshListView newslistView, local_acitiviy, play_activity;
	private LocalActivityAdapter localActivityAdapter;
	/**
	 * Separate paging state used only by the news list and its task.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_travel_info);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_travel_info);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("活动资讯");

		travelGroup = (RadioGroup) findViewById(R.id.travel_info_group);
		pic_line_one = (TextView) findViewById(R.id.pic_line_one);

		pic_line_two = (TextView) findViewById(R.id.pic_line_two);
		// Only the first tab's underline starts visible, matching the play list shown at the end
		// of this method.
		pic_line_two.setVisibility(View.INVISIBLE);

		pic_line_three = (TextView) findViewById(R.id.pic_line_three);
		pic_line_three.setVisibility(View.INVISIBLE);

		newslistView = (PullToRefreshListView) findViewById(R.id.travelInfoList);
		// Built before any listener below is attached, because the news click and refresh
		// callbacks read this field.
		travelNewsAdapter = new TravelNewsAdapter(this);
		newslistView.setAdapter(travelNewsAdapter);

		newslistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Copies five fields of the tapped item into extras whose keys
						// TravelInfoDetailsActivity reads back in its initData.
						Intent intent = new Intent(TravelInfoActivity.this,TravelInfoDetailsActivity.class);
						intent.putExtra("ActivityId", travelNewsAdapter.getItem(position).getActivityId());
						intent.putExtra("title", travelNewsAdapter.getItem(position).getActivityName());
						intent.putExtra("dec", travelNewsAdapter.getItem(position).getActivityDesc());
						intent.putExtra("date", travelNewsAdapter.getItem(position).getCreateDate());
						intent.putExtra("from", travelNewsAdapter.getItem(position).getActivitySource());
						startActivity(intent);
					}
				});

		// A header pull reloads through refreshNewsData and a footer pull asks for more through
		// getNewsMore; both go through mRefresh.
		newslistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshNewsData();
			}

			@Override
			public void onFooterRefresh() {
				getNewsMore();
			}
		});

		local_acitiviy = (PullToRefreshListView) findViewById(R.id.local_acitiviy);
		localActivityAdapter = new LocalActivityAdapter(this);
		local_acitiviy.setAdapter(localActivityAdapter);

		local_acitiviy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TravelInfoActivity.this,
						TravelInfoDetailsActivity.class);
				// Same five extras as the news list, taken from the local-activity adapter.
				intent.putExtra("ActivityId", localActivityAdapter.getItem(position).getActivityId());
				intent.putExtra("title", localActivityAdapter.getItem(position).getActivityName());
				intent.putExtra("dec", localActivityAdapter.getItem(position).getActivityDesc());
				intent.putExtra("date", localActivityAdapter.getItem(position).getCreateDate());
				intent.putExtra("from", localActivityAdapter.getItem(position).getActivitySource());
				startActivity(intent);
			}

		});

		local_acitiviy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshActivityData();
			}

			@Override
			public void onFooterRefresh() {
				getActivityMore();
			}
		});
		
		play_activity = (PullToRefreshListView) findViewById(R.id.play_activity);
		playListAdapter = new PlayListAdapter(this);
		play_activity.setAdapter(playListAdapter);
		
		play_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Play items open ShowDetailsActivity instead, and also pass the address, activity
				// date, join type and a second copy of the description under intro.
				Intent intent = new Intent(TravelInfoActivity.this,ShowDetailsActivity.class);
				intent.putExtra("ActivityId", playListAdapter.getItem(position).getActivityId());
				intent.putExtra("title", playListAdapter.getItem(position).getActivityName());
				intent.putExtra("dec", playListAdapter.getItem(position).getActivityDesc());
				intent.putExtra("date", playListAdapter.getItem(position).getCreateDate());
				intent.putExtra("from", playListAdapter.getItem(position).getActivitySource());
				intent.putExtra("add", playListAdapter.getItem(position).getActivityAddress());
				intent.putExtra("time", playListAdapter.getItem(position).getActivityDate());
				intent.putExtra("join", playListAdapter.getItem(position).getJoinType());
				intent.putExtra("intro", playListAdapter.getItem(position).getActivityDesc());
				// Only the first image is sent, and the pic extra is left out entirely when the
				// list is empty, so the receiver must cope with it being absent.
				if (!playListAdapter.getItem(position).getImgList().isEmpty()) {
					intent.putExtra("pic", playListAdapter.getItem(position).getImgList().get(0));
				}
				startActivity(intent);
			}
			
		});
		
		play_activity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshPlayActivityData();
			}

			@Override
			public void onFooterRefresh() {
				getPlayActivityMore();
			}
		});

		// Starts in the same state the travel_info_local branch sets: play list visible, the other
		// two gone, and its first page requested.
		local_acitiviy.setVisibility(View.GONE);
		newslistView.setVisibility(View.GONE);
		play_activity.setVisibility(View.VISIBLE);
		refreshPlayActivityData();
	}
	
	/* 获取本地活动*/
	private void refreshActivityData() {
		// The flag is set before the task is built because the task receives this same RefreshInfo
		// object.
		refreshInfo.refresh = true;
		new GetLocalActivityListTask(this, local_acitiviy, refreshInfo,localActivityAdapter).execute();
	}

	private void getActivityMore() {
		// False marks a footer load of further items rather than a reload.
		refreshInfo.refresh = false;
		new GetLocalActivityListTask(this, local_acitiviy, refreshInfo,localActivityAdapter).execute();
	}

	/**
	 * Task for the local-activity list; its constructor arguments go straight to
	 * BaseListAsyncTask.
	 */
	class GetLocalActivityListTask extends
			BaseListAsyncTask<TravelNews> {

		public GetLocalActivityListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelNews> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Paging comes from the outer refreshInfo field, not from the listRefresh argument;
			// the two are the same object here because both callers pass refreshInfo.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getActivityNews("","1602", refreshInfo.page, refreshInfo.getAvgpage(),"", "");
		}

		@Override
		protected void onAfterRefresh(List<TravelNews> newsList) {
			// Whatever the refresh flag, the adapter is emptied and refilled with only the
			// returned page, and a null or empty result leaves the list empty. The base class call
			// comes last, after the adapter already holds the new data.
			if (newsList != null && newsList.size() > 0) {
				localActivityAdapter.clear();
				localActivityAdapter.addAll(newsList);
				localActivityAdapter.notifyDataSetChanged();
			} else {
				localActivityAdapter.clear();
				localActivityAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(newsList);
		}
	}

	/* 获取最新旅游资讯 */
	private TravelNewsAdapter travelNewsAdapter;
	
	private void refreshNewsData() {
		mRefresh.refresh = true;
		new GetNewsListTask(this, newslistView, mRefresh, travelNewsAdapter).execute();
	}

	private void getNewsMore() {
		mRefresh.refresh = false;
		new GetNewsListTask(this, newslistView, mRefresh, travelNewsAdapter).execute();
	}
	
	class GetNewsListTask extends
			BaseListAsyncTask<TravelNews> {

		public GetNewsListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelNews> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Same request as the other two tasks except for the second argument, with paging
			// taken from mRefresh.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getActivityNews("","1601", mRefresh.page, mRefresh.getAvgpage(),"", "");
		}

		@Override
		protected void onAfterRefresh(List<TravelNews> newsList) {
			// Same replace-then-notify sequence as the local-activity task, applied to the news
			// adapter.
			if (newsList != null && newsList.size() > 0) {
				travelNewsAdapter.clear();
				travelNewsAdapter.addAll(newsList);
				travelNewsAdapter.notifyDataSetChanged();
			} else {
				travelNewsAdapter.clear();
				travelNewsAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(newsList);
		}
	}
	
	/**
	 * Task for the play list; it reads refreshInfo, the object it shares with the local-activity
	 * list.
	 */
	class GetPlayActivityListTask extends
	BaseListAsyncTask<TravelNews> {

		public GetPlayActivityListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelNews> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getActivityNews("","1608", refreshInfo.page, refreshInfo.getAvgpage(),"", "");
		}

		@Override
		protected void onAfterRefresh(List<TravelNews> newsList) {
			if (newsList != null && newsList.size() > 0) {
				playListAdapter.clear();
				playListAdapter.addAll(newsList);
				playListAdapter.notifyDataSetChanged();
			} else {
				playListAdapter.clear();
				playListAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(newsList);
		}
	}
	
	private PlayListAdapter playListAdapter;
	/* 获取互动吧活动 */
	private void refreshPlayActivityData() {
		// Because this list shares refreshInfo with the local-activity list, switching between
		// those two tabs reuses the same flag and page values.
		refreshInfo.refresh = true;
		new GetPlayActivityListTask(this, play_activity, refreshInfo,playListAdapter).execute();
	}

	private void getPlayActivityMore() {
		refreshInfo.refresh = false;
		new GetPlayActivityListTask(this, play_activity, refreshInfo,playListAdapter).execute();
	}
	
	
	@Override
	protected void initData() {
		// Each branch moves the underline to the chosen tab, shows one list, hides the other two
		// and starts a header-style reload. The mapping: travel_info_local shows the play list,
		// travel_info_news shows the local-activity list and travel_info_recommend shows the news
		// list.
		travelGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.travel_info_local:
							pic_line_one.setVisibility(View.VISIBLE);
							pic_line_two.setVisibility(View.INVISIBLE);
							pic_line_three.setVisibility(View.INVISIBLE);
							refreshPlayActivityData();
							local_acitiviy.setVisibility(View.GONE);
							newslistView.setVisibility(View.GONE);
							play_activity.setVisibility(View.VISIBLE);
							break;
						case R.id.travel_info_news:
							pic_line_one.setVisibility(View.INVISIBLE);
							pic_line_two.setVisibility(View.VISIBLE);
							pic_line_three.setVisibility(View.INVISIBLE);
							local_acitiviy.setVisibility(View.VISIBLE);
							newslistView.setVisibility(View.GONE);
							play_activity.setVisibility(View.GONE);
							refreshActivityData();
							break;
						case R.id.travel_info_recommend:
							pic_line_one.setVisibility(View.INVISIBLE);
							pic_line_two.setVisibility(View.INVISIBLE);
							pic_line_three.setVisibility(View.VISIBLE);
							local_acitiviy.setVisibility(View.GONE);
							newslistView.setVisibility(View.VISIBLE);
							play_activity.setVisibility(View.GONE);
							refreshNewsData();
							break;
						// Any other checked id leaves the lists and underlines as they were.
						default:
							break;
						}
					}
				});
	}
}
