/*
 * Shows a pull-to-refresh list of 3D guide entries, loaded page by page from the HTTP API, and
 * opens the guide map when the user taps an entry that has a shop id. initView builds the title
 * bar and binds the adapter to the list. initData sets the page size, wires the header and footer
 * pulls to refreshinfo and getmore, and starts the first load. Both loaders flip the shared
 * refreshInfo.refresh flag and then run a GetThreeDAdapterInfo task, which reads the page and page
 * size from that same object in the background. initData relies on listView and adapter already
 * being created by initView.
 */
package com.beldeto.lornevik.ui.threed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.beldeto.lornevik.adapter.ThreeDAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.ThreeDInfo;
import com.beldeto.lornevik.ui.home.WebViewActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeDListActivity extends BaseCommonActivityWithFragment {
	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	ThreeDAdapter adapter;
	List<ThreeDInfo> infos = new ArrayList<ThreeDInfo>();
	/**
	 * Paging state shared by every load: the refresh flag set before each task, plus the page and
	 * page size that the background request reads.
	 */
	RefreshInfo refreshInfo = new RefreshInfo();
    private ZHApplication zhAPP = ZHApplication.getInstance();
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_threed);
	}

	@Override
	protected void initView() {
		
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("3D导览");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// The right-hand title text is the entry point to a web page, not part of the list.
		titleLayout.getRight_text().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setText("VR全景游");
		titleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ThreeDListActivity.this, WebViewActivity.class);
				// The page address is handed to WebViewActivity under the "url" key.
				intent.putExtra("url", "http://tour.example/");
				startActivity(intent);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ThreeDAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Each request asks the API for at most 10 entries per page.
		refreshInfo.setAvgpage(10);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshinfo();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		// The first load starts only after the refresh listener is attached, so later pulls reuse
		// the same state.
		refreshinfo();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// Bumps the application-wide guide-map counter on every tap, before and regardless
				// of the shop-id check below.
				int num =zhAPP.getGuideMap(); 
				num++;
				zhAPP.setGuideMap(num);
				num= zhAPP.getGuideMap();
				// Only entries with a non-empty shop id open the map; tapping any other entry
				// changes nothing but the counter.
				if(!StringUtil.isEmpty(adapter.getItem(position).getShopId())){
					Intent intent=new Intent();
					intent.putExtra("viewspotId", adapter.getItem(position).getShopId());
					intent.setClass(ThreeDListActivity.this, GuideMapActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}

	void refreshinfo() {
		// The flag must be set before the task starts, because the task receives this same
		// RefreshInfo object.
		refreshInfo.refresh = true;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter)
				.execute();
	}

	void getmore() {
		// With refresh false, the same task class is used to fetch the next page instead of
		// reloading.
		refreshInfo.refresh = false;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter)
				.execute();
	}

	class GetThreeDAdapterInfo extends BaseListAsyncTask<ThreeDInfo> {

		public GetThreeDAdapterInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ThreeDInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			ZHApplication application = ZHApplication.getInstance();
			// The page number goes first and the page size second, both read when the task runs.
			return ((HttpApi) application.getApi()).getThreeDInfo(
					refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ThreeDInfo> items) {
		
			// A null or empty page leaves the current rows in place, so a failed reload keeps the
			// earlier entries visible.
			if(items!=null){
				if(items.size()>0){
					adapter.clear();
					adapter.addAll(items);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		
	}
}
