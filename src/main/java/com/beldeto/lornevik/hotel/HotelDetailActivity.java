/*
 * Shows one hotel's details, keyed by the "hotelId" extra read when the screen is created.
 * initData starts two background requests that finish in no fixed order. One returns a DetailInfo,
 * which initUI uses to fill the text and image views and to attach every click handler that needs
 * that data. The other returns room categories with their goods, which feed an accordion-style
 * expandable list. Both requests use hotelId from preparedCreate and the views and lists from
 * initView, so those two steps must run first.
 */
package com.beldeto.lornevik.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.lornevik.adapter.ExpandHotelInfoAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.ClassifyInfo;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.model.Goods;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.task.FavTask;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketTraficActivity;
import com.beldeto.lornevik.ui.tickets.TicketYuDingDTNewActivity;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailActivity extends BaseCommonActivityWithFragment {

	private TextView adress, tel, order_note_text, hotel_intrc,
			hotel_detail_name, order_total_number;
	private ImageView hotel_detail_img, detail_view_go;
	/**
	 * Read from the launching intent's extras; sent to both queries and passed on to the booking,
	 * favourite and ask screens.
	 */
	private String hotelId;
	private View order_note, order_note_layout, side_layout, traffic_layout,
			ask_layout, address_layout, tel_call_layout, btn_order_layout,
			btn_guide_way, hotel_picture;
	/**
	 * Tracks whether the order-note section is expanded; starts true, and each tap on order_note
	 * flips it along with the section's visibility and arrow icon.
	 */
	private boolean isShow = true;
	private TopTitleLayout topTitleLayout;
	/**
	 * Popup anchored on address_layout; shown when the detail query fails and closed when it
	 * succeeds or the back button is pressed.
	 */
	private FailedView failedView;
	private ScrollView scroll_layout;
	private TextView hotel_recommondreason;
	private TextView txt_more_order;
	private NoScrollExpandableListView expandableListView;
	private ExpandHotelInfoAdapter adapter;
	/**
	 * group and child are parallel lists: child.get(i) holds the goods of group.get(i), and both
	 * are rebuilt together from each category result.
	 */
	private List<ClassifyInfo> group;
	private List<List<Goods>> child;
	private View zan_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hotel_detail_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses the failure popup together with the screen, so it does not
						// stay shown after finish.
						failedView.closePopupwindow();
						finish();
					}
				});
		topTitleLayout.getTitleView().setText("酒店客栈");
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		// Must be read here, before initData, because both query tasks send this id.
		hotelId = getIntent().getExtras().getString("hotelId");
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		txt_more_order = (TextView) findViewById(R.id.txt_more_order);
		order_note_layout = findViewById(R.id.order_note_layout);

		expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandable_hotelListView);

		// Gives accordion behaviour: expanding one group collapses every other one. For example,
		// with 3 groups, expanding group 1 collapses groups 0 and 2. The child.size() check skips
		// this until categories have loaded.
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						if (child.size() > 0) {
							int groupCount = expandableListView
									.getExpandableListAdapter().getGroupCount();
							for (int i = 0; i < groupCount; i++) {
								if (groupPosition != i) {// 关闭其他分组
									expandableListView.collapseGroup(i);
								}
							}
						}
					}
				});

		// Created empty here and filled by QueryHotel_EXInfoTask, so initView has to run before
		// that task delivers its result.
		group = new ArrayList<ClassifyInfo>();
		child = new ArrayList<List<Goods>>();

		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);

		topTitleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.details_top_collection);

		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);

		detail_view_go = (ImageView) findViewById(R.id.detail_view_go);
		order_note = findViewById(R.id.order_note);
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
		zan_layout = findViewById(R.id.zan_layout);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		hotel_recommondreason = (TextView) findViewById(R.id.recommondreason);

		// The retry handler below restarts the image's animation and reruns both queries through
		// initData.
		failedView = new FailedView(this, address_layout);
		failedView.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				failedView.imageView.start();
				initData();
			}
		});

		// Floating button that scrolls the page back to the top.
		findViewById(R.id.hotel_detail_layout_suspend_top_button)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scroll_layout.smoothScrollTo(0, 0);
					}
				});
	}

	@Override
	protected void initData() {
		// The two tasks show separate loading messages and run independently. The category list
		// can appear before or after the detail fields.
		new QueryHotelDetailTask(this, R.string.loading_fooddetail).execute();
		new QueryHotel_EXInfoTask(this, R.string.hotel_loading).execute();
	}

	/**
	 * Captures detail in every listener it sets. Each successful detail query calls it again, so a
	 * retry replaces the listeners with ones bound to the newer data.
	 */
	private void initUI(final DetailInfo detail) {
		topTitleLayout.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Share text is built from the shop name and address. An image is added only when
		        // the detail has at least one picture.
		        OnekeyShare oks = new OnekeyShare();
		        oks.setTitle("【魅力濠河】");
		        oks.setComment(new StringBuilder().append(detail.getShopName()).append("这个地方睡得好哟，快来看看吧！").append("酒店地址:").append(detail.getAddress()).append("快下载【魅力濠河】APP吧！").append("http://downloads.example/app.apk").toString());
		        oks.setText(new StringBuilder().append(detail.getShopName()).append("这个地方睡得好哟，快来看看吧！").append("酒店地址:").append(detail.getAddress()).append("快下载【魅力濠河】APP吧！").append("http://downloads.example/app.apk").toString());
		        oks.setTitleUrl("http://downloads.example/app.apk");
		        if(detail.getImgList().size()>0){
		        oks.setImageUrl(detail.getImgList().get(0));
		        oks.setUrl(detail.getImgList().get(0));
		        oks.setTitleUrl(detail.getImgList().get(0));
		        oks.setUrl("http://downloads.example/app.apk");
		        }
		        oks.setSiteUrl("http://downloads.example/app.apk");
		        oks.setSite("魅力濠河");
		        oks.setSilent(false);
				oks.show(HotelDetailActivity.this);
			
			}
		});
		
		// The like count is shown as "赞(n)", so "12" becomes "赞(12)". If it is empty, the layout's
		// own text stays.
		if (!StringUtil.isEmpty(detail.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + detail.getGoodAppraiseNum() + ")");
		}

		hotel_recommondreason.setText(detail.getRecommendReason());

		adress.setText(detail.getAddress());

		tel.setText(detail.getContactNumber());

		hotel_intrc.setText(detail.getIntroduce());

		order_note_text.setText(detail.getBuyRule());

		hotel_detail_name.setText(detail.getShopName());
		// The first image URL becomes the header picture, with default_big as placeholder. If the
		// list is empty, the header keeps whatever the layout shows.
		if (detail.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0,
					hotel_detail_img, detail.getImgList().get(0));
		}

		// Opens the booking list for this shop, with the same "11" type code that the favourite,
		// map and nearby screens receive.
		txt_more_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						TicketYuDingDTNewActivity.class);
				intent.putExtra("shopId", hotelId);
				intent.putExtra("type", "11");
				startActivity(intent);
			}
		});
		// Broadcasts INTENT_FAV with the hotel favourite type, then runs FavTask with the shop
		// name and id.
		topTitleLayout.getRight_first_image().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActionCode.INTENT_FAV);
						intent.putExtra("type", ZHConstant.FAV_HOTEL);
						sendBroadcast(intent);
						new FavTask(HotelDetailActivity.this,
								R.string.fav_loading, detail.getShopName(),
								hotelId, "11").execute();
					}
				});

		// Tapping the address row and the guide button both open the map with identical lat, lon,
		// fromtype and a two-line name label.
		address_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("fromtype", "11");
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("lon", detail.getLongitude());
				intent.putExtra("name", "酒店名称：" + detail.getShopName() + "\n"
						+ "酒店地址：" + detail.getAddress());
				startActivity(intent);
			}
		});

		btn_guide_way.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("lon", detail.getLongitude());
				intent.putExtra("fromtype", "11");
				intent.putExtra("name", "酒店名称：" + detail.getShopName() + "\n"
						+ "酒店地址：" + detail.getAddress());
				startActivity(intent);
			}
		});
		// Passes the self-driving, transit and underground route texts under the keys car, bus and
		// subway.
		traffic_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						TicketTraficActivity.class);
				intent.putExtra("car", detail.getSelfdrivingRoadmap());
				intent.putExtra("bus", detail.getTransitRoadmap());
				intent.putExtra("subway", detail.getUndergroundRoadmap());
				startActivity(intent);
			}
		});
		// This screen takes the longitude under the key "long", not "lon" as the map screen does.
		side_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						NearByActivity.class);
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("long", detail.getLongitude());
				intent.putExtra("type", "11");
				startActivity(intent);
			}
		});

		// The header image and the picture row both open the album with the full list, starting at
		// the first image. Both skip a null or empty list.
		hotel_detail_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (detail.getImgList() != null
						&& detail.getImgList().size() > 0) {
					Intent intent = new Intent(HotelDetailActivity.this,
							BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist",
							detail.getImgList());
					intent.putExtra("pos", detail.getImgList().get(0));
					startActivity(intent);
				}
			}
		});

		hotel_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail.getImgList() != null
						&& detail.getImgList().size() > 0) {
					Intent intent = new Intent(HotelDetailActivity.this,
							BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist",
							detail.getImgList());
					intent.putExtra("pos", detail.getImgList().get(0));
					startActivity(intent);
				}
			}
		});

		// Asks for confirmation first. On yes, it stops both guide player services before starting
		// the call intent for the contact number.
		tel_call_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtil.showConfrimDialog(HotelDetailActivity.this,
						"是否拨打电话？", new DialogOnPositiveListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								Intent intent = new Intent(
										HotelDetailActivity.this,
										GuideAcPlayerService.class);
								stopService(intent);
								intent = new Intent(HotelDetailActivity.this,
										GuideFrPlayerService.class);
								stopService(intent);
								startActivity(IntentUtil.getCallIntent(detail
										.getContactNumber()));
							}
						});
			}
		});

		// Collapses or expands the order notes and swaps the arrow between details_go and
		// details_drop_down.
		order_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					order_note_layout.setVisibility(View.GONE);
					detail_view_go.setImageResource(R.drawable.details_go);
				} else {
					isShow = true;
					order_note_layout.setVisibility(View.VISIBLE);
					detail_view_go
							.setImageResource(R.drawable.details_drop_down);
				}
			}
		});

		// 问一问
		ask_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this,
						CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, hotelId);
				startActivity(intent);
			}
		});
		// If isPay is "1", the button turns orange and each tap scrolls the page down by half its
		// visible height; on a 1200 px tall view that is 600 px. Any other non-empty value makes
		// it gray. If isPay is empty, the button is left as the layout set it.
		if (!StringUtil.isEmpty(detail.getIsPay())) {
			if (detail.getIsPay().equals("1")) {
				btn_order_layout
						.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scroll_layout.scrollBy(0,
								scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);

			}
		}

	}

	/**
	 * Fetches the hotel's DetailInfo through the application's HttpApi on a background thread and
	 * hands it to initUI on success.
	 */
	class QueryHotelDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryHotelDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			// A null result does nothing, so any popup already shown stays, and fields from an
			// earlier load stay as they were.
			if (result != null) {
				failedView.closePopupwindow();
				initUI(result);
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryHotelInfoTask(hotelId);
		}

		/**
		 * Network, HTTP and parse failures all show the same retry popup.
		 */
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

	/**
	 * Fetches the hotel's categories with their goods and rebuilds the expandable list. This task
	 * overrides none of the error callbacks, so failures get only CommonAsyncTask's own handling.
	 */
	class QueryHotel_EXInfoTask extends CommonAsyncTask<List<ClassifyInfo>> {

		public QueryHotel_EXInfoTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// A null or empty result leaves the current list untouched instead of clearing it.
			if (result != null && result.size() > 0) {
				// Cleared before refilling, so a retry does not duplicate categories.
				child.clear();
				group.clear();
				for (int i = 0; i < result.size(); i++) {
					// Inserts at index i, so each goods list lines up with its category in group.
					child.add(i, result.get(i).getGoodsList());
				}

				group.addAll(result);
				 // A new adapter is built over the refilled lists on every successful load.
				 adapter = new ExpandHotelInfoAdapter(
						HotelDetailActivity.this, group, child);
				// 为ExpandListView设置Adapter
				 expandableListView.setAdapter(adapter);

				 adapter.notifyDataSetChanged();

			}
		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryHotel_EXInfoTask(hotelId);
		}

	}
}
