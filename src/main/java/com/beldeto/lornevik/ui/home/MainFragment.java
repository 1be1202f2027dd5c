/*
 * Builds the home screen of the app: a pull-to-refresh list whose header holds a weather and city
 * banner, an ad carousel, shortcut tiles to the other sections, four feature tiles and a monthly
 * recommendation grid, with a fixed title bar laid over the list. initView wires every view and
 * click target, then calls refreshData, which starts five independent background tasks: the paged
 * recommendation list, weather, ads, the monthly grid and the background image. Each task fills
 * its own part of the header or list when its result arrives, so the sections can appear in any
 * order. Pulling down, pulling up and a refresh broadcast all reload data through refreshData or
 * getMore, and the title bar background grows more opaque as the list scrolls.
 */
package com.beldeto.lornevik.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.core.view.viewpager.CirclePageIndicator;
import com.beldeto.core.view.viewpager.ViewPagerCustomDuration;
import com.beldeto.lornevik.Luckdraw.LuckyDrawActivity;
import com.beldeto.lornevik.adapter.AdAdapter;
import com.beldeto.lornevik.adapter.HotRecommendAdapter;
import com.beldeto.lornevik.adapter.MonthRecGridAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.event.EventListActivity;
import com.beldeto.lornevik.food.FoodListActivity;
import com.beldeto.lornevik.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.lornevik.homefourmodules.RecommendRouteActivity;
import com.beldeto.lornevik.homefourmodules.SightsCultureListActivity;
import com.beldeto.lornevik.homefourmodules.SmartServiceActivity;
import com.beldeto.lornevik.hotel.HotelListActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.Ad;
import com.beldeto.lornevik.model.AreaInfo;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.model.WeatherResultInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.lornevik.strategy.HomeActivityDetails;
import com.beldeto.lornevik.strategy.StrategyActivity;
import com.beldeto.lornevik.ui.moreservice.MoreServiceActivity;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.ui.threed.ThreeDListActivity;
import com.beldeto.lornevik.ui.tickets.TicketListActivity;
import com.beldeto.lornevik.ui.tickets.TicketsGuideActivity;
import com.beldeto.lornevik.view.DrawerArrowDrawable;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 主界面
 */
public class MainFragment extends BaseFragment {
	private HotRecommendAdapter hotRecommendAdapter;
	private PullToRefreshListView hotRecommendListView;
	/**
	 * Paging state shared by GetRecommendListTask and QueryMonthRecTask; initView sets its page
	 * size to 3, and refreshData and getMore flip its refresh flag before each list load.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();
	private TextView txt_city, txt_title;
	private View ticket_layout, food_layout, shopping_layout, beautiful_layout,
			guide_layout, flower_layout, gonglu_layout, three_guide_layout,
			viewpager_layout,bg_view,choujiang_layout,banner_layout,more_service_layout, banner_layout2;
	private ImageView no_image,image_view;
	private CirclePageIndicator mIndicator;
	private ViewPagerCustomDuration mPager;
	private AdAdapter adAdapter;
	private List<Ad> data;
	private View headView_layout,footView_LayOut;
	/**
	 * The image's tag holds the URL last applied by QueryBgTask, so a refresh that returns the
	 * same URL does not reload it.
	 */
	private ImageView img;// 切换背景tu
	private MonthRecGridAdapter monthrecgridadapter;// 本月推荐
	private NoScrollGridView gridview_recom;// 本月推荐
	/**
	 * Keeps the lucky-draw popup from reappearing on later resumes of the same fragment instance
	 * once it has been shown.
	 */
	private  boolean isShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_main);
	}

	@Override
	public void onResume() {
		// A city name equal to "区" is shown as is, any other name has every "市" removed, so a name
		// such as "X市" displays as "X".
		if (lapp.getCityName().equals("区")) { // 当区的时候直接显示“区”子
			txt_city.setText(lapp.getCityName());
		} else if (lapp.getCityName().contains("市")) { // 城市名称去掉后面的“市”字
			String cityName = lapp.getCityName().replaceAll("市", "");
			txt_city.setText(cityName);
		} else { // 其他情况直接显示城市名称
			txt_city.setText(lapp.getCityName());
		}

	// The popup only ever opens for a logged-in user with at least one draw chance; a count of
	// zero hides it even if it was opened before, while a positive count after the first showing
	// leaves its current visibility alone.
	if(lapp.getIslogin()){
		try {
			if(lapp.getUser_2().getDrawChance()>0)
			{
					if(!isShow){
						isShow = true;
						choujiang_layout.setVisibility(View.VISIBLE);
					}
			
			}else{
				choujiang_layout.setVisibility(View.GONE);
		}
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

				
		super.onResume();
	}

	private void addListener() {
		hotRecommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			// Alpha is derived from the scroll distance while the first row is at the top and
			// getScrollY()/6 is under 100; for example a scroll of 300 gives 300/6 = 50, and 50 *
			// 255 / 100f = 127.5, cast to 127. Integer division happens before the float math, so
			// scrolls of 300 to 305 all give 127.
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 根据滚动的距离设置标题栏背景的透明度
				if (hotRecommendListView.getActureListView()
						.getFirstVisiblePosition() <= 0
						&& getScrollY() / 6 < 100) {
					ColorDrawable blackDrawable = new ColorDrawable(
							getResources().getColor(R.color.top_title_bg));
					int ha = (int) ((getScrollY() / 6) * 255 / 100f);
					blackDrawable.setAlpha(ha);
					title_layout.setBackgroundDrawable(null);
					title_layout.setBackgroundDrawable(blackDrawable);

				} else {
					ColorDrawable blackDrawable = new ColorDrawable(
							getResources().getColor(R.color.top_title_bg));
					blackDrawable.setAlpha(255);
					title_layout.setBackgroundDrawable(null);
					title_layout.setBackgroundDrawable(blackDrawable);

				}
			}
		});

	}

	/**
	 * 获取滚动高度
	 */
	public int getScrollY() {
		int height = 0;
		View c = hotRecommendListView.getActureListView().getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = hotRecommendListView.getActureListView()
					.getFirstVisiblePosition();
			int top = c.getTop();

			// Estimates distance scrolled by treating every row above as tall as the first visible
			// child: at position 2 with a 100-pixel row whose top is at -30, the result is 30 + 2
			// * 100 = 230. With no child yet it returns 0.
			height = -top + firstVisiblePosition * c.getHeight();
		}
		return height;
	}

	/**
	 * Arrow drawn in the title bar's left button; setRotateArrow moves it through its animation by
	 * the given progress.
	 */
	DrawerArrowDrawable mArrowDrawable;

	public void setRotateArrow(float progress) {
		mArrowDrawable.setProgress(progress);
	}

	ImageView mLeftArrowImageView;

	private RelativeLayout title_layout;
	private ImageView left, right;

	@Override
	protected void initView(View rootView) {

		// The title bar is inflated on its own and later added to the FrameLayout that holds the
		// list, so it sits over the list and stays put while the header scrolls beneath it.
		RelativeLayout parentView = (RelativeLayout) View.inflate(getActivity(),
				R.layout.fragment_main_titlelayout, null);

		title_layout = (RelativeLayout) parentView.findViewById(R.id.title);

		mLeftArrowImageView = (ImageView) parentView.findViewById(com.beldeto.core.R.id.left);
		// Layout direction is forced to left-to-right so the arrow always animates the same way
		// regardless of locale.
		mArrowDrawable = new DrawerArrowDrawable(getActivity()) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		mLeftArrowImageView.setImageDrawable(mArrowDrawable);

		choujiang_layout = rootView.findViewById(R.id.choujiang_layout);
		image_view = (ImageView) rootView.findViewById(R.id.image_view);
		bg_view = rootView.findViewById(R.id.bg_view);


		// Tapping the dimmed backdrop dismisses the lucky-draw popup; tapping its image opens the
		// draw and also dismisses it.
		bg_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choujiang_layout.setVisibility(View.GONE);
			}
		});
		image_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),LuckyDrawActivity.class);
				startActivity(intent);
				choujiang_layout.setVisibility(View.GONE);
			}
		});
		ZHApplication.getInstance().setCurrentActivity(getActivity());

		// Page size of 3 is passed as the first argument to both getRecommentInfo and
		// getMonthRecommentInfo.
		mRefresh.setAvgpage(3);
		left = (ImageView) title_layout.findViewById(com.beldeto.core.R.id.left);
		right = (ImageView) title_layout.findViewById(com.beldeto.core.R.id.right);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reaches the sliding menu through a static field on MenuAcitivity, so this
				// fragment must be hosted where that field is already set.
				MenuAcitivity.menuView.getSlidingMenu().showMenu();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		// Header and footer are inflated without a parent; they are attached to the list further
		// down, before setAdapter, which older ListView versions require.
		headView_layout = View.inflate(getActivity(), R.layout.home_head, null);
		footView_LayOut = View.inflate(getActivity(), R.layout.home_foot, null);
		no_image = (ImageView) headView_layout.findViewById(R.id.no_image);
		viewpager_layout = headView_layout.findViewById(R.id.viewpager_layout);
		img = (ImageView) headView_layout.findViewById(R.id.img);
		// banner_layout2 wraps the whole ad area and is hidden by GetAdTask when there are no ads
		// or the request fails.
		banner_layout2 = headView_layout.findViewById(R.id.banner_layout2); // 没有banner的时候整个隐藏
		banner_layout = headView_layout.findViewById(R.id.banner_layout); // 天气banner父容器
		txt_city = (TextView) headView_layout.findViewById(R.id.txt_city);
		txt_title = (TextView) headView_layout.findViewById(R.id.txt_title);
		txt_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LocationSelectCity.class);
				startActivity(intent);
			}
		});
		ticket_layout = headView_layout.findViewById(R.id.ticket_layout);
		food_layout = headView_layout.findViewById(R.id.food_layout);
		shopping_layout = headView_layout.findViewById(R.id.shopping_layout);
		beautiful_layout = headView_layout.findViewById(R.id.beautiful_layout);
		guide_layout = headView_layout.findViewById(R.id.guide_layout);
		three_guide_layout = headView_layout
				.findViewById(R.id.three_guide_layout);
		flower_layout = headView_layout.findViewById(R.id.flower_layout);
		gonglu_layout = headView_layout.findViewById(R.id.gonglu_layout);
		more_service_layout = headView_layout.findViewById(R.id.more_service_layout);





		beautiful_layout.setOnClickListener(new View.OnClickListener() {// 住宿

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), HotelListActivity.class);
						startActivity(intent);
					}
				});

		food_layout.setOnClickListener(new View.OnClickListener() {// 美食

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), FoodListActivity.class);
						startActivity(intent);
					}
				});

		shopping_layout.setOnClickListener(new View.OnClickListener() { // 购物

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								SpecialtyGiftListActivity.class);
						startActivity(intent);
					}
				});

		flower_layout.setOnClickListener(new View.OnClickListener() { // 活动

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), EventListActivity.class);
						startActivity(intent); // 启动活动管理
					}
				});

		gonglu_layout.setOnClickListener(new View.OnClickListener() { // 游玩攻略

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								StrategyActivity.class));
					}
				});

		ticket_layout.setOnClickListener(new View.OnClickListener() { //APP 客户端门票列表

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TicketListActivity.class);
						startActivity(intent);
					}

				});
		guide_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						TicketsGuideActivity.class);
				intent.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
				startActivity(intent);
			}
		});

		three_guide_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ThreeDListActivity.class);
				startActivity(intent); // 启动3D导览
			}
		});

		more_service_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MoreServiceActivity.class);
				startActivity(intent); //更多功能页
			}
		});

		// 本月推荐
		gridview_recom = (NoScrollGridView) headView_layout
				.findViewById(R.id.gridview_recom);
		monthrecgridadapter = new MonthRecGridAdapter(getActivity());
		gridview_recom.setAdapter(monthrecgridadapter);

		hotRecommendListView = (PullToRefreshListView) rootView
				.findViewById(R.id.hot_recommend);
		((FrameLayout) hotRecommendListView.getActureListView()
				.getParent()).addView(parentView);
		hotRecommendAdapter = new HotRecommendAdapter(getActivity());






		// Sizes the four feature tiles from the screen width. With a 1080-pixel screen and
		// 20-pixel padding, width = (1080 - 80) / 2 = 500 and height = 120 * 500 / 280 = 214 after
		// integer division; culture and smart service become 250 wide and 214 * 2 + 20 = 448 tall,
		// video and route become 500 by 214.
		hotRecommendListView.getActureListView().addHeaderView(headView_layout);
		int paddingwidth = headView_layout.findViewById(R.id.main_fragment_four_module_and_banner_container).getPaddingLeft();
		int windowWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int width = (windowWidth - paddingwidth * 4) / 2;
		int height = 120 * width / 280;
		headView_layout.findViewById(R.id.main_fragment_sights_culture).getLayoutParams().width = width / 2;
		headView_layout.findViewById(R.id.main_fragment_sights_culture).getLayoutParams().height = height * 2 + paddingwidth;
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service).getLayoutParams().width = width / 2;
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service).getLayoutParams().height = height * 2 + paddingwidth;
		headView_layout.findViewById(R.id.main_fragment_sights_video).getLayoutParams().width = width;
		headView_layout.findViewById(R.id.main_fragment_sights_video).getLayoutParams().height = height;
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend).getLayoutParams().width = width;
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend).getLayoutParams().height = height;
		headView_layout.findViewById(R.id.main_fragment_sights_culture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SightsCultureListActivity.class));
			}
		});
		headView_layout.findViewById(R.id.main_fragment_sights_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeVideoTasteActivity.class));
			}
		});
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecommendRouteActivity.class));
			}
		});
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity is cast to MenuAcitivity to read its last location; lat and
				// long extras are added only when a location is known, otherwise the smart service
				// screen opens without them.
				Intent intent = new Intent(getActivity(), SmartServiceActivity.class);
				AMapLocation aMapLocation = ((MenuAcitivity)getActivity()).getMapLocation();
				if(aMapLocation != null){
					intent.putExtra("lat", aMapLocation.getLatitude());
					intent.putExtra("long", aMapLocation.getLongitude());
				}
				startActivity(intent);
			}
		});
		hotRecommendListView.getActureListView().addFooterView(footView_LayOut);
		hotRecommendListView.setAdapter(hotRecommendAdapter);
		// Pull-down reloads every header section and restarts the list, while pull-up only fetches
		// the next page of the recommendation list.
		hotRecommendListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onHeaderRefresh() {
						// 下拉刷新
						refreshData();
					}

					@Override
					public void onFooterRefresh() {
						// 上拉加载更多
						getMore();
					}
				});
		gridview_recom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				RecommendInfo recommendinfo = (RecommendInfo) monthrecgridadapter
						.getItem(position);
				// The relate type picks the target: "2" opens a web page with the item's
				// description as title and its content as URL, "3" opens the activity detail
				// screen, "1" opens the lucky draw. An empty or any other type leaves the tap with
				// no effect.
				if (!StringUtil.isEmpty(recommendinfo.getRelateType())) {
					if (recommendinfo.getRelateType().equals("2")) {
						intent.putExtra(WebViewUrlActivity.INTENT_TITLE,
								recommendinfo.getRecommendDesc());
						intent.putExtra(WebViewUrlActivity.INTENT_URL,
								recommendinfo.getRelateContent());
						intent.putExtra(WebViewUrlActivity.INTENT_BEAN,
								recommendinfo);// 当前对象传过去
						intent.setClass(getActivity(), WebViewUrlActivity.class);
						startActivity(intent);

					} else if (recommendinfo.getRelateType().equals("3")) {
						intent.putExtra("activityId",
								recommendinfo.getActivityId());
						intent.putExtra("title","活动详情");
						intent.putExtra(HomeActivityDetails.INTENT_BEAN, recommendinfo);
						intent.setClass(getActivity(),
								HomeActivityDetails.class);
						startActivity(intent);
					} else if(recommendinfo.getRelateType().equals("1")){ 
						//为1的时候跳转到抽奖页面
						intent.setClass(getActivity(),
								LuckyDrawActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// Loading starts before addListener and the carousel setup below, so GetAdTask relies on
		// mPager, mIndicator and adAdapter being assigned before its result comes back on the main
		// thread.
		refreshData();

		addListener();
		mIndicator = (CirclePageIndicator) headView_layout
				.findViewById(R.id.indicator);
		mPager = (ViewPagerCustomDuration) headView_layout
				.findViewById(R.id.pager);

		// Gives the pager the top-left offset of its container within the container's parent,
		// taken from getHitRect.
		mPager.setOnComputRect(new ViewPagerCustomDuration.OnComputeRect() {

			@Override
			public int[] extDxy() {
				Rect frame = new Rect();
				viewpager_layout.getHitRect(frame);
				return new int[] { frame.left, frame.top };
			}
		});
		adAdapter = new AdAdapter(getActivity());
		mPager.setAdapter(adAdapter);
		// The pager consumes its own touch events, scrolls with a duration of 1000 and flips
		// automatically on a span of 5000 once GetAdTask starts its timer.
		mPager.setConsumeTouchEvent(true);
		mPager.setScrollDuration(1000);
		mPager.setTimeSpan(5000);
		mIndicator.setViewPager(mPager);
	}

	private void refreshData() {
		// Setting refresh to true through the RefreshInfo shared with GetRecommendListTask marks
		// this load as a restart rather than an append, as opposed to getMore.
		mRefresh.refresh = true;// 重新刷新数据
		new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh,
				hotRecommendAdapter).execute();
		// Each of the five tasks is a new instance per call, so repeated refreshes can run
		// overlapping requests whose results are applied in arrival order.
		new GetWeatherTask(getActivity()).execute();
		new GetAdTask(getActivity()).execute();
		new QueryMonthRecTask(getActivity(), -1).execute(); // 本月推荐
		new QueryBgTask(getActivity(), -1).execute();// 切换背景图
	}

	private void getMore() {
		mRefresh.refresh = false;
		new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh,
				hotRecommendAdapter).execute();
	}

	/**
	 * 初始化广播
	 */
	@Override
	protected void initData() {
		// Registration here pairs with unregisterReceiver in onDestroy; Android throws
		// IllegalArgumentException if a receiver that was never registered is unregistered.
		getActivity().registerReceiver(refresh_reciver,
				new IntentFilter(ActionCode.INTENT_REFRESH_MAINDATA));
	}

	/**
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refresh_reciver);
		super.onDestroy();
	}

	/**
	 * 推荐信息
	 */
	class GetRecommendListTask extends
			BaseListAsyncTask<RecommendInfo> {
		public GetRecommendListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<RecommendInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Requests one page of recommendations using the page size and current page held in
			// mRefresh.
			return ((HttpApi) lapp.getApi())
					.getRecommentInfo(mRefresh.getAvgpage(), mRefresh.page);
		}

		/**
		 * Replaces the list only when the new result is non-empty, has a different length than the
		 * current list, and differs in at least one position they share. For example a current
		 * list of 3 and a new list of 5 whose first 3 items are equal leaves the list unchanged,
		 * while a differing second item swaps in all 5.
		 */
		@Override
		protected void onAfterRefresh(List<RecommendInfo> newList) {

			// 只有在数据有变化时才更新列表
			int size = hotRecommendAdapter.getList().size();

			if (newList == null || newList.size() == 0
					|| newList.size() == size) {
				return;
			}

			int minSize = Math.min(newList.size(), size);

			boolean isContentChanged = false;
			for (int i = 0; i < minSize; i++) {
				if (!newList.get(i).equals(hotRecommendAdapter.getList().get(i))) {
					isContentChanged = true;
					break;
				}
			}
			if (isContentChanged) {
				hotRecommendAdapter.clear();
				hotRecommendAdapter.addAll(newList);
				hotRecommendAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 天气信息
	 */
	public class GetWeatherTask extends
			CommonAsyncTask<WeatherResultInfo> {

		public GetWeatherTask(Context context) {
			super(context);
		}

		@Override
		public WeatherResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) lapp.getApi()).getWeather();
		}

		@Override
		public void onAfterDoInBackgroup(WeatherResultInfo weatherResult) {
			if (weatherResult != null) {
				if (weatherResult.getWeatherinfo() != null) {
					// Shows the two temperatures joined by "~", two spaces, then the weather text
					// with surrounding whitespace trimmed; if the weather object is missing the
					// label keeps its previous text.
					txt_title.setText(weatherResult.getWeatherinfo().getTemp2()
							+ "~" + weatherResult.getWeatherinfo().getTemp1()
							+ "  "
							+ weatherResult.getWeatherinfo().getWeather().trim());
				}
			}
		}
	}

	/**
	 * 顶部广告图片
	 */
	public class GetAdTask extends CommonAsyncTask<List<Ad>> {

		public GetAdTask(Context context) {
			super(context);
		}

		@Override
		public List<Ad> onDoInBackgroup() {
			try {
				return ((HttpApi) lapp.getApi()).getAdList();
			} catch (HttpApiException e) {
				e.printStackTrace();
			} catch (NetworkUnavailableException e) {
				e.printStackTrace();
			} catch (HttpParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onAfterDoInBackgroup(List<Ad> result) {

			if (result != null) {
				data = result;
				banner_layout2.setVisibility(View.VISIBLE);
				no_image.setVisibility(View.GONE);
				viewpager_layout.setVisibility(View.VISIBLE);
				mIndicator.setVisibility(View.GONE);
				adAdapter.clear();
				// At most five ads are shown: 7 ads show the first 5 with the indicator, 3 show
				// all 3 with it, and a single ad hides the indicator since there is nothing to
				// page through.
				if (result.size() >= 5) {
					mIndicator.setVisibility(View.VISIBLE);
					adAdapter.addAll(result.subList(0, 5));
				} else if (result.size() > 1) {
					mIndicator.setVisibility(View.VISIBLE);
					adAdapter.addAll(result);
				} else if (result.size() <= 1) {
					adAdapter.addAll(result);
					mIndicator.setVisibility(View.GONE);
				}
				// An empty list leaves the pager visible inside banner_layout2 but hides the whole
				// banner area.
				if (result.size() == 0) {
					banner_layout2.setVisibility(View.GONE);
				}
				// Stopping before starting restarts the auto-flip timer so a refresh never leaves
				// two timers running on the new set of pages.
				mPager.stopAutoFlowTimer();
				mPager.startAutoFlowTimer();
				adAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			} else {
				no_image.setVisibility(View.GONE);
				viewpager_layout.setVisibility(View.GONE);
				banner_layout2.setVisibility(View.GONE);
			}
		}
	}

	/* 切换背景图片 */

	class QueryBgTask extends CommonAsyncTask<AreaInfo> {

		public QueryBgTask(Context context, int loadingResId) {
			super(context, loadingResId);
		}

		@Override
		public AreaInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Fetches the area record for the city ID currently stored in the application object.
			return ((HttpApi) mApplication.getApi()).QueryBgTask(ZHApplication.getInstance().getCityID());
		}

		@Override
		public void onAfterDoInBackgroup(AreaInfo romoteList) {
			if (romoteList != null) {
				if (!StringUtil.isEmpty(romoteList.getBackgroundImg())) {

					// The image is reloaded only when the URL differs from the tag set on the last
					// load; R.drawable.home_top_bg is passed as the placeholder.
					if (img.getTag() == null || !img.getTag().equals(
							romoteList.getBackgroundImg())) {

						setImage2(img, romoteList.getBackgroundImg(),
								R.drawable.home_top_bg, 1,
								ImageView.ScaleType.FIT_XY);
						img.setTag(romoteList.getBackgroundImg());
					}

				}
			}
		}

	}

	/*
	 * 实例分类数据
	 */
	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryFengleiListTask(Context context, int loadingResId) {
			super(context, loadingResId);
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Stores the fetched list in the application object for use elsewhere, and only when
			// it has at least one entry, so an empty or failed result keeps the previous list.
			return ((HttpApi) mApplication.getApi())
					.QueryTicketsDisticInfoTask();
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> romoteList) {
			if (romoteList != null) {
				if (romoteList.size() > 0) {

					lapp.setSampleArea_info(romoteList);

				}
			}
		}
	}

	/*
	 * 本月推荐
	 */
	class QueryMonthRecTask extends
			CommonAsyncTask<List<RecommendInfo>> {

		public QueryMonthRecTask(Context context, int loadingResId) {
			super(context, loadingResId);
		}

		@Override
		public List<RecommendInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Reuses the paging of the main list, so the page requested for this grid follows
			// whatever page mRefresh currently holds.
			return ((HttpApi) mApplication.getApi()).getMonthRecommentInfo(
					mRefresh.getAvgpage(), mRefresh.getPage());

		}

		@Override
		public void onAfterDoInBackgroup(List<RecommendInfo> romoteList) {
			// The grid is cleared first, so a null result empties it without changing its
			// visibility, while an empty list also hides it.
			monthrecgridadapter.clear();
			if (romoteList != null) {
				if (romoteList.size() > 0) {
					monthrecgridadapter.addAll(romoteList);

					gridview_recom.setVisibility(View.VISIBLE);

				} else {
					gridview_recom.setVisibility(View.GONE);
				}
			}

			monthrecgridadapter.notifyDataSetChanged();

		}
	}

	/**
	 * Any broadcast with the main-data refresh action reloads all five sections exactly as a
	 * pull-down does.
	 */
	private BroadcastReceiver refresh_reciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

}
