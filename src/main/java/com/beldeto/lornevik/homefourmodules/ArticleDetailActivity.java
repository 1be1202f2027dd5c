/*
 * Displays one article as HTML in a WebView. preparedCreate reads the article id and name from the
 * launching intent, and initView puts the name in the title bar. initData then starts
 * GetWebViewDataTask, which fetches the article body by id through the app API and hands the
 * string to the WebView.
 */
package com.beldeto.lornevik.homefourmodules;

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

public class ArticleDetailActivity extends BaseCommonActivityWithFragment{
	

	TopTitleLayout mTopTitle;
	
	WebView mWebView;
	String articleId;
	String articleName;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.article_detail_activity);
		// Either extra is null if the caller omitted it; the id then goes unchanged to
		// getArticleDetail and the name to setTitle.
		articleId=getIntent().getStringExtra("articleId");
		articleName=getIntent().getStringExtra("articleName");
	}

	@Override
	protected void initView() {
		
		mTopTitle=(TopTitleLayout)findViewById(R.id.article_detail_activity_toptitle);
		mWebView=(WebView)findViewById(R.id.article_detail_activity_webview);
		
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle(articleName);
	}

	@Override
	protected void initData() {
	
		new GetWebViewDataTask(this,R.string.loading).execute();
	}
	
	class GetWebViewDataTask extends CommonAsyncTask<String> {

		public GetWebViewDataTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(String data) {
			
				// With a null base URL the page loads as about:blank, so relative links and
				// resources in the HTML do not resolve against any server.
				mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {

			return ZHApplication.getInstance().getApi().getArticleDetail(articleId);
		}
	}

}
