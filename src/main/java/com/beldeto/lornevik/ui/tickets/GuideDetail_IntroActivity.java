/*
 * Shows a scenic spot's illustrated introduction as HTML inside a WebView. initView binds the
 * WebView and the title bar. initData reads the spot id from the launching intent and starts
 * getQueryIntroductionTask. That task fetches the introduction text through the app's HttpApi and,
 * once it returns, hands the string to the WebView as HTML.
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
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 景点导览
 */
public class GuideDetail_IntroActivity extends BaseCommonActivityWithFragment {

    /** WebView对象 */
    private WebView webView;
    /** 标题 */
    private TopTitleLayout title_Layout;
    /** 景区ID */
    private String shopid;

    @Override protected void preparedCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.ticket_intro_detail_layout);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.intrc_detail);

        title_Layout = (TopTitleLayout) findViewById(R.id.title_Layout);
        // 标题
        title_Layout.setTitle("图文详情");
        title_Layout.setVisibility(View.VISIBLE);
        title_Layout.getLeftButton().setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        // shopid must be set before the task starts, because onDoInBackgroup reads this field; if
        // the intent lacks "landscapeId" the query is sent with null.
        shopid = getIntent().getStringExtra("landscapeId");
        /** 查询景点导览简介 */
        new getQueryIntroductionTask(this,R.string.intro_loading).execute();
    }


    /**
     * 景区导览简介查询
     */
    class getQueryIntroductionTask extends CommonAsyncTask<BaseResult>{

        public getQueryIntroductionTask(Context context, int message) {
            super(context, message);
        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // mApplication comes from CommonAsyncTask, and its API object is cast to HttpApi, so
            // it must be that type or the cast throws.
            return ((HttpApi)mApplication.getApi()).getQueryViewspotIntroduction(shopid);
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result){
            // A null result or a null D leaves the WebView untouched and blank; no error is shown
            // here.
            if (result != null && result.getD() != null){
                String sText =  result.getD();
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                // The string is rendered as HTML with an empty base URL and history URL, and UTF-8
                // is given so non-ASCII text such as Chinese displays correctly.
                webView.loadDataWithBaseURL("", sText, "text/html" ,"UTF-8" , "");
            }
        }
    }

}
