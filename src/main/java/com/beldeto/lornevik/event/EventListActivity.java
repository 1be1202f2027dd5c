/*
 * Shows events in three categories, each in its own pull-to-refresh list, with a radio group
 * choosing which one is visible. initView finds the views, shows the "1602" list first, and makes
 * a click on any item open EventDetailActivity with that item's activityId. initData then sets the
 * page size, loads the first list and registers refresh listeners. Every load builds a
 * getEventListTask from the current categoryId and the shared RefreshInfo. After a refresh, the
 * task empties all three adapters and fills only the one matching its category. The location
 * listener and Runnable callbacks have empty bodies.
 */
package com.beldeto.lornevik.event;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.ShangWuListAdapter;
import com.beldeto.lornevik.adapter.SheHuiListAdapter;
import com.beldeto.lornevik.adapter.YanchuListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.EventInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class EventListActivity extends BaseCommonActivityWithFragment implements AMapLocationListener,Runnable{

	private TopTitleLayout topTitleLayout;
	private RadioGroup activityGroup;
	private TextView line_one,line_two,line_three;
	private PullToRefreshListView yanchuList,shangwuList,shehuiList;
	private YanchuListAdapter yanchulistadapter;
	private ShangWuListAdapter shangwulistadapter;
	private SheHuiListAdapter shehuilistadapter;
	
	/**
	 * Category sent with the next request. "1602", "1601" and "1603" go with the first, second and
	 * third list, as set in the radio listener.
	 */
	private String categoryId;
	
	/**
	 * One RefreshInfo serves all three lists. Its refresh flag and page are shared rather than
	 * kept per list, and every tab switch starts with a header refresh.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void initView() {
		topTitleLayout =(TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("景区活动");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activityGroup = (RadioGroup) findViewById(R.id.group);
		line_one = (TextView) findViewById(R.id.line_one);
		line_two = (TextView) findViewById(R.id.line_two);
		line_three = (TextView) findViewById(R.id.line_three);
		yanchuList =(PullToRefreshListView) findViewById(R.id.yanchuList);
		shangwuList =(PullToRefreshListView) findViewById(R.id.shangwuList);
		shehuiList =(PullToRefreshListView) findViewById(R.id.shehuiList);
		// The starting category has to match the list made visible just below, or the first load
		// would fill an adapter that is not shown.
		categoryId = "1602";
		line_one.setVisibility(View.VISIBLE);
		line_two.setVisibility(View.INVISIBLE);
		line_three.setVisibility(View.INVISIBLE);
		yanchuList.setVisibility(View.VISIBLE);
		shangwuList.setVisibility(View.GONE);
		shehuiList.setVisibility(View.GONE);
		
		yanchulistadapter = new YanchuListAdapter(EventListActivity.this);
		yanchuList.setAdapter(yanchulistadapter);
		shangwulistadapter = new ShangWuListAdapter(this);
		shangwuList.setAdapter(shangwulistadapter);
		shehuilistadapter = new SheHuiListAdapter(this);
		shehuiList.setAdapter(shehuilistadapter);
		yanchuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(EventListActivity.this,EventDetailActivity.class);
					// The clicked position is looked up in this list's own adapter and cast to
					// EventInfo, so the adapter must hold EventInfo items.
					i.putExtra("activityId", ((EventInfo) yanchulistadapter.getItem(position)).getActivityId());
					startActivity(i);
			}
		});
		shangwuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(EventListActivity.this,EventDetailActivity.class);
					i.putExtra("activityId", ((EventInfo) shangwulistadapter.getItem(position)).getActivityId());
					startActivity(i);
			}
		});
		shehuiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(EventListActivity.this,EventDetailActivity.class);
					i.putExtra("activityId", ((EventInfo) shehuilistadapter.getItem(position)).getActivityId());
					startActivity(i);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initData (){
		// Passed as the page size to getEventList in onDoInBackgroup. It must be set before the
		// first load on the next line.
		mRefresh.setAvgpage(10);
		refreshYanchuData();
		yanchuList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public  void onHeaderRefresh() {
				refreshYanchuData();
			}
			@Override
			public void onFooterRefresh() {
				getYanchuMore();
			}
		});
		shangwuList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshShangWulist();
			}
			@Override
			public void onFooterRefresh() {
				getMoreShangWulist();
			}
		});
		shehuiList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshShehuilist();
			}
			@Override
			public void onFooterRefresh() {
				getMoreShehuilist();
			}
		});
		// Each case sets categoryId before calling its refresh method, because the task copies the
		// field when it is built. If the steps were swapped, the old category's events would be
		// requested into the newly shown list.
		activityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yanchu_event:
					line_one.setVisibility(View.VISIBLE);
					line_two.setVisibility(View.INVISIBLE);
					line_three.setVisibility(View.INVISIBLE);
					yanchuList.setVisibility(View.VISIBLE);
					shangwuList.setVisibility(View.GONE);
					shehuiList.setVisibility(View.GONE);
					categoryId = "1602";
					refreshYanchuData();
					break;
				case R.id.shangwu_event:
					line_one.setVisibility(View.INVISIBLE);
					line_two.setVisibility(View.VISIBLE);
					line_three.setVisibility(View.INVISIBLE);
					yanchuList.setVisibility(View.GONE);
					shangwuList.setVisibility(View.VISIBLE);
					shehuiList.setVisibility(View.GONE);
					categoryId = "1601";
					refreshShangWulist();
					break;
				case R.id.shehui_event:
					line_one.setVisibility(View.INVISIBLE);
					line_two.setVisibility(View.INVISIBLE);
					line_three.setVisibility(View.VISIBLE);
					yanchuList.setVisibility(View.GONE);
					shangwuList.setVisibility(View.GONE);
					shehuiList.setVisibility(View.VISIBLE);
					categoryId = "1603";
					refreshShehuilist();
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	
	private void refreshYanchuData(){
		// true marks a header refresh that reloads the list. The "more" methods set false before
		// building the same kind of task, so that further results are added instead.
		mRefresh.refresh = true;
		new getEventListTask(this,yanchuList,mRefresh,yanchulistadapter,categoryId).execute();
	}
	
	private void getYanchuMore(){
		mRefresh.refresh = false;
		new getEventListTask(this,yanchuList,mRefresh,yanchulistadapter,categoryId).execute();
	}
	
	private void refreshShangWulist(){
		mRefresh.refresh = true;
		new getEventListTask(this,shangwuList,mRefresh,shangwulistadapter,categoryId).execute();
	}
	
	private void getMoreShangWulist(){
		mRefresh.refresh = false;
		new getEventListTask(this,shangwuList,mRefresh,shangwulistadapter,categoryId).execute();
	}

	private void refreshShehuilist(){
		mRefresh.refresh = true;
		new getEventListTask(this,shehuiList,mRefresh,shehuilistadapter,categoryId).execute();
	}
	
	private void getMoreShehuilist(){
		mRefresh.refresh = false;
		new getEventListTask(this,shehuiList,mRefresh,shehuilistadapter,categoryId).execute();
	}
	
	/**
	 * 获取活动列表
	 *
	 */
	class  getEventListTask extends BaseListAsyncTask<EventInfo> {
		/**
		 * The task's own copy of the category, taken at construction. A later tab switch that
		 * changes the activity's field does not change what this task requests or which adapter it
		 * fills.
		 */
		String categoryId;
		public getEventListTask(Context context,PullToRefreshListView listView,RefreshInfo listRefresh,BaseListAdapter adapter,String categoryId){
			super(context,listView,listRefresh,adapter);
			this.categoryId = categoryId;
		}
		
		@Override
		public List<EventInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			HttpApi httpapi = (HttpApi) ZHApplication.getInstance().getApi();
			// Arguments are page size, current page from the shared RefreshInfo, category, then
			// longitude and latitude read from the application object.
			return httpapi.getEventList(mRefresh.getAvgpage(), mRefresh.page, categoryId, ZHApplication.getInstance().getLng(), ZHApplication.getInstance().getLat());
		}
		@Override
		protected void onAfterRefresh(List<EventInfo> result) {
			// All three adapters are cleared, not only the target. For example, a "1601" result
			// leaves the first and third lists empty until their tab is chosen again and refreshes
			// them.
			yanchulistadapter.clear();
			shangwulistadapter.clear();
			shehuilistadapter.clear();
			// Any category other than "1602" or "1601" falls through to the third list's adapter.
			// A null or empty result leaves the target list empty after the clear above.
			if(categoryId.equals("1602")){
				if(result!=null && result.size()>0){
					yanchulistadapter.addAll(result);
				}
			}else if(categoryId.equals("1601")){
				if(result!=null && result.size()>0){
					shangwulistadapter.addAll(result);
				}
			}else{
				if(result!=null && result.size()>0){
					shehuilistadapter.addAll(result);
				}
			}
			// All three adapters are notified because all three were cleared above, even though
			// only one received data.
			yanchulistadapter.notifyDataSetChanged();
			shangwulistadapter.notifyDataSetChanged();
			shehuilistadapter.notifyDataSetChanged();
			// The base handling runs after the adapters are filled.
			super.onAfterRefresh(result);
		}
	}

	/**
	 * No location updates are used here. The request takes coordinates from ZHApplication instead.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Required by Runnable but does nothing.
	 */
	@Override
	public void run() {
		
	}
}
