/*
 * Lists the news entries of the category chosen on QingHuaiActivity, pages them with pull
 * gestures, and opens QingHuaiInfoDetailsActivity for a tapped entry. initData reads the "name"
 * and "id" extras, starts the first load, and wires the click and refresh listeners. Each load
 * builds a GetQinghuaiTask that calls getActivityNews with the category id, the page counter and
 * the page size from the shared RefreshInfo. refreshData and getMore differ only in the refresh
 * flag they set before starting the task. onAfterRefresh then replaces the adapter contents with
 * the returned list.
 */
package com.beldeto.lornevik.qinghuai;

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
import com.beldeto.lornevik.adapter.TravelNewsAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * @Explain: 秦淮活动详细列表
 */

public class QinghuaiListActivity extends BaseCommonActivityWithFragment
{
    private PullToRefreshListView listView;

    private TravelNewsAdapter adapter;

    /**
     * Holds the category id from the "id" extra; every page request sends it.
     */
    private String id;

    /**
     * Holds the category name from the "name" extra.
     */
    private String name;

    private TopTitleLayout titleLayout;

    /**
     * Holds the paging state shared by all tasks: the refresh flag set by refreshData and getMore,
     * plus the page and page size each fetch reads.
     */
    private RefreshInfo mRefresh = new RefreshInfo();

    @Override
    protected void preparedCreate(Bundle savedInstanceState)
    {
        // initView's lookups of head and list depend on this layout.
        setContentView(R.layout.activity_qinghuailist);
    }

    @Override
    protected void initView()
    {
        titleLayout = (TopTitleLayout)findViewById(R.id.head);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    finish();
                }
            });
        listView = (PullToRefreshListView)findViewById(R.id.list);
        // A single adapter is shared by every task, so both reloads and further pages write into
        // the same list data.
        adapter = new TravelNewsAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        titleLayout.setTitle("大美秦淮");
        // id must be read before refreshData runs, because the task's fetch reads this field.
        id = intent.getStringExtra("id");
        //刷新数据
        refreshData();

        // 添加点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                int position, long arg3)
            {
                
                // Copies five fields of the tapped TravelNews into extras whose keys match the
                // ones QingHuaiInfoDetailsActivity.initData reads.
                Intent intent =new Intent(QinghuaiListActivity.this, QingHuaiInfoDetailsActivity.class);
                intent.putExtra("ActivityId", ((TravelNews)adapter.getItem(position))
                    .getActivityId());
                intent.putExtra("title", ((TravelNews)adapter.getItem(position))
                    .getActivityName());
                intent.putExtra("dec", ((TravelNews)adapter.getItem(position))
                    .getActivityDesc());
                
                intent.putExtra("date", ((TravelNews)adapter.getItem(position))
                    .getCreateDate());
                intent.putExtra("from", ((TravelNews)adapter.getItem(position))
                    .getActivitySource());
                QinghuaiListActivity.this.startActivity(intent);
            }
        });
        // Pull listeners are registered after the first load has started; a header pull reloads,
        // and a footer pull asks for more.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {

            @Override
            public void onHeaderRefresh()
            {
                refreshData();
            }

            @Override
            public void onFooterRefresh()
            {
                getMore();
            }
        });
    }

    /**
     * 获取最新数据
     */
    private void refreshData()
    {
        // Marks the shared state as a reload before the task is created with it.
        mRefresh.refresh = true;
        new GetQinghuaiTask(this, listView, mRefresh, adapter).execute();
    }

    /**
     * 获取更多数据
     */
    private void getMore()
    {
        // Marks the shared state as a continuation, so the task reuses mRefresh.page as it
        // currently stands.
        mRefresh.refresh = false;
        new GetQinghuaiTask(this, listView, mRefresh, adapter).execute();
    }

    class GetQinghuaiTask extends BaseListAsyncTask<TravelNews>
    {

        public GetQinghuaiTask(Context context, PullToRefreshListView listView,
            RefreshInfo listRefresh, BaseListAdapter adapter)
        {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<TravelNews> onDoInBackgroup()
            throws NetworkUnavailableException, HttpApiException,
            HttpParseException
        {
            // Sends an empty first argument, the fixed code "1604", the current page, the page
            // size, the category id and an empty last argument; the exceptions declared here pass
            // up to the base task.
            List<TravelNews> result = ((HttpApi)ZHApplication.getInstance()
                .getApi()).getActivityNews("", "1604", mRefresh.page,
                mRefresh.getAvgpage(), id, "");
            return result;
        }

        @Override
        protected void onAfterRefresh(List<TravelNews> newinfo)
        {
            // A non-empty list replaces every current item, while null or an empty list clears the
            // view so no stale entries stay on screen.
            if (newinfo != null && newinfo.size() > 0)
            {
                adapter.clear();
                adapter.addAll(newinfo);
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The base handling runs after the adapter has been updated, and it receives the same
            // list.
            super.onAfterRefresh(newinfo);
        }
    }
}
