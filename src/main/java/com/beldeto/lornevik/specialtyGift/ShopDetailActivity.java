/*
 * Shows one shop's details. The shop id arrives as an intent extra, and two background tasks fetch
 * the shop record and a page of recommended items, whose results fill the views and the list
 * adapter. The detail record goes through initUI, which writes the text fields and attaches
 * handlers that open the map, nearby, traffic, album, question, dialer and share screens, all
 * reading the same DetailInfo. Views found in preparedCreate and initView are shared fields, so
 * both methods must have run before a task result reaches initUI.
 */
package com.beldeto.lornevik.specialtyGift;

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
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.Shop_recomm_ListAdapter;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketTraficActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class ShopDetailActivity extends BaseCommonActivityWithFragment {
	/**
	 * Extra key under which callers pass the shop id; preparedCreate reads it through getExtras(),
	 * so the starting intent must carry extras or the lookup throws.
	 */
	public static String INTENT_SHOP_ID = "intent_shop_id";
	private ListView shop_list;
	private Shop_recomm_ListAdapter shop_recomm_listadapter;
	private View zan_layout, more_layout, tel_layout, address_layout,
			zhoubian_layout, jiaotong_layout, common_ask_layout, pic_layout;
	private View btn_order_layout,btn_guide_way;
	private TextView zan_total_number, tel_txt, address_txt, txt_open_time,
			hotel_detail_name, jieshao_txt, txt_introc,recommondtext;
	private TopTitleLayout topTitleLayout;
	private ScrollView scroll_layout;
	/**
	 * Paging state for the recommendation query: initData sets its page size to 5, and its page
	 * field is sent with the request.
	 */
	private RefreshInfo mRefreshInfo = new RefreshInfo();
	/**
	 * shopId comes from the intent; shopName is filled in by initUI from the detail record and is
	 * read when more_layout opens the product screen.
	 */
	private String shopId, shopName;
	private ImageView hotel_detail_img;

	@Override
	protected void preparedCreate(Bundle arg0) {
		// The layout is set first so the findViewById calls that follow can find the title bar and
		// the other views.
		setContentView(R.layout.shop_detail_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("店铺详情");
		// Read before initData starts any task, since both queries send shopId.
		shopId = this.getIntent().getExtras()
				.getString(ShopDetailActivity.INTENT_SHOP_ID);

		hotel_detail_img = (ImageView) findViewById(R.id.hotel_detail_img);
		zan_layout = findViewById(R.id.zan_layout);
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		btn_guide_way =findViewById(R.id.btn_guide_way);  
		recommondtext=(TextView) findViewById(R.id.recommondtext);
	}

	@Override
	protected void initView() {
		// The dialog is dismissed only by a task that returns a non-null detail record or a
		// non-empty recommendation list.
		showLoadingDialog();
		more_layout = findViewById(R.id.more_layout);
		shop_recomm_listadapter = new Shop_recomm_ListAdapter(this);
		shop_list = (ListView) findViewById(R.id.shop_list);
		shop_list.setAdapter(shop_recomm_listadapter);
		hotel_detail_name = (TextView) findViewById(R.id.hotel_detail_name);
		zan_total_number = (TextView) findViewById(R.id.order_total_number);
		address_txt = (TextView) findViewById(R.id.address_txt);
		txt_open_time = (TextView) findViewById(R.id.txt_open_time);
		tel_txt = (TextView) findViewById(R.id.tel_txt);
		jieshao_txt = (TextView) findViewById(R.id.jieshao_txt);
		txt_introc = (TextView) findViewById(R.id.txt_introc);

		address_layout = findViewById(R.id.address_layout);
		tel_layout = findViewById(R.id.tel_layout);
		zhoubian_layout = findViewById(R.id.zhoubian_layout);
		jiaotong_layout = findViewById(R.id.jiaotong_layout);
		address_layout = findViewById(R.id.address_layout);
		common_ask_layout = findViewById(R.id.common_ask_layout);
		pic_layout = findViewById(R.id.pic_layout);

		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.setTitle("店铺详情");
		topTitleLayout.getRight_first_image().setVisibility(View.GONE);
		topTitleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.details_top_collection);

		// The share button starts out invisible, and its click listener is attached only in
		// initUI.
		topTitleLayout.getRightButton().setVisibility(View.INVISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);
		// Opens this shop's product list and passes along the id and whatever name initUI has
		// stored by then.
		more_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShopDetailActivity.this,
						ShopProductDetailActivity.class);
				in.putExtra(ShopProductDetailActivity.INTRUC_SHOP_ID, shopId);
				in.putExtra(ShopProductDetailActivity.INTRUC_SHOPNAME, shopName);
				startActivity(in);

			}
		});
	}

	@Override
	protected void initData() {
		// Both tasks start together and can finish in either order, so each callback touches only
		// its own views.
		mRefreshInfo.setAvgpage(5);
		new QueryShopDetailTask(this, R.string.loading_fooddetail).execute();
		new QueryShopRecomTask(this, R.string.loading_recom).execute();
	}

	/**
	 * Binds a loaded shop record to the views and wires every action that needs its data; each
	 * listener keeps a reference to info, so later clicks use this record.
	 */
	private void initUI(final DetailInfo info) {
		topTitleLayout.getRightButton().setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						OnekeyShare oks = new OnekeyShare();
						oks.setTitle("【魅力濠河】");

						// The share comment is built from the shop name, the recommend reason, a
						// download note and the address.
						oks.setComment("年度线上特卖！濠河"
								+ info.getShopName()
								+ info.getRecommendReason()
								+ "更多惊喜优惠快来下载【魅力濠河】APP吧，智慧享不停！http://app.download-site.example/app.apk"
								+ "地址为:" + info.getAddress());
						oks.setComment("年度线上特卖！濠河"
								+ info.getShopName()
								+ info.getRecommendReason()
								+ "更多惊喜优惠快来下载【魅力濠河】APP吧，智慧享不停！http://app.download-site.example/app.apk"
								+ "地址为:" + info.getAddress());
						oks.setTitleUrl("http://app.download-site.example/app.apk");
						// When the record has images, the first one becomes the share image and
						// title link, and the page URL ends up as the download link.
						if (info.getImgList().size() > 0) {
							oks.setImageUrl(info.getImgList().get(0));
							oks.setUrl(info.getImgList().get(0));
							oks.setTitleUrl(info.getImgList().get(0));
							oks.setUrl("http://app.download-site.example/app.apk");
						}
						oks.setSiteUrl("http://app.download-site.example/app.apk");

						oks.setSite("魅力濠河");
						oks.setSilent(false);
						oks.show(ShopDetailActivity.this);

					}
				});

		hotel_detail_name.setText(info.getShopName());
		shopName = info.getShopName();
		// An empty count shows as zero; otherwise the raw count goes inside the brackets, e.g. "5"
		// gives 赞(5).
		if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
			zan_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
		} else {
			zan_total_number.setText("赞(0)");
		}
		// Addresses longer than 15 characters are cut to indices 0 to 13; e.g. a 20-character
		// address shows its first 14 characters.
		if (info.getAddress().length() > 15) {
			address_txt.setText(info.getAddress().subSequence(0, 14)
					.toString());
		} else {
			address_txt.setText(info.getAddress());
		}

		// Html.fromHtml parses the font tags, so the label and the hours display in two different
		// colours.
		txt_open_time.setText(Html
				.fromHtml("<font color=#2e2e2e>营业时间："
						+ "</font><font color=#f08822>"
						+ info.getShopHours() + "</font>"));
		jieshao_txt.setText(info.getShopName() + "的介绍");
		txt_introc.setText(info.getIntroduce());
		 // The guide button and the address row open the same map screen, with the coordinates,
		 // type "14" and a two-line label of name and address.
		 btn_guide_way.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShopDetailActivity.this,
						GDAddressLocationMapActivity.class);
				in.putExtra("lat", info.getLatitude());
				in.putExtra("lon", info.getLongitude());
				in.putExtra("fromtype", "14");
				in.putExtra("name", "店铺名称：" + info.getShopName() + "\n店铺地址："
						+ info .getAddress());
				startActivity(in);
			}
		});
		address_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShopDetailActivity.this,
						GDAddressLocationMapActivity.class);
				in.putExtra("fromtype", "14");
				in.putExtra("lat", info.getLatitude());
				in.putExtra("lon", info.getLongitude());
				in.putExtra("name", "店铺名称：" + info.getShopName() + "\n店铺地址："
						+ info.getAddress());
				startActivity(in);
			}
		});
		tel_txt.setText(info.getContactNumber());
		// The call intent is built from the contact number only after the user confirms in the
		// dialog.
		tel_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.showConfrimDialog(ShopDetailActivity.this,
						"是否拨打电话？", new DialogOnPositiveListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								Intent intent = IntentUtil
										.getCallIntent(info
												.getContactNumber());
								startActivity(intent);
							}
						});
			}
		});

		// Passes the shop's coordinates under the keys "lat" and "long", with type "14".
		zhoubian_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						NearByActivity.class);
				intent.putExtra("lat",info.getLatitude());
				intent.putExtra("long", info.getLongitude());
				intent.putExtra("type", "14");
				startActivity(intent);
			}
		});

		pic_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the album only when the image list is non-null and non-empty, starting at
				// the first image's URL.
				if (info.getImgList() != null && info.getImgList().size() > 0) {
					Intent intent = new Intent(ShopDetailActivity.this,
							BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist",
							info.getImgList());
					intent.putExtra("pos", info.getImgList().get(0));
					startActivity(intent);
				}
			}
		});
		
		// Passes the self-drive, transit and underground route texts straight to the traffic
		// screen.
		jiaotong_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						TicketTraficActivity.class);
				intent.putExtra("car", info.getSelfdrivingRoadmap());
				intent.putExtra("bus", info.getTransitRoadmap());
				intent.putExtra("subway", info.getUndergroundRoadmap());
				startActivity(intent);
			}
		});

		common_ask_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopId);
				startActivity(intent);
			}
		});
		// Loads the first image into the header, passing default_big as the default drawable.
		if (info.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0,
					hotel_detail_img, info.getImgList().get(0));
		}
		// isPay "1" paints the order button orange and makes it scroll the page; any other
		// non-empty value paints it gray with no listener; an empty value leaves the button as
		// laid out.
		if(!StringUtil.isEmpty(info.getIsPay())){
			if (info.getIsPay().equals("1")) {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// scroll down to the lower half of the page
						scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}
	}

	/**
	 * Fetches the shop record for shopId off the UI thread; a null result skips initUI and does
	 * not dismiss the dialog.
	 */
	class QueryShopDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryShopDetailTask(Context context, int txtRes) {
			super(context, txtRes);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			if (result != null) {
				dismissLoadingDialog();
				initUI(result);
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryShopInfoTask(shopId);
		}

	}

	class QueryShopRecomTask extends CommonAsyncTask<List<DetailInfo>> {

		public QueryShopRecomTask(Context context, int txtRes) {
			super(context, txtRes);
		}

		@Override
		public void onAfterDoInBackgroup(List<DetailInfo> result) {
			LogUtil.DEBUG("List<DetailInfo> r" + (result != null ? result.size() : 0));
			// Only a non-empty list relabels the footer text and replaces the adapter rows; clear
			// before addAll stops a repeat run from doubling the rows.
			if (result != null && result.size() > 0) {
				recommondtext.setText("显示更多");
				dismissLoadingDialog();
				shop_recomm_listadapter.clear();
				shop_recomm_listadapter.addAll(result);
				shop_recomm_listadapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Requests page mRefreshInfo.page with the page size set in initData; the "1" and null
			// arguments are passed through as given.
			return ((HttpApi) mApplication.getApi()).QuerShopRecom(shopId,
					"1", null,
					mRefreshInfo.getAvgpage(), mRefreshInfo.page);
		}

	}

}
