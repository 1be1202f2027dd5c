/*
 * Lists routes related to one spot, loaded page by page through HttpApi.getActivityNews using the
 * spot id from the intent's "shopId" extra. initView sets up the title, the list and the pull
 * actions, reads the id, then starts the first load. initData adds the row click that opens
 * TravelInfoDetailsActivity with fields copied from the row. refreshData and getMore share
 * refreshInfo and set its refresh flag before each new GetBestRoadListTask.
 */
package com.beldeto.lornevik.ui.tickets;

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
import com.beldeto.lornevik.adapter.RoadListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.ui.travelinfo.TravelInfoDetailsActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TicketRoadActivity extends BaseCommonActivityWithFragment {
    private RoadListAdapter roadlistadapter;
    private PullToRefreshListView roadList;
    private String shopId;// 景点id

    //头部标题
    private TopTitleLayout topTitleLayout;
    //列表刷新状态
    private RefreshInfo refreshInfo = new RefreshInfo();
    private RefreshInfo mRefresh = new RefreshInfo();

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.roadl_info_layout);
    }

    @Override
    protected void initView() {
        // Registers this screen as the application's current activity.
        ZHApplication.getInstance().setCurrentActivity(this);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_travel_info);
        topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getTitleView().setText("相关专线");

        roadList = (PullToRefreshListView) findViewById(R.id.roadList);
        roadlistadapter = new RoadListAdapter(this);
        roadList.setAdapter(roadlistadapter);
        roadList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });
        // The id must be read before refreshData, because the background request passes shopId.
        shopId = getIntent().getStringExtra("shopId");
        //开始刷新
        refreshData();
    }

    @Override
    protected void initData() {
        roadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Copies the tapped row's id, name, description, creation date and source into
                // extras, using the list position directly as the adapter index.
                Intent intent = new Intent(TicketRoadActivity.this, TravelInfoDetailsActivity.class);
                intent.putExtra("ActivityId", ((TravelNews) roadlistadapter.getItem(position)).getActivityId());
                intent.putExtra("title", ((TravelNews) roadlistadapter.getItem(position)).getActivityName());
                intent.putExtra("dec", ((TravelNews) roadlistadapter.getItem(position)).getActivityDesc());
                intent.putExtra("date", ((TravelNews) roadlistadapter.getItem(position)).getCreateDate());
                intent.putExtra("from", ((TravelNews) roadlistadapter.getItem(position)).getActivitySource());
                startActivity(intent);

            }
        });

    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Marks the load as a refresh and starts a new task with the shared refreshInfo.
        refreshInfo.refresh = true;
        new GetBestRoadListTask(this, roadList, refreshInfo, roadlistadapter).execute();
    }

    /**
     * 加载 更多
     */
    private void getMore() {

        // Clears the refresh flag so the task loads as "more".
        refreshInfo.refresh = false;
        new GetBestRoadListTask(this, roadList, refreshInfo, roadlistadapter).execute();
    }


    class GetBestRoadListTask extends BaseListAsyncTask<TravelNews> {

        public GetBestRoadListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<TravelNews> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

            // Passes the page and page size from refreshInfo, with "1603" and two empty strings as
            // the other arguments.
            return ((HttpApi) (ZHApplication.getInstance().getApi())).getActivityNews(shopId, "1603",
                    refreshInfo.page, refreshInfo.getAvgpage(), "", "");

        }

        @Override
        protected void onAfterRefresh(List<TravelNews> v) {
            // The adapter's rows are replaced with the result; a null or empty result empties the
            // list. The base class's handler then runs.
            if (v != null && v.size() > 0) {
                roadlistadapter.clear();
                roadlistadapter.addAll(v);
                roadlistadapter.notifyDataSetChanged();
            } else {
                roadlistadapter.clear();
                roadlistadapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(v);
        }
    }


}
