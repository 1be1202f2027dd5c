/*
 * Shows a route screen: a header with a back button, a pull-to-refresh list backed by RoadAdapter,
 * and a WebView that loads a fixed route page while a progress bar is visible. The list's paging
 * state lives in mRefresh, which GetTravelRoadTask receives through its base-class constructor
 * together with the list view and adapter. refreshData and getMoreData only set mRefresh.refresh,
 * and the refresh listener's header and footer callbacks have empty bodies.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.RoadAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.RoadInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TravelRoadActivity extends BaseCommonActivityWithFragment {

    private PullToRefreshListView ListView;
    /**
     * Created with the field, so initData can set its page size without a null check.
     */
    private RefreshInfo mRefresh = new RefreshInfo();
    private RoadAdapter adapter;
    private TopTitleLayout titleLayout;
    private String url;
    private ProgressBar web_progress;
    private WebView webView;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travalroad);
    }


    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("观灯路线");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        ListView = (PullToRefreshListView) findViewById(R.id.road_recommend);
        adapter = new RoadAdapter(this);
        ListView.setAdapter(adapter);

        webView = (WebView) findViewById(R.id.webview);
        url = "http://app.example/app/resource/route.html";
        // Loading starts here, before the WebViewClient below is attached.
        webView.loadUrl(url);
        web_progress = (ProgressBar) findViewById(R.id.web_progress);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does
                // not shift when the bar hides.
                web_progress.setVisibility(View.INVISIBLE);

            }
        });

    }


    @Override
    protected void initData() {
        // Sets avgpage to 10 on the shared RefreshInfo.
        mRefresh.setAvgpage(10);
        ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
            }

            @Override
            public void onFooterRefresh() {
            }
        });

    }

    private void refreshData() {
        // Sets the flag to true, while getMoreData sets the same flag to false, so whichever runs
        // last decides its value.
        mRefresh.refresh = true;
    }

    private void getMoreData() {
        mRefresh.refresh = false;
    }




    /**
     * Hands the list view, RefreshInfo and adapter to BaseListAsyncTask; onDoInBackgroup is where
     * the RoadInfo items are supplied.
     */
    class GetTravelRoadTask extends
            BaseListAsyncTask<RoadInfo> {

        public GetTravelRoadTask(Context context,
                                 PullToRefreshListView listView,
                                 RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<RoadInfo> onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            return null;

        }

    }


}
