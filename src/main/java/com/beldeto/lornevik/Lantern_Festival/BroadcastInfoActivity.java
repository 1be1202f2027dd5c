/*
 * Shows two pull-to-refresh lists of on-site broadcasts and lets a radio group switch between
 * them: a plain broadcast list, and an inspection list whose header shows a notice text. initView
 * binds the views, adapters and tab listener. initData then picks the starting tab from the
 * "fromType" extra and wires the pull-down and pull-up handlers. Both lists share one RefreshInfo,
 * so each load sets its refresh flag and then hands that object to a background list task. The
 * inspection task stores the notice in a field during its background step, and its result callback
 * puts the notice into the header before it fills the adapter.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.BroadcastAdapter;
import com.beldeto.lornevik.adapter.FitnessAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.BroadcastInfo;
import com.beldeto.lornevik.model.FitnessInfo;
import com.beldeto.lornevik.model.FitnessModel;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场播报
 */
public class BroadcastInfoActivity extends BaseCommonActivityWithFragment {

	/**
	 * Shared by both lists: each task reads the same page size and page from it, so switching tabs
	 * carries the same paging state over.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private TopTitleLayout titleLayout;
	private RadioGroup askGroup;
	private RadioButton commonbroadcast; // 普通播报
	private RadioButton fitnessbroadcast; // 验客播报
	private TextView line_one, line_two;
	private PullToRefreshListView listView;  //普通播报的ListView
	private PullToRefreshListView fitlistView;  // 验客活动的ListView
	private BroadcastAdapter broadadapter;
	private FitnessAdapter fitnessAdapter;
	/**
	 * Read from the launching Intent. "1" opens on the inspection tab and any other non-empty
	 * value opens on the plain tab; when it is empty, initData starts no load.
	 */
	private String fromType; // 从哪个activity传过来，用于区分从哪个activity点击进入
	private View vTop;
	/**
	 * Written by GetFitnessInfoTask in its background step and shown in the header by its result
	 * callback. It keeps its previous value when a response has no data part.
	 */
	private String notice;
	private TextView noticeTextView;
	@Override
	protected void preparedCreate(Bundle arg0) {
		setContentView(R.layout.activity_allbroadcast);
	}
	
	/**
	 * 给listview填充头布局
	 */
	private void inittop(PullToRefreshListView listView2) {
		// Inflated without a parent and attached to the inner ListView before the adapter is set,
		// so the notice row scrolls with the inspection rows.
		vTop = LayoutInflater.from(this).inflate(R.layout.fitness_head, null);
		noticeTextView = (TextView) vTop.findViewById(R.id.notice);
		listView2.getActureListView().addHeaderView(vTop);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("现场播报");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
		askGroup = (RadioGroup) findViewById(R.id.group);
		commonbroadcast = (RadioButton) findViewById(R.id.commonbroadcast);
		fitnessbroadcast = (RadioButton) findViewById(R.id.fitnessbroadcast);
		// Checked before the group listener is attached below, so this does not start a load by
		// itself.
		fitnessbroadcast.setChecked(true);
		fromType = getIntent().getStringExtra("fromType");
		line_one = (TextView) findViewById(R.id.line_one);
		line_two = (TextView) findViewById(R.id.line_two);
		line_two.setVisibility(View.INVISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
        broadadapter = new BroadcastAdapter(this);
        listView.setAdapter(broadadapter);
        fitlistView = (PullToRefreshListView) findViewById(R.id.fitlist);
        inittop(fitlistView);
        fitnessAdapter = new FitnessAdapter(this);
        fitlistView.setAdapter(fitnessAdapter);
		// Each tab swaps which underline and which list are visible, then starts a refresh load
		// for the list that is now shown.
		askGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.commonbroadcast:
							line_one.setVisibility(View.VISIBLE);
							line_two.setVisibility(View.INVISIBLE);
							// 普通播报
							listView.setVisibility(View.VISIBLE);
							fitlistView.setVisibility(View.GONE);
							refresh();
							break;
						case R.id.fitnessbroadcast:
							//验客播报
							line_one.setVisibility(View.INVISIBLE);
							line_two.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							fitlistView.setVisibility(View.VISIBLE);
							fitrefresh();
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected void initData() {
		// Ten rows per request for both lists, since they share refreshInfo.
		refreshInfo.setAvgpage(10);
		// With no "fromType" extra nothing is loaded here; the user has to switch tabs or pull to
		// refresh.
		if (!StringUtil.isEmpty(fromType)) {
			if (fromType.equals("1")) {// 1表示验客
				askGroup.check(R.id.fitnessbroadcast);
				line_one.setVisibility(View.INVISIBLE);
				line_two.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				fitlistView.setVisibility(View.VISIBLE);
				fitrefresh();
			} else {
				askGroup.check(R.id.commonbroadcast);
				line_one.setVisibility(View.VISIBLE);
				line_two.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				fitlistView.setVisibility(View.GONE);
				refresh();
			}
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}
			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		fitlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				fitrefresh();
			}
			@Override
			public void onFooterRefresh() {
				fitgetmore();
			}
		});
	}

	/** 刷新 */
	private void refresh() {
		// Marks the next task as a refresh rather than an append. Because both lists share
		// refreshInfo, whichever load starts next overwrites this flag.
		refreshInfo.refresh = true;
		new GetBroadcastInfoTask(this, listView, refreshInfo, broadadapter).execute();
	}
	
	/** 加载更多 */
	private void getmore() {
		refreshInfo.refresh = false;
		new GetBroadcastInfoTask(this, listView, refreshInfo, broadadapter).execute();
	}
	
	/** 刷新验客活动的列表数据 */
	private void fitrefresh() {
		refreshInfo.refresh = true;
		new GetFitnessInfoTask(this, fitlistView, refreshInfo, fitnessAdapter).execute();
	}
	
	/** 验客活动加载更多 */
    private void fitgetmore() {
		refreshInfo.refresh = false;
		new GetFitnessInfoTask(this, fitlistView, refreshInfo, fitnessAdapter).execute();
	}

	/**
	 * Loads plain broadcasts through HttpApi, using the page size and page from refreshInfo. The
	 * list view and adapter are handed to BaseListAsyncTask.
	 */
	class GetBroadcastInfoTask extends BaseListAsyncTask<BroadcastInfo> {
		public GetBroadcastInfoTask(Context context,PullToRefreshListView listView, RefreshInfo listRefresh,BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<BroadcastInfo> v) {
			// Only a non-empty result replaces the rows. A null or empty result keeps whatever the
			// adapter already holds, and the base callback still runs.
			if (v != null && v.size() > 0) {
			    broadadapter.clear();
			    broadadapter.addAll(v);
			    broadadapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
		@Override
		public List<BroadcastInfo> onDoInBackgroup()throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi()).getBroadcastInfo(refreshInfo.getAvgpage(), refreshInfo.page);
		}
	}
	/**
	 * 验客活动
	 */
	class GetFitnessInfoTask extends BaseListAsyncTask<FitnessInfo> {
		public GetFitnessInfoTask(Context context,PullToRefreshListView listView, RefreshInfo listRefresh,BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<FitnessInfo> v) {
			// Set before the empty check, so the header notice updates even when no rows arrive.
			// It may be null if no response has carried data yet.
			noticeTextView.setText(notice);
			if (v != null && v.size() > 0) {
				fitnessAdapter.clear();
				// Drops rows whose score is "5". i is stepped back after each removal because the
				// next row shifts into index i; for example, scores [5,5,3] leave only [3].
				for (int i = 0; i < v.size(); i++) {
					if (v.get(i).getScore().equals("5")) {  
						v.remove(i);
						i--;
					}
				}
			    fitnessAdapter.addAll(v);
			    fitnessAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
		@Override
		public List<FitnessInfo> onDoInBackgroup()throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Reads the notice and the rows JSON from the same response. Rows are parsed with
			// fastjson into FitnessInfo; a missing data part or empty rows yields an empty list
			// rather than null.
			FitnessModel baseResult=  ZHApplication.getInstance().getApi().getMyfitnessInfo(refreshInfo.getAvgpage(), refreshInfo.page);
			if (baseResult.getD() != null) {
				notice = (ZHApplication.getInstance().getCheckValue().checkvalue(baseResult.getD().getNotice()));  // 通知
			}
			List<FitnessInfo> ts = new ArrayList<FitnessInfo>();
			if (baseResult.getD()!=null && !StringUtil.isEmpty(baseResult.getD().getRows())) {
				ts = JSON.parseArray(baseResult.getD().getRows(), FitnessInfo.class);
			}
			return ts;
			}
	}
}
