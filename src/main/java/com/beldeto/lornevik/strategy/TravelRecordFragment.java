/*
 * Shows a pull-to-refresh list of travel records that loads in pages of 10. The host activity's
 * intent supplies a source type and a shop id in onCreate. initView creates the adapter, and
 * initData then wires header and footer refresh, item clicks and the first load. refresh and
 * getMore only set the shared RefreshInfo flag and start one of two inner tasks: "TD" loads ticket
 * records for the shop, and any other value loads general travel records. Both tasks read the same
 * paging state and write into the same adapter.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.TravelRecordListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.TravelRecordInfo;
import com.lornevik.zhhh.R;

import java.util.List;

public class TravelRecordFragment extends BaseFragment {
	PullToRefreshListView mRefreshListView;
	TravelRecordListAdapter mListAdapter;
	/**
	 * Paging state shared by every task this fragment starts; the refresh flag tells the base task
	 * whether a header refresh or a footer load-more is running.
	 */
	RefreshInfo mRefreshInfo = new RefreshInfo();
	public static String INTENT_FROMTYPE = "INTENT_FROMTYPE";
	public static String INTENT_SHOPID = "INTENT_SHOPID";
	private String fromType;
	private String shopId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater,R.layout.travel_record_fragment);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is read here because onCreate runs before initView and initData, so fromType
		// is set before the first refresh picks a task.
		fromType=getActivity().getIntent().getStringExtra(INTENT_FROMTYPE);
		// Read under the literal key "shopId"; it is used only by the ticket task.
		shopId=getActivity().getIntent().getStringExtra("shopId");
	}
	@Override
	protected void initView(View rootView) {
		mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travel_record_listview);
		mListAdapter = new TravelRecordListAdapter(getActivity());
		mRefreshListView.setAdapter(mListAdapter);
	}

	@Override
	protected void initData() {
		// Page size sent with each request, so each fetch asks for 10 records.
		mRefreshInfo.setAvgpage(10);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh(){
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});

		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转 游记详情页 传递 一堆参数。
				Intent intent = new Intent(getActivity(), TravelRecordDetailActivity.class);
				// Every detail field comes from the same adapter item at the clicked position and
				// is sent as an intent extra to the detail screen.
				intent.putExtra("strategyName", mListAdapter.getItem(position).getStrategyName());
				intent.putExtra("author", mListAdapter.getItem(position).getUserName());
				intent.putExtra("publishDate", mListAdapter.getItem(position).getCreateDate());
				intent.putExtra("imgUrl", mListAdapter.getItem(position).getImgUrl());
				intent.putExtra("goodAppraiseNum", mListAdapter.getItem(position).getGoodAppraiseNum());
				intent.putExtra("tourDays", mListAdapter.getItem(position).getDays());
				intent.putExtra("tourPoints", mListAdapter.getItem(position).getPeople());
				intent.putExtra("wholeCourse", mListAdapter.getItem(position).getPlay());
				intent.putExtra("strategyId", mListAdapter.getItem(position).getStrategyId());
				intent.putExtra("strategyDesc", mListAdapter.getItem(position).getStrategyDesc());
				startActivity(intent);
			}
		} );
		// Triggers the first load only after the listeners and page size are set.
		refresh();
	}

	/**
	 * Header pull: marks the request as a refresh and starts the task that matches fromType; a
	 * null fromType falls through to the general travel-record task.
	 */
	void refresh() {
		mRefreshInfo.refresh = true;
		if(fromType!=null&&fromType.equals("TD")){
			new GetTicketListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
		}else{
			new GetTravelRecordList(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
		}
	}

	/**
	 * Footer pull: the same dispatch as refresh, but with the flag cleared so the base task treats
	 * the request as loading more.
	 */
	void getMore() {
		mRefreshInfo.refresh = false;
		if(fromType!=null&&fromType.equals("TD")){
			new GetTicketListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
		}else{
			new GetTravelRecordList(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
		}
	}

	/**
	 * Loads general travel records for the page that mRefreshInfo currently holds.
	 */
	class GetTravelRecordList extends BaseListAsyncTask<TravelRecordInfo> {

		public GetTravelRecordList(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelRecordInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Passes the page size first and the current page number second.
			return ((HttpApi) ZHApplication.getInstance().getApi()).getTravelRecordList(mRefreshInfo.getAvgpage(), mRefreshInfo.page);
		}

		@Override
		protected void onAfterRefresh(List<TravelRecordInfo> list) {
			// Replaces the adapter contents with the fetched page. A null or empty list leaves the
			// list empty, and the base class's own post-refresh handling still runs afterwards.
			mListAdapter.clear();
			if(list != null && list.size()> 0){
				mListAdapter.addAll(list);
			}
			mListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(list);
		}
	}

   /**
    * Loads ticket records for shopId, with the same paging and adapter handling as
    * GetTravelRecordList.
    */
   class GetTicketListTask extends BaseListAsyncTask<TravelRecordInfo>{

       public GetTicketListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
           super(context, listView, listRefresh, adapter);
       }

       @Override
       public List<TravelRecordInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
           // Same call shape as the travel-record fetch, with shopId added as a filter.
           return ((HttpApi) ZHApplication.getInstance().getApi()).getTicketsStaList(mRefreshInfo.getAvgpage(),mRefreshInfo.page,shopId);
       }

       @Override
       protected void onAfterRefresh(List<TravelRecordInfo> list) {
           mListAdapter.clear();
           if(list != null && list.size()> 0){
               mListAdapter.addAll(list);
           }
           mListAdapter.notifyDataSetChanged();
           super.onAfterRefresh(list);
       }
   }
}
