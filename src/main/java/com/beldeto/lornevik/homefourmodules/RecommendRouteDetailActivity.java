/*
 * Shows the detail page of one recommended route, identified by the "goodsId" intent extra.
 * preparedCreate stores that id and sets the layout, initView binds the header views, and initData
 * starts GetRecommendRouteDetailList, which calls the API with the id off the main thread. Its
 * result fills the top image, the like counter and the summary texts, then builds one inflated row
 * per content item of each tour day and appends these rows to mContainer. Each row can open a
 * category-specific detail screen for its shop.
 */
package com.beldeto.lornevik.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.model.RecommendRouteDetailInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.task.ZanTask;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/*** 推荐线路详细页面**/
public class RecommendRouteDetailActivity extends   BaseCommonActivityWithFragment{
		/**
		 * Sentinel written into tourDay for every item after the first in a day, so that row hides
		 * its day label.
		 */
		public static final String NOT_SHOW_TIME = "notShowTime";
		TopTitleLayout mTopTitleLayout;
		/**
		 * Read in preparedCreate and used later by both the detail request and the like task, so
		 * it must be set before initData starts the fetch.
		 */
		private String goodsId;

		ImageView mTopImage;
		TextView mZanNum;
		LinearLayout mZanlayout;
		
		TextView mTitle;
		TextView mTourDay;//多少天
		TextView mSightPoint;//多少个景点
		TextView mCourse;//完美课表
		TextView mContentDes;
		LinearLayout mContainer;
		
		NoScrollListView mListView;
		String img1;
		String days;//多少天
		String viewspotNum;//多少景点
		String wholeCourse;//完美课表
		String introduction;//简介
		String goodsName;
		String goodAppraiseNum;
		LinearLayout mPinnedView;
		
	@Override
	protected void preparedCreate(Bundle arg0) {
		setContentView(R.layout.recommend_route_detail_activity);
		// Same extra key that RecommendRouteFragment puts when a list row is clicked.
		goodsId = getIntent().getStringExtra("goodsId");
	}

	@Override
	protected void initView() {
		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.travel_record_detail_activity_toptitlelayout);
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitleLayout.getTitleView().setText("精品线路详情");
		mTopImage = (ImageView) findViewById(R.id.travel_record_detail_activity_topimage);
		mZanNum = (TextView) findViewById(R.id.travel_record_detail_activity_zan_num);
		
		mTitle = (TextView) findViewById(R.id.travel_record_detail_activity_title);
		mTourDay = (TextView) findViewById(R.id.travel_record_detail_activity_tourdays);
		mSightPoint = (TextView) findViewById(R.id.travel_record_detail_activity_sightpoint);
		mCourse = (TextView) findViewById(R.id.travel_record_detail_activity_course);
		mContentDes = (TextView) findViewById(R.id.travel_record_detail_activity_contentdes);
		mContainer=(LinearLayout)findViewById(R.id.travel_record_detail_activity_container);
	}
	   
	@Override
	protected void initData() {
		new GetRecommendRouteDetailList(this, R.string.loading).execute();
	}
	
	
   class GetRecommendRouteDetailList extends CommonAsyncTask<RecommendRouteDetailInfo>{

		public GetRecommendRouteDetailList(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public RecommendRouteDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs in the background; the returned info is handed to onAfterDoInBackgroup on
			// completion.
			return ZHApplication.getInstance().getApi().getRecommendRouteDetail(goodsId);
		}

		@Override
		public void onAfterDoInBackgroup(final RecommendRouteDetailInfo info) {
			// Loads the route's first image into the header through the image cache, showing
			// default_big as the placeholder.
			CacheImageUtil.setCacheImage2(mTopImage,info.getImg1(), R.drawable.default_big, 1, ImageView.ScaleType.FIT_XY, getImageLoader());
			mZanlayout=(LinearLayout)findViewById(R.id.travel_record_detail_activity_zanlayout);
			// The login state is checked on each click, not when the listener is bound; ZanTask
			// receives mZanNum so it can update the shown count itself.
			mZanlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						if (ZHApplication.getInstance().getIslogin()) {
							//点赞
							new ZanTask(RecommendRouteDetailActivity.this, R.string.zan_loading, goodsId , info.getShopId(), "8", mZanNum).execute();
							
							
						}else{
							ActivityUtil.showToastView(RecommendRouteDetailActivity.this, "请先登录");
						}
				}
			});
			// A missing or empty count falls back to zero, e.g. "5" shows "赞(5)" and "" shows
			// "赞(0)".
			if (info.getGoodAppraiseNum()!=null && !info.getGoodAppraiseNum().equals("")) {
				mZanNum.setText("赞("+info.getGoodAppraiseNum()+")");
			}else{
				mZanNum.setText("赞(0)");
			}
			mTitle.setText(info.getGoodsName());
			mTourDay.setText(info.getDays());
			mSightPoint.setText(info.getViewspotNum());
			mCourse.setText(info.getWholeCourse());
			mContentDes.setText(info.getIntroduction());
			
			if (info!=null) {
				// Flattens days into rows: for day i, every item j becomes one row, so a day with
				// three items yields three rows and only the first one carries the day text.
				List<RecommendRouteDetailInfo.TourContent> tourContentlist = info.getTourContentList();
				for (int i = 0; i < tourContentlist.size(); i++) {
					for (int j= 0;j< tourContentlist.get(i).getContentList().size();j++) {
	                  RecommendRouteDetailListSplitItem  splitItem = new RecommendRouteDetailListSplitItem();
	                  if (j==0) {
	                	  splitItem.tourDay=tourContentlist.get(i).getTourDay();
							
						}else{
							
							splitItem.tourDay=NOT_SHOW_TIME;
						}
                      
	                  splitItem.detailName = tourContentlist.get(i).getContentList().get(j).getDetailName();
	                  splitItem.shopId = tourContentlist.get(i).getContentList().get(j).getShopId();
	                  splitItem.content = tourContentlist.get(i).getContentList().get(j).getContent();
	                  splitItem.categoryId = tourContentlist.get(i).getContentList().get(j).getCategoryId();
	                  
	                 // Inflated with no parent; the row only joins the screen when added to
	                 // mContainer at the end of the loop body.
	                 View convertView= View.inflate(RecommendRouteDetailActivity.this, R.layout.recommend_route_detail_splititem, null);
	                 TextView time = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_time);
	                 RelativeLayout clickLayout= (RelativeLayout) convertView.findViewById(R.id.recommend_route_detail_splititem_name_layout);
	                 TextView name = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_name);
	                 WebView webView = (WebView)convertView.findViewById(R.id.recommend_route_detail_splititem_webview);
	                 
	                 if (splitItem.tourDay.equals(NOT_SHOW_TIME)) {
	                	 time.setVisibility(View.GONE);
	 				}else{
	 					time.setVisibility(View.VISIBLE);
	 					time.setText(splitItem.tourDay);
	 				}
	                 name.setText(splitItem.detailName);
	                 // The item content is rendered as HTML in the row's WebView, with a null base
	                 // URL.
	                 webView.loadDataWithBaseURL(null, splitItem.content, "text/html", "UTF-8", null);
	                 
	                 clickLayout.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							
	                  	   Intent intent = new Intent();
	                  	   // A missing or empty categoryId keeps the value 9.
	                  	   int which = 9;
	                     
	                  	   if(splitItem.categoryId!=null&&!splitItem.categoryId.equals("")){
	                  		   which = Integer.valueOf(splitItem.categoryId);
	                  	   }
	                  	   // Case 9 sets no target class, so the intent has no component and the
	                  	   // toast below is shown; 10 to 14 pick the ticket, hotel, food,
	                  	   // entertainment and specialty-gift screens; any other number opens the
	                  	   // ticket screen.
	                  	   switch (which) {
	                  	   case 9:
	                  		   
	                  		   break;
	                  	   	case 10:
	                  	   		intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context, TicketsDetailActivity.class);
	                  	   		break;
	                  	   	case 11:
	                  	   		intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context, HotelDetailActivity.class);
	                  	   		break;
	                  	   	case 12:
	                  	   		intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context, FoodDetailActivity.class);
	                  	   		break;
	                  	   	case 13:
	                  	   		intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context, EntertainMentDetailActivity.class);
	                  	   		break;
	                  	   	case 14:
	                  	   		intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context, SpecialtyGiftDetailActivity.class);
	                  	   		break;
	                  		   default:
	                  				intent.setClass(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context,TicketsDetailActivity.class);
	                  				break;
	                  		   }
	                  				// A screen starts only when the row has a non-empty shopId and
	                  				// a target class was chosen; otherwise the toast "暂无景点详情"
	                  				// appears.
	                  				if(splitItem!=null&&!StringUtil.isEmpty(splitItem.shopId)&&intent.getComponent()!=null){
	                  					intent.putExtra("shopId", splitItem.shopId);
	                  					RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context.startActivity(intent);
	                  				}else{
	                  					showToast(RecommendRouteDetailActivity.GetRecommendRouteDetailList.this.context,"暂无景点详情");
	                  				}
							}
	                  });
	                 
	                mContainer.addView(convertView);
		                }
	                }
				
				 // Appended once, after all day rows.
				 View footView = View.inflate(RecommendRouteDetailActivity.this,R.layout.travel_record_detail_activity_footview, null);
				 mContainer.addView(footView);
				
			}
			
		}
		 
		}
	 /**
	  * Per-row data holder; each row's click listener reads the instance built in the same loop
	  * pass.
	  */
	 public class RecommendRouteDetailListSplitItem {
		 public String tourDay;
		 public String shopId = null;
		 public String detailName = null;
		 public String content;
		 public String categoryId = null;
	 }

}
