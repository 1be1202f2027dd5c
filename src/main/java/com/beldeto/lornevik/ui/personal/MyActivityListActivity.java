/*
 * Lists the activities the user has joined, in pages of ten, with pull-down to reload and pull-up
 * to load more. Both gestures start a getAcListTask that shares one RefreshInfo, whose refresh
 * flag tells the task whether it is reloading or appending. Tapping a row opens
 * MyEventDetailsActivity with the row's ActivityInfo as a Serializable extra.
 */
package com.beldeto.lornevik.ui.personal;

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
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.MyAcListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ActivityInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.Serializable;
import java.util.List;

/**
 * 我参与的活动
 */
public class MyActivityListActivity extends BaseCommonActivityWithFragment implements View.OnClickListener{
	
	private PullToRefreshListView myAcList;
	
	private MyAcListAdapter myaclistadapter;
	
	private TopTitleLayout titleLayout;
	
	/**
	 * Paging state shared by every request; its refresh flag and page size are read by each task.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	
	private ZHApplication zhAPP = ZHApplication.getInstance();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_ac_list_layout);
		
		
	}

	@Override
	protected void initView() {
		// Registers this screen with the application as the current activity.
		ZHApplication.getInstance().setCurrentActivity(this);
		
		
		myAcList = (PullToRefreshListView) findViewById(R.id.acList);
		
		myaclistadapter = new MyAcListAdapter(this);
		
		myAcList.setAdapter(myaclistadapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("我参与的活动");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyActivityListActivity.this.finish();
            }
		});
		
		//listview点击事件
		myAcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(MyActivityListActivity.this, MyEventDetailsActivity.class);
				// Passes the item under the key "activityInfo", which needs the adapter's items to
				// be Serializable ActivityInfo objects.
				intent.putExtra("activityInfo", (Serializable)myaclistadapter.getItem(position));
				LogUtil.DEBUG("activityInfo"+((ActivityInfo)myaclistadapter.getItem(position)).getGainEndDate());
				startActivity(intent);
			}
		});
		
		
		myAcList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
	    		
	    		@Override
				public void onHeaderRefresh() {
					refreshData();
				}
				
				@Override
				public void onFooterRefresh() {
					getMore();
				}
		});
		
		// The page size must be set before the first request, which happens on the next line.
		mRefresh.setAvgpage(10);// 设置每页数据10条
		refreshData();//请求网络数据,首次采用异步,入口。
	}

	@Override
	protected void initData() {
		
	}


	//刷新数据
	private void refreshData(){
		// Marks this as a reload so the results replace the list contents instead of being
		// appended.
		mRefresh.refresh = true;
		new getAcListTask(this, myAcList, mRefresh, myaclistadapter ).execute();
	}
    
   // 分页获取数据
	private void getMore() {
		// Clears the reload flag so the base task treats the results as a further page.
		mRefresh.refresh = false;
		new getAcListTask(this, myAcList, mRefresh, myaclistadapter).execute();
	}
	
	//获取活动列表的异步任务类
	class getAcListTask	 extends BaseListAsyncTask<ActivityInfo>{

		
		public getAcListTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);

		}
		@Override
		public List<ActivityInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Reads the shared mRefresh field rather than the RefreshInfo passed to the
			// constructor. Both are the same object here, so a request asks for the current page
			// with a page size of 10.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getMyAcList(mRefresh.page, mRefresh.getAvgpage());
		}
		
		
	    //对于获取的数据的一些处理，重写父类的onAfterRefresh方法
		@Override
		protected void onAfterRefresh(List<ActivityInfo> v) {
			// On a reload the adapter is emptied first. A non-empty result fills it and an empty
			// or null result leaves it empty, and then the base class handles the rest.
			if (v != null && v.size() > 0) {
				myaclistadapter.clear();
				myaclistadapter.addAll(v);
				myaclistadapter.notifyDataSetChanged();
			}else{
				myaclistadapter.clear();
				myaclistadapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
		
	}

	
	
	/**
	 * Required by View.OnClickListener but does nothing; the back button and the rows use their
	 * own listeners.
	 */
	@Override
	public void onClick(View v) {
		
	}


	/**
	 * The lifecycle overrides below only call the superclass and add no behaviour.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
