/*
 * Shows a grid of service tiles. Six of them fetch a SmartServiceInfo by numeric type and display
 * its name in a text view and its content in a web view; two open map screens. initData loads type
 * 1 at start, and each later tap starts a new task for that tile's type. A global layout listener
 * makes every tile square, with sides one third of the grid's width.
 */
package com.beldeto.lornevik.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.map.GD_MapParkActivity;
import com.beldeto.lornevik.map.GD_MapToiletActivity;
import com.beldeto.lornevik.model.SmartServiceInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 智慧服务
 */
public class SmartServiceActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {

	// *******类型ID********
	// 自定义中心 == 1;
	// 客服电话 == 2;

	private static final int CUSTOM_CENTER = 1;
	/**
	 * These type codes are sent to the service API and match the types listed in the task's
	 * Javadoc.
	 */
	private static final int SERVICE_PHONE = 2;
	private static final int SIGHTS_GUIDE = 3;
	private static final int SMART_APP = 4;
	private static final int SIGHTS_AREA_GUIDE = 5;
	private static final int SMART_GET_TICKET = 6;

	TopTitleLayout mTopTitle;
	TextView mTextView;
	WebView mWebView;

	GridLayout mGridLayout;
	/**
	 * One third of the grid width, recomputed on each layout pass and shared by every tile.
	 */
	int mWidth;

	ImageView customCenter, servicePhone, sightsGuide, smartAPP,
			sightsAreaGuide, smartGetTicket, findWC, park;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smart_service_activity);
	}

	@Override
	protected void initView() {

		mTopTitle = (TopTitleLayout) findViewById(R.id.smart_service_activity_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("智慧服务");
		mTextView = (TextView) findViewById(R.id.smart_service_activity_textview);
		mWebView = (WebView) findViewById(R.id.smart_service_activity_webview);
		// JavaScript is on for both the loaded HTML content and the fallback page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		customCenter = (ImageView) findViewById(R.id.smart_service_activity_griditem0);
		customCenter.setOnClickListener(this);
		servicePhone = (ImageView) findViewById(R.id.smart_service_activity_griditem1);
		servicePhone.setOnClickListener(this);
		sightsGuide = (ImageView) findViewById(R.id.smart_service_activity_griditem2);
		sightsGuide.setOnClickListener(this);
		smartAPP = (ImageView) findViewById(R.id.smart_service_activity_griditem3);
		smartAPP.setOnClickListener(this);
		// There is no field or click handler for griditem4; it is only sized in the layout
		// listener below.
		sightsAreaGuide = (ImageView) findViewById(R.id.smart_service_activity_griditem5);
		sightsAreaGuide.setOnClickListener(this);
		smartGetTicket = (ImageView) findViewById(R.id.smart_service_activity_griditem6);
		smartGetTicket.setOnClickListener(this);
		findWC = (ImageView) findViewById(R.id.smart_service_activity_griditem7);
		findWC.setOnClickListener(this);
		park = (ImageView) findViewById(R.id.smart_service_activity_griditem8);
		park.setOnClickListener(this);
		mGridLayout = (GridLayout) findViewById(R.id.smart_servie_activity_gridlayout);
		// The listener is never removed, so it runs after every layout pass; for example, a 900 px
		// grid makes each tile 300 px square.
		mGridLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mWidth = findViewById(
								R.id.smart_servie_activity_gridlayout)
								.getWidth() / 3;
						setWidthAndHeigh(customCenter);
						setWidthAndHeigh(servicePhone);
						setWidthAndHeigh(sightsGuide);
						setWidthAndHeigh(smartAPP);
						setWidthAndHeigh((ImageView) findViewById(R.id.smart_service_activity_griditem4));
						setWidthAndHeigh(sightsAreaGuide);
						setWidthAndHeigh(smartGetTicket);
						setWidthAndHeigh(findWC);
						setWidthAndHeigh(park);
					}
				});
	}

	@Override
	protected void initData() {
		// 默认显示自定中心的文字
		new GetSmartServiceDataTask(SmartServiceActivity.this,
				R.string.loading, CUSTOM_CENTER).execute();

	}

	/**
	 * Writes into the tile's existing layout params without requesting a layout, so the size
	 * applies on the next layout pass.
	 */
	void setWidthAndHeigh(ImageView imageView) {
		imageView.getLayoutParams().width = mWidth;
		imageView.getLayoutParams().height = mWidth;
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to a type constant or a map screen; griditem4 matches no case.
		switch (v.getId()) {
		case R.id.smart_service_activity_griditem0:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, CUSTOM_CENTER).execute();
			break;
		case R.id.smart_service_activity_griditem1:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, SERVICE_PHONE).execute();
			break;
		case R.id.smart_service_activity_griditem2:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, SIGHTS_GUIDE).execute();
			break;
		case R.id.smart_service_activity_griditem3:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, SMART_APP).execute();
			break;
		case R.id.smart_service_activity_griditem5:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, SIGHTS_AREA_GUIDE).execute();
			break;
		case R.id.smart_service_activity_griditem6:
			new GetSmartServiceDataTask(SmartServiceActivity.this,
					R.string.loading, SMART_GET_TICKET).execute();
			break;
		// 跳转洗手间地图
		case R.id.smart_service_activity_griditem7:
			Intent intent1 = new Intent(SmartServiceActivity.this,
					GD_MapToiletActivity.class);
			startActivity(intent1);
			break;
		// 跳转停车场地图
		case R.id.smart_service_activity_griditem8:
			Intent intent = new Intent(SmartServiceActivity.this,
					GD_MapParkActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取服务数据; type == 1 自定义中心; type == 2 客服电话 type == 3 景点引导 type == 4 智慧app type ==
	 * 5景区引导 type == 6 门票
	 */
	class GetSmartServiceDataTask extends CommonAsyncTask<SmartServiceInfo> {

		/**
		 * The type code passed to getSmartServiceData.
		 */
		private int serviceType;

		public GetSmartServiceDataTask(Context context, int resid, int type) {
			super(context, resid);
			serviceType = type;
		}

		@Override
		public void onAfterDoInBackgroup(SmartServiceInfo r) {
			// A null result leaves the previous text and page unchanged.
			if (r != null) {
				// 文本
				if (!StringUtil.isEmpty(r.getName()) && !r.getName().equals("景区引导")) {
					mTextView.setText(r.getName());
				} else {
					mTextView.setText("舒适度");
				}

				// webView
				if (!StringUtil.isEmpty(r.getContent()) && !"景区引导".equals(r.getName())) {
					mWebView.loadDataWithBaseURL(null, r.getContent(), "text/html",
							"utf-8", null);
				} else {
					mWebView.loadUrl("http://service.example/app/system/comfort.jsp");
				}
			}
		}

		@Override
		public SmartServiceInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread with the type this task was built with.
			return ZHApplication.getInstance().getApi()
					.getSmartServiceData(serviceType);
		}

	}
}
