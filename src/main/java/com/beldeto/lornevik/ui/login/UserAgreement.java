/*
 * Shows the user agreement as a web page inside a WebView, with a title bar whose back button
 * closes the screen. All setup happens in preparedCreate, where the page load starts and a
 * WebViewClient hides the progress bar once the page has finished loading.
 */
package com.beldeto.lornevik.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 魅力濠河用户协议
 *
 */
public class UserAgreement extends BaseCommonActivityWithFragment{

	private WebView webView;
	private TopTitleLayout user_agreement_title;
	/**
	 * Fixed text shown in the title bar.
	 */
	private String title="魅力濠河用户协议";
	private ProgressBar web_progress;
	private String  url ;
	/**
	 * Does every step of the screen's setup here, so initView and initData have nothing left to
	 * do.
	 */
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
		user_agreement_title=(TopTitleLayout) findViewById(R.id.user_agreement);
		user_agreement_title.setTitle(title);
		user_agreement_title.setLeftButton(R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView=(WebView) findViewById(R.id.webview);
		url = "http://app.example/zhhh_app/protocol.html";
		webView.loadUrl(url);
		web_progress=(ProgressBar) findViewById(R.id.web_progress);
		
		// Page-load callbacks come after this method returns, so web_progress is already assigned
		// when onPageFinished runs.
		webView.setWebViewClient(new WebViewClient() {  
            @Override  
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);  
                
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does
                // not shift when loading ends.
                web_progress.setVisibility(View.INVISIBLE);
            }  
        });	
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

}
