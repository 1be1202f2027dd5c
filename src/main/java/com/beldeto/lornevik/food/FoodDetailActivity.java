package com.beldeto.lornevik.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.Food_per_ListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.task.FavTask;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketTraficActivity;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class FoodDetailActivity extends BaseCommonActivityWithFragment {

	private TextView adress, tel, order_note_text, hotel_intrc,
			hotel_detail_name, order_total_number, text_open_time,
			hotel_recommondreason;
	private String foodId, categoryName;
	private Food_per_ListAdapter food_per_listadapter;
	private ListView eat_list;
	private TopTitleLayout topTitleLayout;
	private FailedView failedView;
	private ImageView hotel_detail_img, detail_view_go;
	private View hotel_picture, order_note, traffic_layout, zan_layout,
			side_layout, ask_layout, address_layout, tel_call_layout,
			btn_order_layout, btn_guide_way;
	private boolean isShow = true;
	private ScrollView scroll_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.food_detail_layout);
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("美食小吃");
		foodId = this.getIntent().getExtras().getString("shopId");
		categoryName = this.getIntent().getExtras().getString("categoryName");

	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout.getLeftButton().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						failedView.closePopupwindow();
						finish();
					}
				});
		food_per_listadapter = new Food_per_ListAdapter(FoodDetailActivity.this);
		eat_list = (ListView) findViewById(R.id.eat_list);
		eat_list.setAdapter(food_per_listadapter);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);
		detail_view_go = (ImageView) findViewById(R.id.detail_view_go);
		order_note = findViewById(R.id.order_note);
		zan_layout = findViewById(R.id.zan_layout);
		text_open_time = (TextView) findViewById(R.id.text_open_time);
		adress = (TextView) findViewById(R.id.adress);
		tel = (TextView) findViewById(R.id.tel);
		order_note_text = (TextView) findViewById(R.id.order_note_text);
		hotel_intrc = (TextView) findViewById(R.id.hotel_intrc);
		hotel_detail_name = (TextView) findViewById(R.id.hotel_detail_name);
		hotel_detail_img = (ImageView) findViewById(R.id.hotel_detail_img);
		hotel_picture = findViewById(R.id.hotel_picture);
		side_layout = findViewById(R.id.side_layout);
		traffic_layout = findViewById(R.id.traffic_layout);
		ask_layout = findViewById(R.id.ask_layout);
		address_layout = findViewById(R.id.address_layout);
		tel_call_layout = findViewById(R.id.tel_call_layout);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		hotel_recommondreason = (TextView) findViewById(R.id.hotel_recommondreason);

		if (!StringUtil.isEmpty(categoryName)) {
			hotel_recommondreason.setText(categoryName);
		}

		failedView = new FailedView(this, topTitleLayout);
		failedView.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				failedView.imageView.start();
				initData();

			}
		});

		findViewById(R.id.food_detail_layout_suspend_top_button)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scroll_layout.smoothScrollTo(0, 0);
					}
				});
	}

	@Override
	protected void initData() {
		new QueryHotelDetailTask(FoodDetailActivity.this,
				R.string.loading_fooddetail).execute();
		new QueryClassicTask(FoodDetailActivity.this, R.string.ent_pr_loading)
				.execute();
	}

	private void initUI(final DetailInfo info) {
		topTitleLayout.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle("【魅力濠河】");

				oks.setComment("千万别来！我才不会告诉你濠河" + info.getShopName()
						+ "特别好吃，想知道吗？快下载【魅力濠河】APP吧！http://downloads.example/app.apk"
						+ "店铺地址:" + info.getAddress());

				oks.setText("千万别来！我才不会告诉你濠河" + info.getShopName()
						+ "特别好吃，想知道吗？快下载【魅力濠河】APP吧！http://downloads.example/app.apk"
						+ "店铺地址:" + info.getAddress());

				oks.setTitleUrl("http://downloads.example/app.apk");
				if(info.getImgList().size() > 0){
					oks.setImageUrl(info.getImgList().get(0));
					oks.setUrl(info.getImgList().get(0));
					oks.setTitleUrl(info.getImgList().get(0));
					oks.setUrl("http://downloads.example/app.apk");
				}
				oks.setSiteUrl("http://downloads.example/app.apk");
				oks.setSite("魅力濠河");
				oks.setSilent(false);
				oks.show(FoodDetailActivity.this);
			}
		});

		if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
		}

		adress.setText(info.getAddress());
		tel.setText(info.getContactNumber());
		order_note_text.setText(info.getBuyRule());
		hotel_intrc.setText(info.getIntroduce());
		hotel_detail_name.setText(info.getShopName());

		if (info.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(
					FoodDetailActivity.this,
					R.drawable.default_big,
					0,
					hotel_detail_img, info.getImgList().get(0));
		}
		btn_guide_way.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoodDetailActivity.this,
						GDAddressLocationMapActivity.class);
				it.putExtra("lat", info.getLatitude());
				it.putExtra("lon", info.getLongitude());
				it.putExtra("fromtype", "12");
				it.putExtra("name","店铺名称："+ info.getShopName() + "\n店铺地址："
						+ info.getAddress());
				startActivity(it);
			}
		});
		address_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoodDetailActivity.this,
						GDAddressLocationMapActivity.class);
				it.putExtra("lat", info.getLatitude());
				it.putExtra("lon", info.getLongitude());
				it.putExtra("fromtype", "12");
				it.putExtra("name","店铺名称："+ info.getShopName() + "\n店铺地址："
						+ info.getAddress());
				startActivity(it);
			}
		});

		topTitleLayout.getRight_first_image().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						new FavTask(FoodDetailActivity.this,
								R.string.fav_loading, info.getShopName(),
								foodId, "12").execute();
						Intent mIntent = new Intent(ActionCode.INTENT_FAV);
						mIntent.putExtra("type", ZHConstant.FAV_FOOD);
						sendBroadcast(mIntent);
					}
				});
		text_open_time.setText(Html.fromHtml("<font color=#2e2e2e>营业时间：</font>" + "<font color=#f08822>" + info.getShopHours() + "</font>"));
		traffic_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoodDetailActivity.this,
						TicketTraficActivity.class);
				it.putExtra("car", info.getSelfdrivingRoadmap());
				it.putExtra("bus", info.getTransitRoadmap());
				it.putExtra("subway", info.getUndergroundRoadmap());
				startActivity(it);
			}
		});

		side_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoodDetailActivity.this,
						NearByActivity.class);
				it.putExtra("lat", info.getLatitude());
				it.putExtra("long", info.getLongitude());
				it.putExtra("type", "12");
				startActivity(it);

			}
		});
		hotel_detail_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getImgList() != null && info.getImgList().size() > 0) {
					Intent it = new Intent(FoodDetailActivity.this,
							BeautifulPictureAlumActivity.class);
					it.putStringArrayListExtra("piclist", info.getImgList());
					it.putExtra("pos", info.getImgList().get(0));
					startActivity(it);
				}
			}
		});

		hotel_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getImgList() != null && info.getImgList().size() > 0) {
					Intent it = new Intent(FoodDetailActivity.this,
							BeautifulPictureAlumActivity.class);
					it.putStringArrayListExtra("piclist", info.getImgList());
					it.putExtra("pos", info.getImgList().get(0));
					startActivity(it);
				}
			}
		});

		tel_call_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.showConfrimDialog(FoodDetailActivity.this,
						"是否拨打电话？", new DialogOnPositiveListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								Intent mServiceIntent = new Intent(
										FoodDetailActivity.this,
										GuideAcPlayerService.class);
								stopService(mServiceIntent);

								mServiceIntent = new Intent(
										FoodDetailActivity.this,
										GuideFrPlayerService.class);
								stopService(mServiceIntent);

								startActivity(IntentUtil.getCallIntent(info
										.getContactNumber()));

							}
						});

			}
		});
		order_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					order_note_text.setVisibility(View.GONE);
					detail_view_go.setImageResource(R.drawable.details_go);
				} else {
					isShow = true;
					order_note_text.setVisibility(View.VISIBLE);
					detail_view_go
							.setImageResource(R.drawable.details_drop_down);
				}
			}
		});

		ask_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoodDetailActivity.this,
						CommonAskActivity.class);
				it.putExtra(CommonAskActivity.INTENT_SHOP_ID, foodId);
				startActivity(it);
			}
		});

		if (!StringUtil.isEmpty(info.getIsPay())) {
			if (info.getIsPay().equals("1")) {
				btn_order_layout
						.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scroll_layout.scrollTo(0,
								scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}

	}

	// 查询店铺详情
	class QueryHotelDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryHotelDetailTask(Context context, int loadingTxtRid) {
			super(context, loadingTxtRid);
		}

		@Override
		public void onAfterDoInBackgroup(final DetailInfo r) {
			if (r != null) {
				failedView.closePopupwindow();
				initUI(r);
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryFoodshopInfoTask(foodId);
		}

		@Override
		protected void onNetworkUnavailable() {
			failedView.showpopwindow();
		}

		@Override
		protected void onHttpRequestError() {
			failedView.showpopwindow();

		}

		@Override
		protected void onParseError() {
			failedView.showpopwindow();

		}
	}

	class QueryClassicTask extends CommonAsyncTask<List<DetailInfo>> {

		public QueryClassicTask(Context context, int loadingTxtRid) {
			super(context, loadingTxtRid);
		}

		@Override
		public void onAfterDoInBackgroup(List<DetailInfo> r) {

			LogUtil.DEBUG("List<DetailInfo> r" + (r != null ? r.size() : 0));
			if (r != null && r.size() > 0) {
				food_per_listadapter.clear();
				food_per_listadapter.addAll(r);
				food_per_listadapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QuerFoodper(foodId);
		}
	}

}
