/*
 * Shows the page from the "url" intent extra in a WebView. The title comes from the "title" extra
 * or a default, and the title bar is hidden when "fromtype" is "home". initView reads the extras
 * and enables JavaScript, zoom and no-cache loading, and it exposes a JS object named "back" whose
 * gohome() closes the activity; initData then loads the URL. Links open inside the same WebView,
 * the progress bar is hidden once a page finishes, and a load error switches to a bundled asset
 * page.
 */
package com.beldeto.lornevik.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class WebViewActivity extends BaseCommonActivityWithFragment {

    private WebView webView;

    private String url, from, title, errorHtml;
    private View title_layout;
    private ProgressBar web_progress;

    private TopTitleLayout toptitlelayout;

    ImageView back;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webview_url_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
        toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("fromtype");
        title = getIntent().getStringExtra("title");

        // The null check comes first so a missing extra shows the title bar.
        if (from != null && from.equals("home")) {
            toptitlelayout.setVisibility(View.GONE);
        } else {
            toptitlelayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(title)) {
            toptitlelayout.setTitle(title);
        } else {
            toptitlelayout.setTitle("网页");
        }

        webView = (WebView) findViewById(R.id.webview);
        web_progress = (ProgressBar) findViewById(R.id.web_progress);

        // Zero is a fully transparent color, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);

        WebSettings ws = webView.getSettings();
        /** 设置支持JS */
        ws.setJavaScriptEnabled(true);
        // Page scripts can call back.gohome() to close this screen. Only methods marked
        // @JavascriptInterface are reachable from JavaScript.
        webView.addJavascriptInterface(new back(), "back");
        /**
         * 支持缩放
         */
        ws.setSupportZoom(true);
        // Every load goes to the network rather than the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /****
     * 会在js页面里回调用到
     */
    public final class back {

        @JavascriptInterface
        public void gohome() {
            finish();
        }
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    /**
     * webview 重写一些函数
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing here shows the bar again, so it stays hidden after the first page finishes.
            web_progress.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On any load error the WebView switches to a page from the app's assets.
            webView.loadUrl(" file:///android_asset/index.html ");
        }
    }
}
