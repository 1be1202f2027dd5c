/*
 * Shows one activity's detail page. The name and source come from intent extras, and the HTML body
 * is fetched from the server and loaded into a WebView. A serializable RecommendInfo passed under
 * INTENT_BEAN decides whether the button row shows, what the action button says and where it
 * leads. initView must run before initData, because initData fills and wires the views that
 * initView looks up. The share button opens a share sheet whose text is built from the activity
 * name.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.Luckdraw.LuckyDrawActivity;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.ui.home.CommonWebViewUrlActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class HomeActivityDetails extends BaseCommonActivityWithFragment {
	/**
	 * Extra key under which callers pass the RecommendInfo bean read in initData.
	 */
	public static String INTENT_BEAN = "intent_bean";
	private RecommendInfo recInfo;
	private WebView webView;
	private String activityid;
	/**
	 * Holds the last HTML body received from the server.
	 */
	private String sText = "";
	private String name;
	private TextView title;

	private TextView source;
	private Button btn_share;
	private Button btn_add;
	private String from;
	private TopTitleLayout topTitleLayout;
	private View btn_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_activity_info_detail);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_Layout);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		btn_layout = findViewById(R.id.btn_layout);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_share = (Button) findViewById(R.id.btn_share);
		webView = (WebView) findViewById(R.id.intrc_detail);
		title = (TextView) findViewById(R.id.title);
		source = (TextView) findViewById(R.id.createdate);
	}

	@Override
	protected void initData() {
		// Extras read here: the RecommendInfo bean, "activityId" for the detail request, "title"
		// as the display name and "from" as the source line.
		recInfo = (RecommendInfo) getIntent().getSerializableExtra(INTENT_BEAN);
		activityid = getIntent().getStringExtra("activityId");
		name = getIntent().getStringExtra("title");
		from = getIntent().getStringExtra("from");
		// Only the value "1" shows the button row; any other value hides it.
		if (recInfo.getIsShowBut().equals("1")) {
			btn_layout.setVisibility(View.VISIBLE);
		} else {
			btn_layout.setVisibility(View.GONE);
		}
		btn_add.setText(recInfo.getButContent());
		btn_share.setOnClickListener(new View.OnClickListener() {

			// Builds a share with the activity name inside both the comment and the text, and the
			// same download link in every URL field. It then shows the share in non-silent mode
			// over this activity.
			@Override
			public void onClick(View arg0) {
				OnekeyShare share = new OnekeyShare();
				share.setTitle("【魅力濠河】");
				share.setComment("别说我没告诉你,活动:"
						+ name
						+ "开始了，大家都在抢，迟了就没了！快下载【魅力濠河】APP吧！http://downloads.example/app.apk");
				share.setText("别说我没告诉你,活动:"
						+ name
						+ "开始了，大家都在抢，迟了就没了！快下载【魅力濠河】APP吧！http://downloads.example/app.apk");
				share.setTitleUrl("http://downloads.example/app.apk");
				share.setImageUrl("http://downloads.example/app.apk");
				share.setUrl("http://downloads.example/app.apk");

				share.setTitleUrl("http://downloads.example/app.apk");

				share.setUrl("http://downloads.example/app.apk");
				share.setSiteUrl("http://downloads.example/app.apk");
				share.setSite("魅力濠河");
				share.setSilent(false);

				share.show(HomeActivityDetails.this);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Dispatches on the button's link type. "1" and "3" both open LuckyDrawActivity,
				// and "2" opens CommonWebViewUrlActivity with the bean's related content as its
				// URL. Any other value does nothing.
				if (recInfo.getButRelateType().equals("1")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							LuckyDrawActivity.class);
					HomeActivityDetails.this.startActivity(intent);
				} else if (recInfo.getButRelateType().equals("2")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							CommonWebViewUrlActivity.class);
					intent.putExtra(CommonWebViewUrlActivity.INTENT_URL,
							recInfo.getButRelateContent());
					HomeActivityDetails.this.startActivity(intent);
				} else if (recInfo.getButRelateType().equals("3")) {
					Intent intent = new Intent(HomeActivityDetails.this,
							LuckyDrawActivity.class);
					HomeActivityDetails.this.startActivity(intent);
				}

			}
		});
		// A name longer than five characters is cut to its first six plus "...". An
		// eight-character name shows six characters and the ellipsis, while a five-character name
		// shows whole. A name of exactly six characters stays complete but still gains "...".
		if (name.length() > 5) {
			topTitleLayout.setTitle(name.substring(0, 6) + "...");
		} else {
			topTitleLayout.setTitle(name);
		}
		title.setText(name);
		source.setText(from);
		// The dialog opened here is closed by the task when its result is non-null.
		showLoadingDialog(R.string.loading);
		new GetTravelInfoDetailsTask(this, activityid, R.string.loading)
				.execute();
	}

	/**
	 * Requests the detail body for one activity id in the background and renders it when the call
	 * returns.
	 */
	class GetTravelInfoDetailsTask extends CommonAsyncTask<BaseResult> {
		public String activityid;

		public GetTravelInfoDetailsTask(Context context, String activityid,
				int resid) {
			super(context, resid);
			this.activityid = activityid;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {

			// The second argument of the detail request is always an empty string.
			return ZHApplication
					.getInstance()
					.getApi()
					.getHomeAcDetailInfo(activityid,
							"");
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult r) {

			// The loading dialog is dismissed only for a non-null result. The body is loaded only
			// when its D value is also non-null.
			if (r != null) {
				dismissLoadingDialog();
				if (r.getD() != null) {
					sText = r.getD();
					// The encoding is set before loading so the HTML string is read as UTF-8. Base
					// URL and history URL are both passed as empty strings.
					webView.getSettings().setDefaultTextEncodingName("utf-8");

					webView.loadDataWithBaseURL("", sText, "text/html", "UTF-8",
							"");

				}
			}
		}
	}
}
