/*
 * Shows the booking notes for one shop as HTML in a WebView. The shop id and type come from the
 * launching Intent, and initData starts a task that fetches an HTML string from the application
 * API. The task then loads that string into the WebView below a title bar.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class TicketYuDingDTNewActivity extends BaseCommonActivityWithFragment {

    TopTitleLayout mTopTitle;
    WebView mWebView;

    String shopId;
    String type;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.article_detail_activity);
        // The extras are kept in fields because the fetch task reads them later when it builds its
        // request.
        this.shopId = getIntent().getStringExtra("shopId");
        this.type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        this.mTopTitle = (TopTitleLayout) this.findViewById(R.id.article_detail_activity_toptitle);
        this.mWebView = (WebView) this.findViewById(R.id.article_detail_activity_webview);
        this.mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
        this.mTopTitle.setTitle("预定须知");

    }

    @Override
    protected void initData() {
        new GetWebViewDataTask(this, R.string.loading).execute();
    }

    class GetWebViewDataTask extends CommonAsyncTask<String> {

        public GetWebViewDataTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(String result) {
            // With a null base URL and a null history URL, the HTML is rendered as given in utf-8.
            // Relative links inside it therefore have no server to resolve against.
            mWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ZHApplication.getInstance().getApi().getYudingXuzhiDetail(shopId, type);
        }
    }
}
