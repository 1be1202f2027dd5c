/*
 * Shows one activity's details. initData reads the title, description, date and source from the
 * Intent, fills the header texts and starts GetTravelInfoDetailsTask with the activity id. When
 * the task returns, its data string is rendered as HTML in the WebView and also stored in url. The
 * share button passes url to OnekeyShare together with the title and description.
 */
package com.beldeto.lornevik.Lantern_Festival;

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

/**
 * 点击更多，显示详情
 */
public class LanternShowDetailsActivity extends BaseCommonActivityWithFragment{

	private WebView textView;
	private TopTitleLayout topTitleLayout;
	private String activityid;
	/**
	 * Starts empty and is replaced only when the detail request returns data, so sharing before
	 * that sends an empty link.
	 */
	private String url="";
	private String name;
	private String dec;
	private String datetime;
	private String from;
	private TextView title;
	private TextView date;
	private TextView source;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_travel_info_detail);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.setTitle("资讯详情");
		topTitleLayout.getLeftButton().setImageResource(
				R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_share);  // 图片分享
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		//设置分享地址
		topTitleLayout.getRight_first_image().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Built on each tap from the current field values, so it picks up url once
						// the task has set it.
						OnekeyShare oks = new OnekeyShare();
						oks.setTitle(name); // 标题
						oks.setText(dec); // 评论
						// 分享链接
						oks.setTitleUrl(url); 
						oks.setUrl(url);
						oks.setSiteUrl(url);
						oks.setSite(name);
						oks.setSilent(false);
						oks.show(LanternShowDetailsActivity.this); // 显示
					}
				});
		textView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.from);
		source = (TextView) findViewById(R.id.createdate);
	}
	@Override
	protected void initData() {
		activityid =  getIntent().getStringExtra("ActivityId");
		name = getIntent().getStringExtra("title");
		dec = getIntent().getStringExtra("dec");
		datetime = getIntent().getStringExtra("date");
		from = getIntent().getStringExtra("from");
		title.setText(name);
		// The raw date extra is reformatted by ItiYan_DateUtil before display.
		date.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(datetime));
		source.setText(from);
		new GetTravelInfoDetailsTask(this, activityid).execute();
	}
	//通过网络请求数据
	class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult>{
		public String activityid;
		public GetTravelInfoDetailsTask(Context context,String activityid) {
			super(context);
		    this.activityid  = activityid;
		}
		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			// The second argument is passed as an empty string; the result's data part carries the
			// HTML body.
			return ZHApplication.getInstance().getApi().getNewTravellDetailInfo(activityid,"");  //获取数据
		}
		@Override
		public void onAfterDoInBackgroup(BaseResult r) {
			// With a null result or no data part nothing is loaded, and url keeps its earlier
			// value.
			if (r!=null &&r.getD()!=null) {
				String sText = r.getD();
				url = r.getD();
				textView.getSettings().setDefaultTextEncodingName("utf-8");
				// Loaded with an empty base URL and UTF-8, so the HTML string is rendered directly
				// rather than fetched from a link.
				textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8", "");
			}
		}
	}
		  private Handler handler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		          int what = msg.what;
		          super.handleMessage(msg);
		        }
		  };

}
