/*
 * Shows a web page inside the app from an intent-supplied title, URL and RecommendInfo bean, with
 * an optional action button and a share button. initView reads the extras, wires both buttons from
 * the bean's fields, shortens the title and configures the WebView. initData then loads the stored
 * URL into it. The share button builds its text from the same title and URL, so both must come
 * from the launching intent.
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
import android.widget.Button;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.Luckdraw.LuckyDrawActivity;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 进入WebView显示网页页面
 */
public class WebViewUrlActivity extends BaseCommonActivityWithFragment{
	public static String INTENT_TITLE="intent_title";
	public static String INTENT_URL="intent_url";
	public static String INTENT_BEAN="intent_bean";
	private TopTitleLayout toptitlelayout;
	private WebView webView;
	private ProgressBar web_progress;
	private String title;
	private String loadFile;
	private RecommendInfo recInfo;
	private Button btn_add,btn_share;
	private View btn_layout;
	 /** 准备布局. */
	 @Override
	protected void preparedCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.webview_layout);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		btn_layout= this.findViewById(R.id.btn_layout);
		btn_add=(Button) this.findViewById(R.id.btn_add);
		btn_share=(Button) this.findViewById(R.id.btn_share);
		toptitlelayout=(TopTitleLayout)this.findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		title=this.getIntent().getStringExtra(INTENT_TITLE);
		loadFile=this.getIntent().getStringExtra(INTENT_URL);
		recInfo=(RecommendInfo) this.getIntent().getSerializableExtra(INTENT_BEAN);
		// Only the value "1" shows the button row; any other value hides it. The intent must carry
		// a RecommendInfo under INTENT_BEAN.
		if(recInfo.getIsShowBut().equals("1")){//需要显示
			btn_layout.setVisibility(View.VISIBLE);
		}else{
			btn_layout.setVisibility(View.GONE);
		}
		btn_add.setText(recInfo.getButContent());
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入分享
				OnekeyShare share=new OnekeyShare();
				share.setTitle("【魅力濠河】");
				// The comment and the body text are the same sentence, built by inserting the page
				// title and the page URL.
				share.setComment("别说我没告诉你,"+"【魅力濠河】活动"+title+"开始了，大家都在抢，迟了就没了！ 详情地址："+loadFile+"快下载【魅力濠河】APP吧！http://app.download.example/client.apk");
				share.setText("别说我没告诉你,"+"【魅力濠河】活动"+title+"开始了，大家都在抢，迟了就没了！ 详情地址："+loadFile+"快下载【魅力濠河】APP吧！http://app.download.example/client.apk");
				share.setTitleUrl(loadFile); // 标题的超链接
				// The page URL also serves as the share image URL.
				share.setImageUrl(loadFile);
				share.setUrl(loadFile);
				share.setTitleUrl(loadFile);
				share.setUrl(loadFile);
				share.setSiteUrl(loadFile);
				share.setSite("魅力濠河");
				share.setSilent(false);
				share.show(WebViewUrlActivity.this);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types "1" and "3" both open LuckyDrawActivity. Type "2" opens
				// CommonWebViewUrlActivity, passing the bean's related content as its URL. Any
				// other value makes the click do nothing.
				if(recInfo.getButRelateType().equals("1")){
					Intent intent=new Intent(WebViewUrlActivity.this,LuckyDrawActivity.class);
					startActivity(intent);
				}else if(recInfo.getButRelateType().equals("2")){
					Intent intent=new Intent(WebViewUrlActivity.this,CommonWebViewUrlActivity.class);
					intent.putExtra(CommonWebViewUrlActivity.INTENT_URL, recInfo.getButRelateContent());
					startActivity(intent);
				}else if(recInfo.getButRelateType().equals("3")){
					Intent intent=new Intent(WebViewUrlActivity.this,LuckyDrawActivity.class);
					startActivity(intent);
				}
			}
		});
		//字数超过8个的就缩短
		if(title.length()>8){
			// A title longer than 8 characters keeps its first 9. For example, a 12-character
			// title becomes 9 characters followed by "...".
			toptitlelayout.setTitle(title.substring(0, 9)+"...");
		}
		else{
			toptitlelayout.setTitle(title);
		}
		webView=(WebView)findViewById(R.id.webview);
		web_progress=(ProgressBar) findViewById(R.id.web_progress);
		// A fully transparent background lets the layout behind the WebView show through.
		webView.setBackgroundColor(0x00000000);
		WebSettings ws=webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This hides the progress bar on every page finish, and nothing in this class
				// shows it again.
				web_progress.setVisibility(View.INVISIBLE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: 链接交给系统处理，其余在当前WebView中打开
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				// Returning true stops the WebView from handling the URL itself. The explicit
				// loadUrl above is what keeps non-tel links inside this view.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		// This relies on initView having already assigned webView and loadFile.
		webView.loadUrl(loadFile);
	}
	
}
