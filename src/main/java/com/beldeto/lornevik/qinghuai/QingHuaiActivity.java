/*
 * Shows a pull-to-refresh grid of category entries under the fixed heading 大美秦淮, and opens
 * QinghuaiListActivity for the tapped entry. initView builds the title bar and binds a
 * QingHuaAdapter to the grid. initData then sets the page size, wires the header and footer pull
 * gestures, and starts the first load. Each load builds a GetQingHuaiActivityListTask that shares
 * the one RefreshInfo and adapter; it fetches the list for the fixed code "1604" and then replaces
 * the adapter contents. initData relies on initView having already assigned listView and adapter.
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
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.QingHuaAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 清怀活动列表页面
 */
public class QingHuaiActivity extends BaseCommonActivityWithFragment
{
    /**
     * 总列表
     */
    private PullToRefreshGridView listView;

    /**
     * 列表适配器
     */
    private QingHuaAdapter adapter;

    /**
     * 分页刷新数据结构
     */
    private RefreshInfo mRefresh = new RefreshInfo();

    private TopTitleLayout titleLayout;

    @Override
    protected void preparedCreate(Bundle savedInstanceState)
    {
        // The layout must be set here, because initView looks up head and pic_grid in it.
        setContentView(R.layout.activity_qinghuai);
    }

    @Override
    protected void initView()
    {
        titleLayout = (TopTitleLayout)findViewById(R.id.head);
        titleLayout.setTitle("大美秦淮");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        // The back button only closes this screen.
        titleLayout.getLeftButton().setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    finish();
                }
            });
        listView = (PullToRefreshGridView)findViewById(R.id.pic_grid);
        // A single adapter instance is created here and handed to every task, so each load writes
        // into the same grid data.
        adapter = new QingHuaAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData()
    {
        // The page size is stored in the shared RefreshInfo before any task is created, so even
        // the first refresh already carries it.
        mRefresh.setAvgpage(6);
        // Pulling the header reloads through refresh(), and pulling the footer goes through
        // getmore().
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {

            @Override
            public void onHeaderRefresh()
            {
                refresh();
            }

            @Override
            public void onFooterRefresh()
            {
                getmore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                ((ChoiceInfo)adapter.getItem(arg2)).getId();
                // arg2 is the clicked position used to index the adapter; the entry's name and id
                // travel as the "name" and "id" extras that QinghuaiListActivity reads in its
                // initData.
                Intent intent = new Intent(QingHuaiActivity.this, QinghuaiListActivity.class);
                intent.putExtra("name", ((ChoiceInfo)adapter.getItem(arg2)).getName());
                intent.putExtra("id", ((ChoiceInfo)adapter.getItem(arg2)).getId());
                startActivity(intent);
            }
        });
        //初始化数据
        refresh();
    }

    private void refresh()
    {
        // Flags the shared RefreshInfo as a reload before the new task is handed that object.
        mRefresh.refresh = true;
        new GetQingHuaiActivityListTask(QingHuaiActivity.this, listView, mRefresh, adapter)
            .execute();
    }

    private void getmore()
    {
        // Starts another fetch with the same shared RefreshInfo, grid and adapter as refresh().
        new GetQingHuaiActivityListTask(QingHuaiActivity.this, listView, mRefresh, adapter)
            .execute();
    }

    /**
     * Supplies the fetch and the result handling for the base grid task, which is given the grid,
     * the shared RefreshInfo and the adapter.
     */
    class GetQingHuaiActivityListTask extends BaseGridAsyncTask<ChoiceInfo>
    {
        
        public GetQingHuaiActivityListTask(Context context,
            PullToRefreshGridView listView, RefreshInfo listRefresh,
            BaseListAdapter adapter)
        {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<ChoiceInfo> onDoInBackgroup()
            throws NetworkUnavailableException, HttpApiException,
            HttpParseException
        {
            // The application-wide API object is cast to HttpApi to reach QueryClassicTask; the
            // network, API and parse exceptions it declares pass up to the base task.
            List<ChoiceInfo> infolist = ((HttpApi)ZHApplication.getInstance()
                .getApi()).QueryClassicTask("1604");
            return infolist;       
        }
        @Override
        protected void onAfterRefresh(List<ChoiceInfo> v)
        {
            // A non-empty result replaces every current item, while null or an empty list clears
            // the grid, so no stale entries stay on screen.
            if (v != null && v.size() > 0)
            {
                    adapter.clear();
                    adapter.addAll(v);
                    adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The base handling runs only after the adapter has been updated, and it receives the
            // same list.
            super.onAfterRefresh(v);
        }
    }

}
