/*
 * Shows the details of one scenic spot for the shopId passed in the launching intent. From this
 * screen the user can reach tickets, reviews, maps, guides, favouriting and sharing. initView
 * looks up the views and attaches the listeners that need only shopId, and initData starts
 * QueryTicketDetailTask. When that task succeeds, it fills the screen through initUI and then
 * starts QueryTicketsTask for the ticket groups. Listeners that need the loaded DetailInfo are
 * attached only inside initUI, so those controls do nothing until a detail load succeeds. initUI
 * sets title, buyWay and shopSeq, and QueryTicketsTask reads them, so the ticket query must run
 * after the detail load.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.adapter.ExpandTicketsAdapter;
import com.beldeto.lornevik.adapter.SightReviewListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.ClassifyInfo;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.model.Goods;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.task.FavTask;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点门票
 */
public class TicketsDetailActivity extends BaseCommonActivityWithFragment {
	private View order_note_layout, btn_order_layout, btn_guide_way, tickets_details_strategy;
	private RatingBar roomRatingBar;
	private TextView scenery_level, scenery_description, scenery_pot, order_note_text, txt_guide_layout, scenery_open_time, ticket_open_time, txt_more_order,
			order_total_number;
	/**
	 * Goods lists, one per ticket group and in step with group by index; QueryTicketsTask rebuilds
	 * both, and the group-expand listener reads this list's size.
	 */
	private List<List<Goods>> child;
	private List<ClassifyInfo> group;
	private ExpandTicketsAdapter adapter;
	private String title, name, buyWay;
	/**
	 * Static, so one value is shared by every instance and outlives this screen; initUI sets it
	 * from the loaded detail, and the review launchers pass it on.
	 */
	public static String shopName;
	private String shopId;
	private String shopSeq;
	private RelativeLayout details_activity, details_picture, details_side, details_review, order_note, reline, relative_line, common_ask;
	private NoScrollExpandableListView expandableListView;
	/**
	 * True while the purchase-notes panel is open. The order_note click flips it, and initUI
	 * forces it false when there are no buy rules.
	 */
	private boolean isShow = true;
	private TextView blank_view, recommend_num, fitness;
	private LinearLayout guide_layout;
	private TextView view1, view2, view3, ticket_detail_name;
	private ImageView show_detail_view_go, ticket_detail_img;
	public TopTitleLayout topTitleLayout;
	private ScrollView scroll_layout;
	private View zan_layout, scenery_pot_layout;

	/**
	 * Failure popup anchored to the title bar; the back handlers close it before finishing.
	 */
	private FailedView failedView;
	private String sales;
	private int page = 1;
	private int pageSize = 2;

	TextView mIwantoReview;
	ViewAnimator mReviewAnimator;
	TextView mReviewNum;
	TextView mLookMoreReview;
	NoScrollListView mReviewList;
	SightReviewListAdapter mReviewListAdapter;
	RelativeLayout mStrategyLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_detail_layout);
	}

	@Override
	protected void initView() {
		// Registers this screen with the application singleton before any views are looked up.
		ZHApplication.getInstance().setCurrentActivity(this);
		tickets_details_strategy = findViewById(R.id.tickets_details_strategy);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandablePinnedListView);
		group = new ArrayList<ClassifyInfo>();
		child = new ArrayList<List<Goods>>();
		order_note_layout = findViewById(R.id.order_note_layout);
		txt_guide_layout = (TextView) findViewById(R.id.txt_guide_layout);
		txt_more_order = (TextView) findViewById(R.id.txt_more_order);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getRight_first_image().setImageResource(R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
		scenery_pot_layout = findViewById(R.id.scenery_pot_layout);
		zan_layout = findViewById(R.id.zan_layout);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// Closes the failure popup before finishing so it is not left showing over a finishing
		// activity.
		topTitleLayout.getLeftButton().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				failedView.closePopupwindow();
				finish();
			}
		});
		topTitleLayout.getTitleView().setText("景点详情");
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		// The spot id from the launching intent, or null if the extra is missing. Every query and
		// every launched screen uses it.
		shopId = getIntent().getStringExtra("shopId");
		ticket_detail_img = (ImageView) findViewById(R.id.ticket_detail_img);
		ticket_detail_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, DetailPictureAcitivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		ticket_detail_name = (TextView) findViewById(R.id.ticket_detail_name);
		roomRatingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		details_activity = (RelativeLayout) findViewById(R.id.details_activity);
		details_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketsDetail_IntroActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		details_picture = (RelativeLayout) findViewById(R.id.details_picture);
		details_side = (RelativeLayout) findViewById(R.id.details_side);
		details_review = (RelativeLayout) findViewById(R.id.details_review);

		common_ask = (RelativeLayout) findViewById(R.id.common_ask_layout);
		common_ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopId);
				startActivity(intent);
			}
		});

		scenery_level = (TextView) findViewById(R.id.scenery_level);
		scenery_description = (TextView) findViewById(R.id.scenery_description);
		scenery_pot = (TextView) findViewById(R.id.scenery_pot_loaction_des);
		scenery_open_time = (TextView) findViewById(R.id.ticket_open_time);
		// Makes the ticket list an accordion. Expanding one group collapses all others, so at most
		// one stays open. For example, with three groups, expanding group 1 collapses groups 0 and
		// 2. The check does nothing while child is still empty.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {

				if (child.size() > 0) {
					int count = expandableListView.getExpandableListAdapter()
							.getGroupCount();
					for (int i = 0; i < count; i++) {
						if (groupPosition != i) {
							expandableListView.collapseGroup(i);
						}
					}
				}
			}

		});
		ticket_open_time = (TextView) findViewById(R.id.ticket_open_time);
		order_note = (RelativeLayout) findViewById(R.id.order_note);
		show_detail_view_go = (ImageView) findViewById(R.id.show_detail_view_go);
		blank_view = (TextView) findViewById(R.id.blank_view);
		// Toggles the purchase-notes panel. Hiding it swaps the arrow icon and makes blank_view
		// visible; showing it reverses both.
		order_note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					order_note_layout.setVisibility(View.GONE);
					show_detail_view_go.setImageResource(R.drawable.details_go);
					blank_view.setVisibility(View.VISIBLE);
				} else {
					isShow = true;
					order_note_layout.setVisibility(View.VISIBLE);
					show_detail_view_go.setImageResource(R.drawable.details_drop_down);
					blank_view.setVisibility(View.INVISIBLE);
				}
			}
		});
		relative_line = (RelativeLayout) findViewById(R.id.relative_line);
		relative_line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketRoadActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		order_note_text = (TextView) findViewById(R.id.order_note_text);
		guide_layout = (LinearLayout) findViewById(R.id.btn_guide_layout);
		view1 = (TextView) findViewById(R.id.eltickets);
		view2 = (TextView) findViewById(R.id.guidevoice);
		view3 = (TextView) findViewById(R.id.dguide);
		failedView = new FailedView(this, topTitleLayout);
		// Retry from the failure popup: restarts its animation and reruns the detail query. On
		// success, that query closes the popup itself.
		failedView.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				failedView.imageView.start();
				new QueryTicketDetailTask(TicketsDetailActivity.this, R.string.loading).execute();
			}
		});

		fitness = (TextView) findViewById(R.id.fitness);

		reline = (RelativeLayout) findViewById(R.id.reline);
		reline.setVisibility(View.GONE);
		mReviewAnimator = (ViewAnimator) findViewById(R.id.tickets_detail_animator_review);
		// Child 0 is the no-reviews state, kept until initUI finds remarks to show.
		mReviewAnimator.setDisplayedChild(0);
		mIwantoReview = (TextView) findViewById(R.id.tickets_detail_i_wanto_review);
		// Logged-in users open the review upload screen for a REQUEST_COMMENT result. Guests go to
		// login with no result path, so they must tap again after logging in.
		mIwantoReview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(TicketsDetailActivity.this, PhotoUpLoadActivity.class);
					intent.putExtra("fromTicketsDetailActivity", true);
					intent.putExtra("shopName", shopName);
					intent.putExtra("shopId", shopId);
					startActivityForResult(intent, REQUEST_COMMENT);
				} else {
					Intent intent = new Intent(TicketsDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		// A second review entry point with the same login check and extras as the one above.
		findViewById(R.id.tickets_detail_i_wanto_review1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(TicketsDetailActivity.this, PhotoUpLoadActivity.class);
					intent.putExtra("fromTicketsDetailActivity", true);
					intent.putExtra("shopName", shopName);
					intent.putExtra("shopId", shopId);
					startActivityForResult(intent, REQUEST_COMMENT);
				} else {
					Intent intent = new Intent(TicketsDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		mReviewNum = (TextView) findViewById(R.id.tickets_detail_review_num);
		mLookMoreReview = (TextView) findViewById(R.id.tickets_detail_animator_textview_lookmore);
		mLookMoreReview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, SightReviewListActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("shopName", shopName);
				startActivity(intent);
			}
		});

		mReviewListAdapter = new SightReviewListAdapter(this);
		mReviewList = (NoScrollListView) findViewById(R.id.tickets_detail_animator_noscrolllistview);

		mReviewList.setAdapter(mReviewListAdapter);

		// Floating button that smoothly scrolls the whole page back to the top.
		findViewById(R.id.ticket_detail_layout_suspend_top_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scroll_layout.smoothScrollTo(0, 0);
			}
		});
	}

	@Override
	protected void initData() {
		// Starts the chain: a detail load followed by a ticket load. Both use the shopId read in
		// initView.
		new QueryTicketDetailTask(this, R.string.loading).execute();
	}

	/**
	 * Shared by all three error callbacks of QueryTicketDetailTask, so every failure kind shows
	 * the same retry popup.
	 */
	void showFailwindow() {

		failedView.showpopwindow();
	}

	/**
	 * Fetches the ticket groups for shopId in the background and binds them to the expandable
	 * list. Run only after a successful detail load.
	 */
	class QueryTicketsTask extends CommonAsyncTask<List<ClassifyInfo>> {
		public QueryTicketsTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// An empty result leaves the previous list in place and keeps reline hidden.
			if (result.size() > 0) {
				group.clear();
				child.clear();
				for (int i = 0; i < result.size(); i++) {
					// Each group's goods list is stored at the same index as its group, which the
					// adapter pairs by position.
					child.add(i, result.get(i).getGoodsList());
				}
				// The adapter is built from title, shopSeq and buyWay, which initUI has set before
				// this task starts. group is filled after the adapter is attached, and
				// notifyDataSetChanged follows.
				adapter = new ExpandTicketsAdapter(TicketsDetailActivity.this, group, child, title, shopSeq);
				reline.setVisibility(View.VISIBLE);
				expandableListView.setAdapter(adapter);
				group.addAll(result);
				adapter.setBuyWay(buyWay);
				adapter.notifyDataSetChanged();
				// Each pass expands group 0, so the first group ends up open.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(0);
				}
			}

		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryScenery_ticketsTask(shopId);
		}
	}

	/**
	 * Loads the spot's DetailInfo. On success it renders the screen and then starts the ticket
	 * query. On error it shows the retry popup, and on a null result it closes the screen.
	 */
	class QueryTicketDetailTask extends CommonAsyncTask<DetailInfo> {
		public QueryTicketDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			// A null result finishes the activity instead of offering a retry. Only the exception
			// callbacks below show the popup.
			if (result != null) {
				failedView.closePopupwindow();
				initUI(result);
				new QueryTicketsTask(TicketsDetailActivity.this, R.string.ticket_scen).execute();
			} else {
				finish();
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

			return ((HttpApi) mApplication.getApi()).QueryTicketsInfoTask(shopId);
		}

		@Override
		protected void onParseError() {
			showFailwindow();
		}

		@Override
		protected void onNetworkUnavailable() {
			showFailwindow();
		}

		@Override
		protected void onHttpRequestError() {
			showFailwindow();
		}

	}

	/**
	 * Request code for the review upload screen, matched in onActivityResult.
	 */
	public static final int REQUEST_COMMENT = 1001;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1002 from the review screen reloads everything. The reload shows the
		// new review, and the ticket list is refreshed again through the chain.
		if (requestCode == REQUEST_COMMENT && resultCode == 1002) {
			new QueryTicketDetailTask(TicketsDetailActivity.this, R.string.loading).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills every view from the loaded detail and attaches the listeners that need it. Calling it
	 * again on reload replaces those listeners and the review list.
	 */
	private void initUI(final DetailInfo info) {
		shopSeq = info.getShopSeq();
		// The broadcast value is a key into the map from ZHConstant.getFitness(). The text is left
		// unchanged when the value is empty.
		if (!StringUtil.isEmpty(info.getViewspotBroadcast())) {
			fitness.setText(ZHConstant.getFitness().get(info.getViewspotBroadcast()));
		}

		Drawable drawable = getResources().getDrawable(R.drawable.details_service_on);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first. One drawable is shared by all three service labels.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Each service flag must equal "1" to enable its label. Any other value, including null,
		// disables it, because "1".equals(null) is false.
		if ("1".equals(info.getIsPay())) {
			view1.setCompoundDrawables(drawable, null, null, null);
			view1.setTextColor(Color.parseColor("#108E01"));
			view1.setEnabled(true);
			view1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Scrolls down by half the ScrollView's visible height. For example, a 1200 px
					// viewport moves to y = 600.
					scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
				}
			});
		} else {
			view1.setEnabled(false);
		}
		if ("1".equals(info.getIsSound())) {
			view2.setCompoundDrawables(drawable, null, null, null);
			view2.setTextColor(Color.parseColor("#108E01"));
			view2.setEnabled(true);
			view2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TicketsDetailActivity.this, TicketsGuideActivity.class);
					intent.putExtra("shopId", shopId);
					// The first image is passed only when the list is not empty; otherwise the
					// guide screen gets no imageUrl extra.
					if (info.getImgList().size() > 0) {
						intent.putExtra("imageUrl", info.getImgList().get(0));
					}
					startActivity(intent);
				}
			});
		} else {
			view2.setEnabled(false);
		}

		if ("1".equals(info.getIsGuideMap())) {
			view3.setCompoundDrawables(drawable, null, null, null);
			view3.setTextColor(Color.parseColor("#108E01"));
			view3.setEnabled(true);
			view3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Counts guide-map taps across the whole application. Taps 1 and 2 open the
					// map for anyone. From tap 3 onward, guests get the login dialog instead.
					int num = ZHApplication.getInstance().getGuideMap();
					num++;
					ZHApplication.getInstance().setGuideMap(num);
					if (ZHApplication.getInstance().getGuideMap() >= 3) {
						if (!ZHApplication.getInstance().getIslogin()) {
							DialogUtil.showDialog(TicketsDetailActivity.this);
						} else {
							Intent intent = new Intent(TicketsDetailActivity.this, GuideMapActivity.class);
							intent.putExtra("viewspotId", shopId);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(TicketsDetailActivity.this, GuideMapActivity.class);
						intent.putExtra("viewspotId", shopId);
						startActivity(intent);
					}
				}
			});
		} else {
			view3.setEnabled(false);
		}
		// Builds the share dialog when clicked, not now. title is therefore read at click time,
		// after it is set further down in this method.
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnekeyShare share = new OnekeyShare();
				share.setTitle("【魅力濠河】");
				share.setComment(title + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() + "快下载【魅力濠河】APP吧！"
						+ "http://app.tourguide.example/guide.apk");
				share.setText(title + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() + "快下载【魅力濠河】APP吧！"
						+ "http://app.tourguide.example/guide.apk");
				share.setTitleUrl("http://app.tourguide.example/guide.apk");
				// When images exist, the first one becomes the share image. The second setUrl call
				// replaces the first.
				if (info.getImgList().size() > 0) {
					share.setImageUrl(info.getImgList().get(0));
					share.setUrl(info.getImgList().get(0));
					share.setTitleUrl(info.getImgList().get(0));
					share.setUrl("http://app.tourguide.example/guide.apk");
				}

				share.setSiteUrl("http://app.tourguide.example/guide.apk");
				share.setSite("魅力濠河");
				share.setSilent(false);
				share.show(TicketsDetailActivity.this);
			}
		});
		// title and buyWay are read by QueryTicketsTask, which starts only after initUI returns.
		title = info.getShopName();
		buyWay = info.getBuyRule();
		if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
		}
		shopName = info.getShopName();
		ticket_detail_name.setText(shopName);
		scenery_level.setText(info.getRecommendReason());
		if (!StringUtil.isEmpty(info.getIntroduce())) {
			// Introductions over 50 characters are cut to the first 50 plus "...". For example, an
			// 80-character text shows 53 characters.
			if (info.getIntroduce().length() > 50) {
				scenery_description.setText(info.getIntroduce().subSequence(0, 50) + "...");
			} else {
				scenery_description.setText(info.getIntroduce());
			}
		}
		scenery_pot.setText(info.getAddress());
		// Opens the full ticket booking screen for this spot, with type "10" marking it as a
		// scenic spot.
		txt_more_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketYuDingDTNewActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("type", "10");
				startActivity(intent);
			}
		});
		guide_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketsGuideActivity.class);
				intent.putExtra("shopId", shopId);
				if (info.getImgList().size() > 0) {
					intent.putExtra("imageUrl", info.getImgList().get(0));
				}
				startActivity(intent);
			}
		});
		// Favouriting first broadcasts ActionCode.INTENT_FAV with the ticket type, then sends the
		// request through FavTask with type "10".
		topTitleLayout.getRight_first_image().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionCode.INTENT_FAV);
				intent.putExtra("type", ZHConstant.FAV_TICKS);
				sendBroadcast(intent);
				new FavTask(TicketsDetailActivity.this, R.string.fav_loading, info.getShopName(), shopId, "10").execute();
			}
		});
		txt_guide_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketsGuideActivity.class);
				intent.putExtra("shopId", shopId);
				if (info.getImgList().size() > 0) {
					intent.putExtra("imageUrl", info.getImgList().get(0));
				}
				startActivity(intent);
			}
		});
		// Opens the location map with the spot's coordinates and a two-line name and address
		// label. btn_guide_way and tickets_details_strategy below launch the same screen with the
		// same extras.
		scenery_pot_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("fromtype", "10");
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name", "名称：" + info.getShopName() + "\n" + "地址：" + info.getAddress());
				startActivity(intent);
			}
		});

		// Passes the self-drive, transit and underground routes to the traffic screen. Each extra
		// is taken straight from the detail.
		details_review.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, TicketTraficActivity.class);
				intent.putExtra("car", info.getSelfdrivingRoadmap());
				intent.putExtra("bus", info.getTransitRoadmap());
				intent.putExtra("subway", info.getUndergroundRoadmap());
				startActivity(intent);
			}
		});
		details_side.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, NearByActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("long", info.getLongitude());
				intent.putExtra("type", "10");
				startActivity(intent);
			}
		});
		btn_guide_way.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("fromtype", "10");
				intent.putExtra("name", "名称：" + info.getShopName() + "\n" + "地址：" + info.getAddress());
				startActivity(intent);
			}
		});
		findViewById(R.id.tickets_details_strategy).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("fromtype", "10");
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name", "名称：" + info.getShopName() + "\n" + "地址：" + info.getAddress());
				startActivity(intent);
			}
		});
		details_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketsDetailActivity.this, DetailPictureAcitivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		scenery_open_time.setText(info.getShopHours());
		order_note_text.setText(info.getBuyRule());
		// Collapses the purchase-notes panel when there is no buy rule or when it holds the
		// placeholder checked here. This sets the same state the order_note toggle uses.
		if (StringUtil.isEmpty(info.getBuyRule()) || info.getBuyRule().equals("无")) {
			isShow = false;
			order_note_layout.setVisibility(View.GONE);
			show_detail_view_go.setImageResource(R.drawable.details_go);
			blank_view.setVisibility(View.VISIBLE);
		}
		// The header image loads only when the list is not empty; otherwise the layout's default
		// stays.
		if (info.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, ticket_detail_img, info.getImgList().get(0));
		}
		// An empty isPay flag leaves the order button's layout default. "1" makes it orange and
		// scrolling; any other value makes it gray.
		if (!StringUtil.isEmpty(info.getIsPay())) {
			if (info.getIsPay().equals("1")) {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}

		// Shows reviews only when the detail includes some. The count text comes from a separate
		// count field, not from the list size.
		if (info.getViewspotRemarkList() != null && info.getViewspotRemarkList().size() > 0) {
			String reviewNum = info.getViewspotRemarkCount();
			mReviewNum.setText("共" + reviewNum + "条");
			mReviewListAdapter.clear();
			// Copies the remarks into a new list before handing them to the adapter, which is
			// cleared first so a reload does not duplicate entries.
			List<CommentListInfo> list = new ArrayList<CommentListInfo>();
			list.addAll(info.getViewspotRemarkList());
			mReviewListAdapter.addAll(list);
			// Child 1 is the review list, and child 0 is the empty state restored when no remarks
			// come back.
			mReviewAnimator.setDisplayedChild(1);
			mReviewListAdapter.notifyDataSetChanged();

		} else {
			mReviewAnimator.setDisplayedChild(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnval = false;
		// Handles only the first back press, ignoring key repeats from a held key. It closes the
		// failure popup, finishes, and consumes the event. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			failedView.closePopupwindow();
			finish();
			returnval = true;
		} else
			returnval = super.onKeyDown(keyCode, event);
		return returnval;
	}
}
