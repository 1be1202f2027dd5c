/*
 * Shows one web page whose address comes from the INTENT_URL extra, under a fixed title. initView
 * reads the URL and configures the WebView with JavaScript and zoom enabled. It also installs a
 * client that hides the progress bar when a page finishes. initData then loads the URL. Links
 * starting with "tel:" are handed to the system with ACTION_VIEW, and every other link loads
 * inside the same WebView.
 */
package com.beldeto.lornevik.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class CommonWebViewUrlActivity extends BaseCommonActivityWithFragment {
	public static String INTENT_TITLE = "intent_title";
	/**
	 * Extra key whose value initView stores in loadFile for initData to load.
	 */
	public static String INTENT_URL = "intent_url";
	public static String INTENT_BEAN = "intent_bean";
	private WebView webView;
	private TopTitleLayout toptitlelayout;
	private ProgressBar web_progress;
	private String loadFile;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_webview_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		loadFile = getIntent().getStringExtra(INTENT_URL);
		toptitlelayout.setTitle("活动详情");
		webView = (WebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		// Colour 0 is fully transparent ARGB, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0); 
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView not to handle the link itself, because both
				// branches above already dealt with it.
				return true;
			}
		});

	}

	@Override
	protected void initData() {
		webView.loadUrl(loadFile);
	}
}
