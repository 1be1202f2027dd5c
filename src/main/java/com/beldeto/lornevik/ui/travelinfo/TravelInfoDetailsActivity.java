/*
 * Shows one news item. initData fills the title, date and source from the intent extras sent by
 * TravelInfoActivity, then starts a task that fetches the body by ActivityId and renders it as
 * HTML in a WebView. The share button in the title bar passes the item's name, description and url
 * to OnekeyShare. The fetched body string is also stored in url, which stays empty until the task
 * delivers a non-null result. initData uses views looked up in initView, so it must run after it.
 */
package com.beldeto.lornevik.ui.travelinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/** @desc 旅游资讯详情 */
public class TravelInfoDetailsActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	private WebView textView;
	private TextView title, date, source;
	private String activityid,name,dec,datetime,from;
	/**
	 * Empty until GetTravelInfoDetailsTask succeeds, so a share before that sends an empty link.
	 */
	private String url = "";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_travel_info_detail);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.setTitle("资讯详情");
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setImageResource(R.drawable.details_top_share);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Builds a fresh share dialog on each tap and reads name, dec and url at click
				// time, so it picks up whatever the task has stored by then.
				OnekeyShare oks = new OnekeyShare();  
		        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用  
		        oks.setTitle(name);
		        // text是分享文本，所有平台都需要这个字段  
		        oks.setText(dec);  
		        // titleUrl是标题的网络链接，仅在人人网，QQ空间和QQ微博使用 
		        oks.setTitleUrl(url);
		        // url仅在微信（包括好友和朋友圈）中使用  
		        oks.setUrl(url); 
		        // siteUrl是分享此内容的网站地址，仅在QQ空间使用  
		        oks.setSiteUrl(url); 
		        // site是分享此内容的网站名称，仅在QQ空间使用  
		        oks.setSite("魅力濠河");  
		        // 启动分享GUI  
		        oks.setSilent(false);
		        oks.show(TravelInfoDetailsActivity.this);  
			}
		});
		
		textView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.from);
		source = (TextView) findViewById(R.id.createdate);
	}

	@Override
	protected void initData() {
		// Keys match the extras put by TravelInfoActivity's click handlers; getStringExtra returns
		// null for any missing key.
		activityid = getIntent().getStringExtra("ActivityId");
		name = getIntent().getStringExtra("title");
		dec = getIntent().getStringExtra("dec");
		datetime = getIntent().getStringExtra("date");
		from = getIntent().getStringExtra("from");
		title.setText(name);
		date.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(datetime));
		source.setText(from);
		
		// R.string.loading goes to CommonAsyncTask together with the id used for the request.
		new GetTravelInfoDetailsTask(this, R.string.loading, activityid).execute();
		
	}

	class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult> {
		/**
		 * Copy of the id taken at construction, so the request uses the value current when the
		 * task was created.
		 */
		public String activityid;

		public GetTravelInfoDetailsTask(Context context, int resid,
				String activityid) {
			super(context, resid);
			this.activityid = activityid;
		}
		@Override
		public BaseResult onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getNewTravellDetailInfo(activityid, "");
		}
		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// Nothing is shown and url stays empty when the result or its payload is null.
			if (result != null && result.getD() != null) {
				String sText = result.getD();
				// The same payload string serves as both the page HTML and the share link.
				url = result.getD();
				textView.getSettings().setDefaultTextEncodingName("utf-8");
				// Loads the string with an empty base URL; UTF-8 is set both in the WebView
				// settings and in this call.
				textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8","");
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
			super.handleMessage(msg);
		}
	};

}
