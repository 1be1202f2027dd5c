package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 景区介绍（图文详情）
 */
public class TicketsDetail_IntroActivity extends BaseCommonActivityWithFragment {

	/** WebView对象 */
	private WebView webView;
	/** 标题 */
	private TopTitleLayout title_Layout;
	/** 景区ID */
	private String shopId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_intro_detail_layout);
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.intrc_detail);
		title_Layout = (TopTitleLayout) findViewById(R.id.title_Layout);
		title_Layout.setTitle("景区介绍");
		title_Layout.setVisibility(View.VISIBLE);
		title_Layout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		shopId = getIntent().getStringExtra("shopId");
		/** 查询景区介绍 */
		new QueryIntroductionTask(this, R.string.intro_loading).execute();
	}

	/**
	 * 景区介绍查询
	 */
	class QueryIntroductionTask extends CommonAsyncTask<BaseResult> {

		public QueryIntroductionTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).getQueryIntroduction(shopId);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result != null && result.getD() != null) {
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.loadDataWithBaseURL("", result.getD(), "text/html", "UTF-8", "");
			}
		}
	}

}
