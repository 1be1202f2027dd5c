/*
 * Fetches and lists the booking notes for one shop. initData reads the shop id and type from the
 * launching Intent, then refreshData starts a task that asks the application's HttpApi for a list
 * of ListInfo and hands the list to the adapter behind a NoScrollListView. initView creates the
 * adapter and attaches it to the list. The task reads shopId and type from the activity, so both
 * must be set before refreshData runs.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.adapter.TickeYudingListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TicketYuDingDTActivity extends BaseCommonActivityWithFragment {

    private NoScrollListView yudingList;
    private TickeYudingListAdapter tickeyudinglistadapter;
    private TopTitleLayout topTitleLayout;
    private String shopId;
    private String type;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_yuding_layout);
    }

    @Override
    protected void initView() {
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getTitleView().setText("预订须知详情");

        tickeyudinglistadapter = new TickeYudingListAdapter(this);
        // Pressing the title bar's left button closes this screen.
        topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yudingList = (NoScrollListView) findViewById(R.id.yudingList);
        yudingList.setAdapter(tickeyudinglistadapter);

    }

    //刷新数据
    private void refreshData() {

        //更新
        (new getYudingListTask(this, R.string.loading)).execute();
    }

    @Override
    protected void initData() {
        shopId = getIntent().getStringExtra("shopId");
        type = getIntent().getStringExtra("type");
        refreshData();
    }

    /**
     * This is an inner class so it can read the activity's shopId and type and fill its adapter.
     * The constructor passes the loading string resource on to CommonAsyncTask.
     */
    class getYudingListTask extends CommonAsyncTask<List<ListInfo>> {

        public getYudingListTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ListInfo>  result) {
            // Clearing first means a repeated refresh replaces the rows instead of adding to them.
            // A null or empty result therefore leaves the list empty.
            tickeyudinglistadapter.clear();
            if (result != null && result.size() > 0) {
                tickeyudinglistadapter.addAll(result);
            }
            // This runs in every case, including an empty result, so the list redraws after the
            // clear.
            tickeyudinglistadapter.notifyDataSetChanged();
        }

        @Override
        public List<ListInfo>  onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) ZHApplication.getInstance().getApi()).getYudingList(shopId, type);
        }
    }
}
