/*
 * Shows the detail screen for one leisure and entertainment venue, identified by the "shopId"
 * extra of the launching intent. preparedCreate reads that id, initView binds the views, and
 * initData starts two independent background queries. The first returns a DetailInfo, which initUI
 * uses to fill in the text and attach every click handler (share, like, map, navigation,
 * favourite, routes, nearby, album, call, notes toggle, Q&A, order). The second returns categories
 * with their goods, which go into the parallel group and child lists behind the expandable list.
 * Both queries read entId, so it must be set before initData runs.
 */
package com.beldeto.lornevik.Entertainment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.beldeto.lornevik.adapter.Expand_entAdapter;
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
import com.beldeto.lornevik.task.ZanTask;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketTraficActivity;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 休闲娱乐详情
 */
public class EntertainMentDetailActivity extends BaseCommonActivityWithFragment {

	/**
	 * Venue id taken from the "shopId" extra. Both queries, ZanTask, FavTask and the Q&A screen
	 * receive it.
	 */
	private String entId;
	// 图片
	private ImageView hotel_detail_img;
	// 名称
	private TextView hotel_detail_name;
	// 介绍
	private TextView hotel_intrc, order_note_text;

	/**
	 * Shows the like count as "赞(n)". The TextView is also handed to ZanTask when the like area is
	 * tapped.
	 */
	private TextView order_total_number;

	// 标题栏
	private TopTitleLayout topTitleLayout;
	/**
	 * Whether the purchase-notes text is currently shown. It starts true and is flipped by each
	 * tap on order_note.
	 */
	private boolean isShow = true;

	// 预约须知展开图标
	private ImageView detail_view_go;

	// 地址
	private TextView adress, tel, text_open_time;

	// 加载失败页
	private FailedView failedView;

	// 预约须知，赞
	private View order_note, zan_layout;

	// 界面布局
	private View hotel_picture, side_layout, traffic_layout, ask_layout, address_layout, tel_call_layout;
	
	/**
	 * Expandable list of package categories. Its expand listener keeps at most one group open once
	 * goods are loaded.
	 */
	private NoScrollExpandableListView expandableListView;
	
	/**
	 * Rebuilt from scratch each time the category query returns a non-empty list.
	 */
	private Expand_entAdapter adapter;
	
	/**
	 * Category headers. Entry i matches child entry i.
	 */
	private List<ClassifyInfo> group;
	
	/**
	 * Goods per category, kept parallel to group: child.get(i) is the goods list of group.get(i).
	 */
	private List<List<Goods>> child;
	
	/**
	 * Scrolled by the order button to bring the package list into view.
	 */
	private ScrollView scroll_layout;
	
	// 导航，套餐
	private View btn_guide_way, btn_order_layout;

	/**
	 * The launching intent must carry extras, because getExtras() is dereferenced directly to read
	 * "shopId".
	 */
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.entertainment_detail_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("休闲娱乐");
		// 获取Id
		entId = this.getIntent().getExtras().getString("shopId");
	}

	@Override
	protected void initView() {
		// Registers this screen as the application's current activity.
		ZHApplication.getInstance().setCurrentActivity(EntertainMentDetailActivity.this);
		// Back closes any visible failure popup before finishing, so the popup is not left
		// attached to a finished activity.
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				failedView.closePopupwindow();
				finish();
			}
		});
		btn_guide_way = findViewById(R.id.btn_guide_way);
		// 当前ScrollView
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		//套餐
		btn_order_layout = findViewById(R.id.btn_order_layout);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		//可展式列表
		expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandable_ent_ListView);
		// Gives accordion behaviour: expanding group 1 of three collapses groups 0 and 2. The
		// child.size() check means nothing is collapsed before goods have loaded.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if (child.size() > 0) {
					int count = expandableListView.getExpandableListAdapter().getGroupCount();
					for (int i = 0; i < count; i++) {
						if (groupPosition != i) {
							expandableListView.collapseGroup(i);
						}
					}
				}
			}
		});
		// Both lists are created empty here, before any query, so the expand listener and the
		// category task never see null.
		group = new ArrayList<ClassifyInfo>();
		child = new ArrayList<List<Goods>>();
		// Looks up the same title view again and turns on its favourite and share icons.
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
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

		// The failure popup is anchored to the title bar. Tapping its image restarts the image's
		// animation and calls initData again, which re-issues both queries.
		failedView = new FailedView(this, topTitleLayout);
		failedView.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				failedView.imageView.start();
				initData();
			}
		});

	}

	@Override
	protected void initData() {
		// The two tasks run independently and may finish in either order. Only the detail task
		// shows the failure popup on errors.
		new QueryEntDetailTask(this, R.string.loading_ent).execute();
		new QueryEnter_ex_infoTask(this, R.string.ent_pr_loading).execute();
	}

	/**
	 * Called only with a non-null result. Every handler set here captures info, so taps act on the
	 * data from the last successful load.
	 */
	private void initUI(final DetailInfo info) {
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share text is built from the shop name, address and download link. With at least
				// one image, the image and title URLs become the first image, while the second
				// setUrl call leaves the download link as the URL.
				OnekeyShare share = new OnekeyShare();
				share.setTitle("【魅力濠河】");
				share.setComment("这个地方不错哟，快来看看吧：" + info.getShopName() + "特别好玩，想知道吗？快下载【魅力濠河】APP吧！" + "http://download.example/app.apk"
						+ "地址:" + info.getAddress());
				share.setText("千万别来！我才不会告诉你濠河" + info.getShopName() + "特别好玩，想知道吗？快下载【魅力濠河】APP吧！" + "http://download.example/app.apk" + "地址:"
						+ info.getAddress());
				share.setTitleUrl("http://download.example/app.apk");
				if (info.getImgList().size() > 0) {
					share.setImageUrl((String) info.getImgList().get(0));
					share.setUrl((String) info.getImgList().get(0));
					share.setTitleUrl((String) info.getImgList().get(0));
					share.setUrl("http://download.example/app.apk");
				}
				share.setSiteUrl("http://download.example/app.apk");
				share.setSite("魅力濠河");
				share.setSilent(false);
				share.show(EntertainMentDetailActivity.this);
			}
		});
		adress.setText(info.getAddress());
		tel.setText(info.getContactNumber());
		hotel_intrc.setText(info.getIntroduce());
		hotel_detail_name.setText(info.getShopName());
		order_note_text.setText(info.getBuyRule());
		// With an empty like count, the text from the layout is kept.
		if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
		}

		// The cover shows only the first image, with default_big as its placeholder.
		if (info.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, hotel_detail_img, (String) info.getImgList()
					.get(0));
		}
		zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Liking needs a logged-in user; otherwise only a toast appears. The type string
				// "4" is passed along with the shop name and id.
				if (ZHApplication.getInstance().getIslogin()) {
					new ZanTask(EntertainMentDetailActivity.this, R.string.zan_loading, info.getShopName(), entId, "4",
							order_total_number).execute();
				} else {
					ActivityUtil.showToastView(EntertainMentDetailActivity.this, "请先登录");
				}
			}
		});
		// 地图搜索
		address_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Map and navigation send the same extras: latitude, longitude, fromtype "13" and
				// a two-line name and address label.
				Intent intent = new Intent(EntertainMentDetailActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());// 纬
				intent.putExtra("fromtype", "13");
				intent.putExtra("lon", info.getLongitude());// 经度
				intent.putExtra("name", "名称：" + info.getShopName() + "\n地址：" + info.getAddress());
				startActivity(intent);
			}
		});

		// 导航
		btn_guide_way.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntertainMentDetailActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());// 纬
				intent.putExtra("lon", info.getLongitude());// 经度
				intent.putExtra("fromtype", "13");// 判断是哪一类的地图
				intent.putExtra("name", "名称：" + info.getShopName() + "\n地址：" + info.getAddress());
				startActivity(intent);
			}
		});
		// Opening hours are shown as HTML with two coloured font spans, a grey label and an orange
		// value.
		text_open_time.setText(Html.fromHtml("<font color=#2e2e2e>营业时间：</font><font color=#f08822>" + info.getShopHours()
				+ "</font>"));
		topTitleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The INTENT_FAV broadcast with type FAV_ENT is sent before FavTask starts,
				// whatever the task's outcome.
				Intent intent = new Intent(ActionCode.INTENT_FAV);
				intent.putExtra("type", ZHConstant.FAV_ENT);
				sendBroadcast(intent);
				new FavTask(EntertainMentDetailActivity.this, R.string.fav_loading, info.getShopName(), entId,
						"13").execute();
			}
		});
		// 交通路线
		traffic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the self-drive, bus and subway route texts under the keys "car", "bus"
				// and "subway".
				Intent intent = new Intent(EntertainMentDetailActivity.this, TicketTraficActivity.class);
				intent.putExtra("car", info.getSelfdrivingRoadmap());
				intent.putExtra("bus", info.getTransitRoadmap());
				intent.putExtra("subway", info.getUndergroundRoadmap());
				startActivity(intent);
			}
		});

		side_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 周边信息
				Intent intent = new Intent(EntertainMentDetailActivity.this, NearByActivity.class);
				// The longitude goes under "long" here, unlike the "lon" key used for the map
				// screen.
				intent.putExtra("lat", info.getLatitude());// 纬
				intent.putExtra("long", info.getLongitude());// 经度
				intent.putExtra("type", "13");// 判断是哪一类
				startActivity(intent);
			}
		});
		hotel_detail_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the album only when there are images. "pos" holds the first image's URL
				// string, not an index.
				if (info.getImgList() != null && info.getImgList().size() > 0) {
					Intent intent = new Intent(EntertainMentDetailActivity.this, BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist", info.getImgList());
					intent.putExtra("pos", (String) info.getImgList().get(0));
					startActivity(intent);
				}
			}
		});

		hotel_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getImgList() != null && info.getImgList().size() > 0) {
					Intent intent = new Intent(EntertainMentDetailActivity.this, BeautifulPictureAlumActivity.class);
					intent.putStringArrayListExtra("piclist", info.getImgList());
					intent.putExtra("pos", (String) info.getImgList().get(0));
					startActivity(intent);
				}
			}
		});
		tel_call_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After confirmation, both guide audio player services are stopped before the dial
				// intent for the contact number starts.
				ActivityUtil.showConfrimDialog(EntertainMentDetailActivity.this, "是否拨打电话？",
						new DialogOnPositiveListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								Intent aservice = new Intent(EntertainMentDetailActivity.this,
										GuideAcPlayerService.class);
								stopService(aservice);
								Intent fservice = new Intent(EntertainMentDetailActivity.this,
										GuideFrPlayerService.class);
								stopService(fservice);
								startActivity(IntentUtil.getCallIntent(info.getContactNumber()));
							}
						});
			}
		});

		order_note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Toggles the notes: visible becomes hidden with the details_go icon, and hidden
				// becomes visible with the drop-down icon.
				if (isShow) {
					isShow = false;
					order_note_text.setVisibility(View.GONE);
					detail_view_go.setImageResource(R.drawable.details_go);
				} else {
					isShow = true;
					order_note_text.setVisibility(View.VISIBLE);
					detail_view_go.setImageResource(R.drawable.details_drop_down);
				}
			}

		});
		// 问答
		ask_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntertainMentDetailActivity.this, CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, entId);
				startActivity(intent);
			}
		});
		// When isPay is empty, the order button is left as the layout defines it. With "1" it
		// turns orange and scrolls the ScrollView to half its own height, e.g. height 1200 gives
		// y=600. Any other value turns it gray and clickable, with no listener set here.
		if(!StringUtil.isEmpty(info.getIsPay())){
			if(info.getIsPay().equals("1")){
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
					}
				});
			}else{
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}

	}

	/**
	 * Fetches the venue detail for entId. A non-null result closes the failure popup and builds
	 * the UI, while a null result leaves the screen unchanged. Network, HTTP and parse errors all
	 * show the failure popup.
	 */
	class QueryEntDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryEntDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			if (result != null) {
				failedView.closePopupwindow();
				initUI(result);
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryEntInfoTask(entId);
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
	/**可展式列表*/
	class QueryEnter_ex_infoTask extends CommonAsyncTask<List<ClassifyInfo>> {

		public QueryEnter_ex_infoTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// Only a non-empty result replaces the data. Both lists are cleared, child gets each
			// category's goods list at the same index, and group gets the categories. A null or
			// empty result keeps the previous lists and adapter.
			if(result != null && result.size() >0){
				child.clear();
				group.clear();
				for(int i = 0; i< result.size(); i ++){
					child.add(i, result.get(i).getGoodsList());
				}
				group.addAll(result);
				// A new adapter is created on each load, so a retry rebuilds the list from the
				// refilled lists.
				adapter = new Expand_entAdapter(EntertainMentDetailActivity.this, group, child);
				expandableListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread through the application's HTTP API, keyed by entId.
			return ((HttpApi) mApplication.getApi()).QueryEnter_ex_pTask(entId);
		}

	}

}
