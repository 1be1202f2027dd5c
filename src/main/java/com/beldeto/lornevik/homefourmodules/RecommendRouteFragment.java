/*
 * Shows one category's recommended routes as a pull-to-refresh list, loaded a page at a time from
 * the app's HTTP API. initView attaches the adapter, and initData then wires the pulls and item
 * taps and starts the first load. Header and footer pulls call refresh() and getMore(). Both share
 * one RefreshInfo and differ only in the refresh flag they set before starting a new
 * GetRecommentRouteListTask. Tapping a row opens RecommendRouteDetailActivity with that row's
 * goodsId.
 */
package com.beldeto.lornevik.homefourmodules;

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
import com.beldeto.lornevik.adapter.RecommendRouteListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.RecommendRouteListInfo;
import com.lornevik.zhhh.R;

import java.util.List;

public class RecommendRouteFragment extends BaseFragment {

	PullToRefreshListView mRefreshListView;
	RecommendRouteListAdapter mListAdapter;
	RefreshInfo mRefreshInfo = new RefreshInfo();
	
	private int categoryId;
	
	public RecommendRouteFragment() {
	}

	/**
	 * Also stores the id in the fragment arguments, so onCreate can read it again after the system
	 * rebuilds the fragment through the empty constructor.
	 */
	public RecommendRouteFragment(int categoryId) {
		this.categoryId = categoryId;
		Bundle args = new Bundle();
		args.putInt("categoryId", categoryId);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.recommend_route_fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to have been set, as the one-argument constructor does, because
		// getArguments() is dereferenced directly.
		categoryId = getArguments().getInt("categoryId");
	}

	@Override
	protected void initView(View rootView) {
		mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travel_record_listview);
		mListAdapter = new RecommendRouteListAdapter(getActivity());
		mRefreshListView.setAdapter(mListAdapter);
	}

	@Override
	protected void initData() {
		// Page size sent to the API as the first request parameter, so each load asks for up to 10
		// routes.
		mRefreshInfo.setAvgpage(10);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getActivity(),RecommendRouteDetailActivity.class);
				// The click position indexes the adapter's list directly.
				intent.putExtra("goodsId", mListAdapter.getList().get(position).getGoodsId());
				startActivity(intent);
				
			}
		});
		refresh();
	}
	void refresh()
	{
		mRefreshInfo.refresh = true;
		new GetRecommentRouteListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
	}
	void getMore()
	{
		
		mRefreshInfo.refresh = false;
		new GetRecommentRouteListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
		
	}
	
	
	class GetRecommentRouteListTask extends BaseListAsyncTask<RecommendRouteListInfo> {

		public GetRecommentRouteListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<RecommendRouteListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Page size and page number come from the shared RefreshInfo, and the category is sent
			// as text, so id 3 becomes "3".
			return ((HttpApi)ZHApplication.getInstance().getApi()).getRecommendRouteList(mRefreshInfo.getAvgpage(), mRefreshInfo.page,categoryId+"");
		}
		
		
		@Override
		protected void onAfterRefresh(List<RecommendRouteListInfo> list) {
			
			// The adapter is cleared before new rows are added, so a null or empty result leaves
			// the list empty. The list is still notified in that case.
			mListAdapter.clear();
			if (list!=null && list.size()>0) {
			mListAdapter.addAll(list);
			}
			mListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(list);
		}
	}
	
	   
}
