/*
 * Shows a detail screen for one item. The title and time extras are displayed as passed, and the
 * HTML body is fetched in the background by the ActivityId extra and rendered in a WebView. Unlike
 * LightShowListGetMoreActivity, there is no share button and the time is not reformatted. initView
 * must run before initData, because initData writes into the views that initView binds.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class WangqihuiguDetailsActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private WebView textView;
	private String activityid;
	private String name;
	private String dec;
	private String time;
	private String url = "";
	private TextView title, createdate,from;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wangqihuigudetails);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.setTitle("往期回顾详情");
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		textView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		createdate = (TextView) findViewById(R.id.createdate);
	}

	@Override
	protected void initData() {
		// Missing extras come back as null and are passed unchanged to setText and to the request.
		activityid = getIntent().getStringExtra("ActivityId");
		name = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");

		title.setText(name);
		createdate.setText(time);
		// Fires the detail request; the WebView is filled later in onAfterDoInBackgroup.
		new GetWangqihuiguDetailsTask(this, activityid).execute();
	}

	class GetWangqihuiguDetailsTask extends CommonAsyncTask<BaseResult> {

		public String activityid;

		public GetWangqihuiguDetailsTask(Context context, String activityid) {
			super(context);
			this.activityid = activityid;
		}

		@Override
		public BaseResult onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Uses the same detail API call as LightShowListGetMoreActivity, with an empty second
			// argument.
			return ZHApplication.getInstance().getApi()
					.getNewTravellDetailInfo(activityid, "");
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// Nothing is rendered when the result or its payload is null, so the WebView stays
			// blank.
			if (result != null && result.getD() != null) {

				String sText = result.getD();
				url = result.getD();

				textView.getSettings().setDefaultTextEncodingName("utf-8");

				// Empty base and history URLs render the string as inline HTML with UTF-8
				// encoding.
				textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8",
						"");

			}

		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Every message takes the default branch and is then passed to Handler's own handling.
			switch (msg.what) {

			default:
				break;

			}

			super.handleMessage(msg);
		};
	};

}
