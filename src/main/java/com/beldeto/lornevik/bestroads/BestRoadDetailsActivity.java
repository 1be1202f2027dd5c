/*
 * Shows the details of one route product whose id arrives as the "goodsId" intent extra. initView
 * binds the views and gives each collapsible section a click listener; initData then starts
 * GetGoodsInfoTask, whose result fills the texts, top image, picture list, HTML detail and buy
 * button. The fields goodsId, shopid, goodsName and shopName are shared state: the task sets the
 * last three, and the ask screen and the like task read them later, so those actions expect the
 * load to have finished. A successful like raises the count by parsing the number back out of the
 * like label's own text.
 */
package com.beldeto.lornevik.bestroads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.model.RoadDetailsInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BestRoadDetailsActivity extends BaseCommonActivityWithFragment {
	private String goodsId;
	private String goodsName;
	private String shopName;
	private String shopid;

	private String url;
	/**
	 * Starts as an empty object and is replaced by the loaded result only when that result carries
	 * at least one image.
	 */
	private RoadDetailsInfo info = new RoadDetailsInfo();

	private TopTitleLayout titleLayout;
	private TextView titlevView;
	private TextView countView;
	private TextView preView;
	private TextView oldpriceView;
	private TextView introView;
	private WebView wayIntroView;
	private TextView ydView;
	private TextView costView;
	private TextView keyView;
	private ImageView topImageView;
	private Button btn_buy;
	private RelativeLayout pic_rel;
	private RelativeLayout ask_rel;
	private RelativeLayout intrc_layout;
	private RelativeLayout shop_note;
	private RelativeLayout order_note;
	private LinearLayout zan_layout;
	private ScrollView scroll_layout;
	private TextView order_total_number;
	private ImageView image_go;
	/**
	 * Starts as an empty list, so tapping the picture row before or without a load shows the "no
	 * pictures" toast instead of opening the album.
	 */
	private List<String> pic = new ArrayList<String>();
	private View btn_order_layout;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_bestbroaddetails_partone);
	}
	
	@Override
	protected void initView() {
		
		ZHApplication.getInstance().setCurrentActivity(this);
		image_go = (ImageView) findViewById(R.id.image_go);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("精品线路详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		topImageView = (ImageView) findViewById(R.id.road_img);
		titlevView = (TextView) findViewById(R.id.road_detail_name);
		countView = (TextView) findViewById(R.id.road_count);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		preView = (TextView) findViewById(R.id.prefice_txt);
		oldpriceView = (TextView) findViewById(R.id.old_price);
		introView = (TextView) findViewById(R.id.intro_text);
		wayIntroView = (WebView) findViewById(R.id.ways_intro);
		costView = (TextView) findViewById(R.id.sales);
		keyView = (TextView) findViewById(R.id.keywords);
		ydView = (TextView) findViewById(R.id.yudingxuzhi);
		
		pic_rel = (RelativeLayout) findViewById(R.id.road_picture);
		pic_rel.setOnClickListener(new MyclickEvent());
		ask_rel = (RelativeLayout) findViewById(R.id.ask_layout);
		ask_rel.setOnClickListener(new MyclickEvent());
		intrc_layout = (RelativeLayout) findViewById(R.id.intrc_layout);
		intrc_layout.setOnClickListener(new MyclickEvent());
		shop_note = (RelativeLayout) findViewById(R.id.shop_note);
		shop_note.setOnClickListener(new MyclickEvent());
		order_note = (RelativeLayout) findViewById(R.id.order_note);
		order_note.setOnClickListener(new MyclickEvent());
		zan_layout = (LinearLayout) findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new MyclickEvent());
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		
		// The HTML detail starts collapsed; the intrc_layout row toggles it open and shut.
		wayIntroView.setVisibility(View.GONE);
		
	}

	@Override
	protected void initData() {
		goodsId = getIntent().getStringExtra("goodsId");
		// The string resource is handed to CommonAsyncTask along with the context.
		new GetGoodsInfoTask(this, R.string.loading).execute();
	}
	
	class GetGoodsInfoTask extends CommonAsyncTask<RoadDetailsInfo> {
		
		private Context context;

		public GetGoodsInfoTask(Context context, int resid) {
			super(context, resid);

			this.context = context;
		}

		@Override
		public RoadDetailsInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getRoadDetailInfo(goodsId);
		}

		@Override
		public void onAfterDoInBackgroup(final RoadDetailsInfo r) {
			if(r != null){
				// Only the first image goes into the top view; with a null or empty image list,
				// the top image, info and pic all keep their earlier values.
				if(r.getImgList() != null && r.getImgList().size() >0){
					CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, topImageView, r.getImgList().get(0));
					info = r;
				}
				if(r.getImgList() != null && r.getImgList().size() >0){
					pic = r.getImgList();
				}

				shopid = r.getShopId();
				goodsName = r.getGoodsName();
				shopName = r.getShopName();
				// The label is always written as "赞(n)", with 0 when the count is empty, because
				// ZanBestRoadTask later reads the count back from this text.
				if(!StringUtil.isEmpty(r.getGoodAppraiseNum())){
					order_total_number.setText("赞("+r.getGoodAppraiseNum()+")");
				}else {
					order_total_number.setText("赞(0)");
				}
				// Names of 15 or more characters are cut to their first 14 plus "...", so a
				// 20-character name shows 14 characters and the ellipsis.
				if(r.getGoodsName().length() < 15){
					titlevView.setText(r.getGoodsName());
				}else {
					titlevView.setText(r.getGoodsName().subSequence(0, 14)+"...");
				}
				// For status "2" with an order count, e.g. 3 orders and stock 20, the text is
				// "3/共20席". Otherwise the status label from ZHConstant's map replaces the count.
				// An empty status leaves countView unchanged.
				if(!StringUtil.isEmpty(r.getStatus())){
					if(r.getStatus().equals("2")){
						if(!StringUtil.isEmpty(r.getGoodOrderNum())){
							countView.setText(r.getGoodOrderNum()+"/共"+r.getStock()+"席");
						}else {
							countView.setText(ZHConstant.getActivityStatus().get(r.getStatus())+"/共"+r.getStock()+"席");
						}
					}else {
						countView.setText(ZHConstant.getActivityStatus().get(r.getStatus())+"/共"+r.getStock()+"席");
					}
					
				}
				preView.setText("¥"+r.getPreferentialPrice());
				oldpriceView.setText("¥"+r.getPrice());
				// Draws the original price struck through next to the preferential price.
				oldpriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				introView.setText(r.getIntroduction());
				costView.setText("");
				keyView.setText(r.getGoodsSales());
				ydView.setText(r.getBuyRule());
				String str = r.getDetail();
				url = r.getDetail();
				wayIntroView.getSettings().setDefaultTextEncodingName("utf-8") ;
				// The detail string is HTML markup, not an address, so it is rendered with an
				// empty base URL as UTF-8.
				wayIntroView.loadDataWithBaseURL("", str, "text/html", "UTF-8", "");
				// Only isBuy "1" gets the orange style; any other value shows gray, and the click
				// handler below checks the same flag.
				if(r.getIsBuy().equals("1")){
					btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
					btn_buy.setBackgroundResource(R.drawable.shape_bg_orange);
				}else {
					btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
					btn_buy.setBackgroundResource(R.drawable.shape_bg_gray);
				}
				// The listener captures r, so a tap uses the data from this load even if another
				// load runs later.
				btn_buy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(r.getIsBuy().equals("1")){
							Intent intent = new Intent(context, YuDingActivity.class);
							intent.putExtra("price", r.getPreferentialPrice());
							intent.putExtra("title", r.getGoodsName());
							intent.putExtra("fromtype", "15");
							intent.putExtra("recordId", r.getGoodsId());
							intent.putExtra("buyWay", r.getBuyRule());
							context.startActivity(intent);
						}else {
							ActivityUtil.showToastView(context, "此商品还未能购买");
						}
					}
				});
				btn_order_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the order bar scrolls the page back to the top.
						scroll_layout.scrollTo(0, 0);
					}
				});
			}
		}

	}

	/**
	 * One listener class serves every section row by switching on the clicked view's id; it keeps
	 * no state, so each view gets its own instance.
	 */
	class MyclickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.road_picture:
				if(pic.size() > 0){
					Intent i = new Intent(BestRoadDetailsActivity.this, BeautifulPictureAlumActivity.class);
					// putStringArrayListExtra needs an ArrayList, hence the cast. The first
					// picture is passed as the album's start position.
					i.putStringArrayListExtra("piclist", (ArrayList<String>)pic);
					i.putExtra("pos", pic.get(0));
					startActivity(i);
				}else {
					showToast(BestRoadDetailsActivity.this, "暂无图片");
				}
				break;
				
			case R.id.ask_layout:
				Intent intent = new Intent(BestRoadDetailsActivity.this, CommonAskActivity.class);
				// shopid stays null until GetGoodsInfoTask has delivered a result.
				intent.putExtra(CommonAskActivity.INTENT_GOODS_ID, goodsId);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopid);
				startActivity(intent);
				break;
			case R.id.intrc_layout://图文详情
				// Toggles the detail WebView and swaps the arrow icon to match the new state.
				if(wayIntroView.getVisibility() == View.VISIBLE){
					image_go.setImageResource(R.drawable.details_go);
					wayIntroView.setVisibility(View.GONE);
				}else{
					wayIntroView.setVisibility(View.VISIBLE);
					image_go.setImageResource(R.drawable.details_drop_down);
				}
				break;
			case R.id.shop_note://项目介绍
				// Shows or hides the introduction text.
				if(introView.getVisibility() == View.VISIBLE){
					introView.setVisibility(View.GONE);
				}else{
					introView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.order_note://预订须知
				// Shows or hides the booking rules text.
				if(ydView.getVisibility() == View.VISIBLE){
					ydView.setVisibility(View.GONE);
				}else{
					ydView.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.zan_layout:
				// Each tap sends a new like request; nothing here blocks repeated likes.
				new ZanBestRoadTask(BestRoadDetailsActivity.this, R.string.loading).execute();
				break;
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * 点赞
	 */
	class ZanBestRoadTask extends CommonAsyncTask<String> {

		public ZanBestRoadTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Uses the shop and goods values set by GetGoodsInfoTask, so a like sent before that
			// load completes carries nulls for them.
			return ZHApplication.getInstance().getApi().bestRoadcommentTask(shopName, shopid, goodsId, goodsName, "1");
		}

		@Override
		public void onAfterDoInBackgroup(String r) {
			//0—成功
			if(r.equals("0")){
				int no;
				// Strips every non-digit from the label and adds one, e.g. "赞(12)" becomes "12",
				// then 13, and the label is rewritten as "赞(13)". Any result other than "0" leaves
				// the label unchanged.
				String regEx="[^0-9]";//去掉所有非数字字符
				Pattern p = Pattern.compile(regEx);

				Matcher m = p.matcher(order_total_number.getText().toString());

				String order_no = m.replaceAll("").trim();
				
				no = Integer.parseInt(order_no);
				no ++;
				order_total_number.setText("赞("+no+")");
				ActivityUtil.showToastView(context, "点赞成功");
			}
		}

	}
	
}
