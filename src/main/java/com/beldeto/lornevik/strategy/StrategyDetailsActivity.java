/*
 * Shows the detail of one strategy: its title, its source and an HTML body fetched by id and
 * category. initView reads categoryId and binds the views. initData reads the other extras, fills
 * the header and starts GetTravelInfoDetailsTask. When the task returns, the HTML goes straight
 * into the WebView. A background thread also parses it with an image getter that downloads each
 * picture, then posts the result to handler as message 0x101.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class StrategyDetailsActivity extends BaseCommonActivityWithFragment {
	private WebView textView;
	private String url = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	private String activityid;
	private TopTitleLayout topTitleLayout;
	private String name;
	private String dec;
	private TextView title;
	private TextView date;
	private String datetime;
	private TextView source;
	private String from;
	/**
	 * Read in initView, before initData starts the task that sends it.
	 */
	private String categoryId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_travel_info_detail);
	}

	@Override
	protected void initView() {
		categoryId = getIntent().getStringExtra("categoryId"); // 分类
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.setTitle("旅游攻略详情");
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);

		textView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.from);
		source = (TextView) findViewById(R.id.createdate);
	}

	@Override
	protected void initData() {
		activityid = getIntent().getStringExtra("activityId"); // id
		name = getIntent().getStringExtra("title"); // 标题
		dec = getIntent().getStringExtra("dec"); // 描述
		from = getIntent().getStringExtra("from"); // 来源

		if (!StringUtil.isEmpty(name)) {
			// Titles longer than 8 characters are cut to their first 9 plus an ellipsis. A
			// 12-character name shows characters 0 to 8 and then "...", and a 9-character name
			// shows in full followed by "...".
			if (name.length() > 8) {
				topTitleLayout.setTitle(name.substring(0, 9) + "...");
			} else {
				topTitleLayout.setTitle(name);
			}
			title.setText(name);
		} else {
			title.setText("攻略详情");
		}

		if (!StringUtil.isEmpty(from)) {
			source.setText(from);
		} else {
			// Fallback text meaning unknown.
			source.setText("未知");
		}
		showLoadingDialog(R.string.loading);
		// The dialog shown just above is dismissed in onAfterDoInBackgroup.
		new GetTravelInfoDetailsTask(this, activityid, R.string.loading)
				.execute();
	}

	class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult> {
		public String activityid;

		public GetTravelInfoDetailsTask(Context context, String activityid,
				int resid) {
			super(context, resid);
			this.activityid = activityid;
		}

		@Override
		public BaseResult onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication
					.getInstance()
					.getApi()
					.getNewTravellDetailInfo(activityid, categoryId);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			dismissLoadingDialog();
			// result.getD() carries the HTML body; a null result or body leaves the WebView blank.
			if (result != null && result.getD() != null) {
				String sText = result.getD();
				url = result.getD();
				textView.getSettings().setDefaultTextEncodingName("utf-8");
				// The base and history URLs are empty, so relative links in the body have no base
				// to resolve against.
				textView.loadDataWithBaseURL("", sText, "text/html", "UTF-8", "");

				// Fetching the images does blocking network reads, which Android forbids on the
				// main thread, so the parsing runs on a plain thread.
				Thread t = new Thread(new Runnable() {
					// Obtained once when the Runnable is built and sent once at the end of run.
					Message msg = Message.obtain();

					@Override
					public void run() {

						Html.ImageGetter imageGetter = new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {

								Drawable drawable = null;

								// A bad URL or a failed download returns null for that image.
								try {
									URL url = new URL(source);
									drawable = Drawable.createFromStream(
											url.openStream(), null);
									// 图片无法解码时不设置尺寸
									if (drawable != null) {
										// The size comes from getDesW and getDesH. For 1080 by
										// 1920, the bounds are 540 + 360 = 900 wide and 1920 / 4 =
										// 480 high.
										drawable.setBounds(
												0,
												0,
												getDesW() / 2 + getDesW() / 3,
												getDesH() / 4);
									}
								} catch (MalformedURLException e) {
									e.printStackTrace();

								} catch (IOException e) {
									e.printStackTrace();

								}
								return drawable;
							}
						};

						// Calls the image getter for each img tag, so this line blocks until every
						// download finishes or fails.
						CharSequence test = Html.fromHtml(sText, imageGetter,
								null);
						msg.what = 0x101;
						msg.obj = test;
						handler.sendMessage(msg);
					}
				});
				t.start();

			}
		}
	}
}
