/*
 * Shows one travel record. The header fields come from intent extras read in preparedCreate. The
 * day-by-day itinerary is fetched from the HTTP API by strategyId and added to a container as
 * inflated rows, each with a WebView that renders its HTML content. The top-right button opens a
 * OnekeyShare dialog recommending the record by name. Tapping the like area runs ZanTask for
 * logged-in users and passes it the count view. The extras must be read before initView, which
 * fills the title, counts and texts from them.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.TravelRecordDetailInfo;
import com.beldeto.lornevik.model.TravelRecordDetailListSplitItem;
import com.beldeto.lornevik.task.ZanTask;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TravelRecordDetailActivity extends BaseCommonActivityWithFragment{
    
	TopTitleLayout mTopTitleLayout;
	LinearLayout   mContainer;
	TextView       mTitle;
	TextView       mAuthor;
	TextView       mZanNum;
	TextView       mTourDay;
	TextView       mSightPoint;
	TextView       mCourse;
	TextView       mContentDes;
	ImageView      mTopImage;
	LinearLayout   mZanlayout;
	String strategyName;
	String author;
	String publishDate;
	String imgUrl;
	String strategyId;
	String goodAppraiseNum;
	String tourDays;
	String tourPoints;
	String wholeCourse;
	String strategyDesc;
	/**
	 * Stored in a row's tourDay when it repeats the previous row's day, so that row hides its time
	 * header; no real day string may equal it.
	 */
	public static final String NOT_SHOW_TIME = "notShowTime";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travel_record_detail_activity);
		// Any missing extra stays null, and initView passes these values straight to views.
		strategyName = getIntent().getStringExtra("strategyName");
		author = getIntent().getStringExtra("author");
		publishDate = getIntent().getStringExtra("publishDate");
		imgUrl = getIntent().getStringExtra("imgUrl");
		strategyId = getIntent().getStringExtra("strategyId");
		
		goodAppraiseNum = getIntent().getStringExtra("goodAppraiseNum");
		tourDays = getIntent().getStringExtra("tourDays");
		tourPoints = getIntent().getStringExtra("tourPoints");
		wholeCourse = getIntent().getStringExtra("wholeCourse");
		strategyDesc = getIntent().getStringExtra("strategyDesc");
	}

	@Override
	protected void initView() {
		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.travel_record_detail_activity_toptitlelayout);
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// The title is the tourDays extra followed by a fixed suffix.
		mTopTitleLayout.getTitleView().setText(tourDays+"行程");
		mTopTitleLayout.getRightButton().setImageResource(R.drawable.top_share);
		mTopTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		mTopTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 分享框
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle("【魅力濮河】");
				oks.setComment("向您推荐：【"+strategyName+"快下载【魅力濮河】APP吧！http://download.example/app.apk】");
				oks.setText("向您推荐：【"+strategyName+"快下载【魅力濮河】APP吧！http://download.example/app.apk】");
				oks.setTitleUrl("http://download.example/app.apk");
				oks.setSiteUrl("http://download.example/app.apk");
				oks.setSite("魅力濮河");
				oks.setSilent(false);
				oks.show(TravelRecordDetailActivity.this);
				
			}
		});
		
		mZanlayout = (LinearLayout) findViewById(R.id.travel_record_detail_activity_zanlayout);
		mZanlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only logged-in users can like; everyone else gets a toast.
				if (ZHApplication.getInstance().getIslogin()) {
					// The count view is handed to the task. It is assigned further down in
					// initView, but a click can only come after initView returns, so it is set by
					// then.
					new ZanTask(
							TravelRecordDetailActivity.this,
							R.string.zan_loading,strategyName, 
							strategyId,
							"7",
							mZanNum).execute();
				}else {
					ActivityUtil.showToastView(TravelRecordDetailActivity.this, "请先登录");
				}
			}
		});
		
	
		mTopImage = (ImageView) findViewById(R.id.travel_record_detail_activity_topimage);
		setImage(mTopImage, imgUrl, R.drawable.default_big, 1);
		
		mZanNum = (TextView) findViewById(R.id.travel_record_detail_activity_zan_num);
		int zan = 0;
		// An empty extra shows 0; otherwise the string is parsed as an integer, for example "12"
		// shows as 赞(12).
		if(!goodAppraiseNum.equals("")) zan = Integer.valueOf(goodAppraiseNum);
		mZanNum.setText("赞("+zan+")");
		
		
		mTitle = (TextView) findViewById(R.id.travel_record_detail_activity_title);
		mTitle.setText(strategyName);
		
		mAuthor = (TextView) findViewById(R.id.travel_record_detail_activity_author);
		mAuthor.setText(author);
		
		mTourDay = (TextView) findViewById(R.id.travel_record_detail_activity_tourdays);
		mTourDay.setText(tourDays);
		
		mSightPoint = (TextView) findViewById(R.id.travel_record_detail_activity_sightpoint);
		mSightPoint.setText(tourPoints);
		
		mCourse = (TextView) findViewById(R.id.travel_record_detail_activity_course);
		mCourse.setText(wholeCourse);
		
		mContentDes = (TextView) findViewById(R.id.travel_record_detail_activity_contentdes);
		mContentDes.setText(strategyDesc);
		
		mContainer = (LinearLayout) findViewById(R.id.travel_record_detail_activity_container);
	}

	@Override
	protected void initData() {
		// The itinerary loads once, behind a loading dialog, after the header views are filled.
		new GetTravelRecordDetailList(this,R.string.loading).execute();
	}
	
	
	class GetTravelRecordDetailList  extends CommonAsyncTask<List<TravelRecordDetailInfo>>{

		public GetTravelRecordDetailList(Context context,int loadingDialogResId) {
			super(context, loadingDialogResId);
		}

		@Override
		public void onAfterDoInBackgroup(List<TravelRecordDetailInfo> results) {
			// A null result adds neither rows nor the footer.
			if (results != null) {
				// 同一天的条目只在第一条显示时间
				String flagTourDay = "";
				// Only a row that repeats the day just before it is collapsed. For days D1, D1,
				// D2, the second row gets NOT_SHOW_TIME and the first and third show their day.
				// For D1, D2, D1, all three show.
				for(int i = 0; i < results.size(); i++){
					TravelRecordDetailListSplitItem mTravelRecordDetailListSplitItem = new TravelRecordDetailListSplitItem();
				    if (results.get(i).getTourDay().equals(flagTourDay)) {
				    	mTravelRecordDetailListSplitItem.tourDay = NOT_SHOW_TIME;
				    }else {
				    	mTravelRecordDetailListSplitItem.tourDay = results.get(i).getTourDay();
				    	flagTourDay = results.get(i).getTourDay();
					}
				    mTravelRecordDetailListSplitItem.detailName = results.get(i).getDetailName();
				    mTravelRecordDetailListSplitItem.timeRange = results.get(i).getTimeRange();
				    mTravelRecordDetailListSplitItem.time = results.get(i).getTime();
				    mTravelRecordDetailListSplitItem.content = results.get(i).getContent();
				    
				    // Each row is inflated fresh with no recycling and appended in result order.
				    View convertView = View.inflate(
							TravelRecordDetailActivity.this,
							R.layout.travel_record_detail_listitem,
							null);
				    
				    
				    LinearLayout mTimeLayout = (LinearLayout) convertView.findViewById(R.id.travel_record_detail_listitem_timelayout);
					TextView mTime = (TextView) convertView.findViewById(R.id.travel_record_detail_listitem_time);
					WebView mWebView = (WebView) convertView.findViewById(R.id.travel_record_detail_listitem_webview);
					TextView mSightName = (TextView) convertView.findViewById(R.id.travel_record_detail_listitem_sight_name);
					if (mTravelRecordDetailListSplitItem.tourDay.equals( NOT_SHOW_TIME)) {
						mTimeLayout.setVisibility(View.GONE);
					}else {
						mTimeLayout.setVisibility(View.VISIBLE);
						// Day, time range and time are joined with no separators.
						mTime.setText(mTravelRecordDetailListSplitItem.tourDay+""+mTravelRecordDetailListSplitItem.timeRange+""+mTravelRecordDetailListSplitItem.time);
					}
					
					mSightName.setText(mTravelRecordDetailListSplitItem.detailName);
					// The content is treated as an HTML string with no base URL.
					mWebView.loadDataWithBaseURL(null, mTravelRecordDetailListSplitItem.content, "text/html", "UTF-8", null);
					
					mContainer.addView(convertView);
					
					// This client adds nothing beyond the default page-finished behaviour.
					mWebView.setWebViewClient(new WebViewClient() {
						
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}
					});
					
				}
				// The footer is appended once, after all rows.
				View footView = View.inflate(
						TravelRecordDetailActivity.this,
						R.layout.travel_record_detail_activity_footview, 
						null);
				mContainer.addView(footView);
			}
		}

		@Override
		public List<TravelRecordDetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs in the background through CommonAsyncTask; its result goes to
			// onAfterDoInBackgroup.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getTravelRecordDetailList(strategyId);
		}
		
	}
	
}
