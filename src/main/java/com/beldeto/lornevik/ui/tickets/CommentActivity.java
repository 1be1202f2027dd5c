/*
 * Lists the comments for the spot whose id arrives in the "viewspotId" intent extra, in a
 * pull-to-refresh list paged through the HTTP API. Header and footer pulls call refreshData and
 * getMore, which set mRefresh.refresh and then start a GetCommentListTask that shares the same
 * RefreshInfo; initData triggers the first load. The right title button opens AddAppraiseActivity
 * for writing a new comment.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.CommentAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.CommentInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class CommentActivity extends  BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;

	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * One paging state shared by every load; the task reads its page and page size, and the two
	 * loaders set its refresh flag.
	 */
	private RefreshInfo mRefresh=new RefreshInfo();
	
	private CommentAdapter commentAdapter;
	
	private String viewspotId;
	
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment);
		
		// Read before any load starts so the background request has the spot id; it is null if the
		// extra is absent.
		viewspotId=getIntent().getStringExtra("viewspotId");
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		
		
		topTitleLayout=(TopTitleLayout) findViewById(R.id.title_comment);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.setTitle("点评");
		
		
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.comment_list);
		commentAdapter=new CommentAdapter(this);
		
		pullToRefreshListView.setAdapter(commentAdapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshData();
				
			}
			
			@Override
			public void onFooterRefresh() {
				getMore();
				
			}
		});
		
		//点评 图标
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		// The right button shows the add-comment icon and leads to the comment form.
		topTitleLayout.getRightButton().setBackgroundResource(R.drawable.review_add_massage);
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starts the comment form without passing the spot id along.
				Intent intent=new Intent(CommentActivity.this,AddAppraiseActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	//刷新数据
	private void refreshData(){
		// Marks the coming load as a reload before the task is created with the same RefreshInfo.
		mRefresh.refresh=true;
		new GetCommentListTask(this,pullToRefreshListView,mRefresh,commentAdapter).execute();
	}

    //更多数据
	private void getMore(){
		// With refresh false, the task fetches the next page instead of reloading.
		mRefresh.refresh=false;
		new GetCommentListTask(this,pullToRefreshListView,mRefresh,commentAdapter).execute();
	}
	
	@Override
	protected void initData() {
		refreshData();
	}

	class GetCommentListTask extends BaseListAsyncTask<CommentInfo> {

		public GetCommentListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<CommentInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			ZHApplication application = ZHApplication.getInstance();
			// The argument order here is spot id, page size, page, then a fixed "0", unlike the 3D
			// list, which passes the page before the page size.
			return ((HttpApi) application.getApi()).getCommentList(viewspotId, mRefresh.getAvgpage(), mRefresh.page, "0");
		}

		@Override
		protected void onAfterRefresh(List<CommentInfo> items) {
			// A non-empty page replaces the rows; a null or empty one clears the list, so comments
			// from an earlier load do not linger.
			if(items!=null&&items.size()>0){
				//设置数据
				commentAdapter.clear();
				commentAdapter.addAll(items);
				commentAdapter.notifyDataSetChanged();
			}
			else{
				commentAdapter.clear();
				commentAdapter.notifyDataSetChanged();
			}
			
			// The base handling runs after the adapter is updated in both branches.
			super.onAfterRefresh(items);
		}
		
		
		
	}
}
