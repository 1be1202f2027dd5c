/*
 * Activity that shows a paged, pull-to-refresh list of ticketed scenic sites, filtered by area or
 * nearby radius, theme category and sort or free-only choice. Each filter tab opens a popup list,
 * and a pick there writes one shared field (areaID, distance_choice, categoryId, orderBy, isFree)
 * and calls refreshData. loadLogic then either reuses a position cached in ZHApplication or starts
 * an AMap location request, and either path ends in getTicketListTask, which reads those fields
 * when it builds the query. The request stops when the task finishes or fails, or when a 10-second
 * timeout in run() fires without a fix.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.adapter.DistanceMenuAdapter;
import com.beldeto.lornevik.adapter.DistricDoubleMenuAdapter;
import com.beldeto.lornevik.adapter.DistricMenuAdapter;
import com.beldeto.lornevik.adapter.PopuwindowMenuAdapter;
import com.beldeto.lornevik.adapter.TicketListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.util.ChoosePopMenu;
import com.beldeto.lornevik.util.ToolsUtil;
import com.beldeto.lornevik.view.RefreshView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：景区门票列表
 */
public class TicketListActivity extends BaseCommonActivityWithFragment implements
		View.OnClickListener, AMapLocationListener, Runnable   {
	/**
	 * 刷新信息
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	/**
	 * Sort choice, set to the index the user tapped in the sort menu (0 to 3); passed to each list
	 * task as it is when the task is built.
	 */
	private int orderBy;
	/**
	 * Theme category id from the theme menu; null until a theme is picked, and empty when "全部主题"
	 * is picked.
	 */
	private String categoryId;
	/**
	 * Area filter sent as sampleArea1; starts as ZHConstant.QUAN_SHI_DISTRIC and is reset to it by
	 * every pick in the nearby-radius list.
	 */
	private String areaID;
	private TextView txt_location;
	/**
	 * Coordinates sent with each list query; they hold the last fix or cached position, and
	 * refreshNoLocationData sets them to null.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * 刷新布局
	 */
	private RefreshView btn_refresh;
	private RadioGroup choice_radio_group;
	private RadioButton radioDistict, radioSubject, radioDistance;
	private ChoosePopMenu distictsMenu; 
	private ChoosePopMenu classicMenu; 
	private ChoosePopMenu distancesMenu; 
	private LayoutInflater layoutInflater; 
	private View view; 
	private NoScrollListView distanceList,
			districList,districListDouble; 
	private ListView classicList;
	private PopuwindowMenuAdapter menuAdapter; 
	private DistanceMenuAdapter distancemenuadapter;
	private DistricMenuAdapter districmenuadapter; 
	private DistricDoubleMenuAdapter districdoublemenuadapter; 
	/**
	 * Radius string sent with the query; an area pick or the city-wide choice sets it to empty.
	 */
	private String distance_choice; 
	/**
	 * 景区门票列表视图
	 */
	private PullToRefreshListView ticketList;
	private TicketListAdapter ticketListAdapter;
	/**
	 * Cleared at each location start and set by onLocationChanged; run() treats null after the
	 * timeout as "no fix arrived".
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	/**
	 * "1" when the "免费" sort item is picked, otherwise empty; read by the list task when it runs.
	 */
	private String isFree;
	private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
	private ZHApplication zhAPP = ZHApplication.getInstance();
	/**
	 * Set by the refresh button so loadLogic makes a new location request instead of reusing the
	 * cached position; loadLogic clears it again.
	 */
	private boolean clickRefresh = false;// 记录是否点击刷新
	/**
	 * Records whether the last location attempt produced a fix; loadLogic uses it to choose
	 * between querying right away and locating again.
	 */
	private boolean isLocationSucces = false;// 记录定位是否成功
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_list_layout);

	}

	/**
	 * Wires the list, title bar and filter tabs, then sets the page size to 10 and asks for the
	 * first load through refreshData.
	 */
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		ticketList = (PullToRefreshListView) findViewById(R.id.ticketList);
		ticketListAdapter = new TicketListAdapter(this);
		ticketList.setAdapter(ticketListAdapter);
		txt_location = (TextView) findViewById(R.id.txt_location);
		btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
		choice_radio_group = (RadioGroup) findViewById(R.id.radiogroup);
		radioDistict = (RadioButton) findViewById(R.id.radio_distict);
		radioSubject = (RadioButton) findViewById(R.id.radio_subject);
		radioDistance = (RadioButton) findViewById(R.id.radio_distance);
		// Each tab opens its own popup below itself; the popups are built in initData's init
		// methods.
		radioDistict.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				distictsMenu.showAsDropDown(radioDistict);
			}
		});

		radioSubject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				classicMenu.showAsDropDown(radioSubject);
			}
		});
		radioDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				distancesMenu.showAsDropDown(radioDistance);
			}
		});

		/**
		 * 顶部标题栏
		 */
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("景点门票");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(
				R.drawable.home_find);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketListActivity.this,SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setImageResource(R.drawable.scenery_map);
		// Copies the adapter's current list into the application object before opening the map, so
		// the map screen gets the rows shown at that moment.
		titleLayout.getRight_first_image().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(TicketListActivity.this,
								GD_mapActivity.class);
						intent.putExtra(GD_mapActivity.INTENT_TYPE, "10");
						zhAPP.setTickets_address_list(ticketListAdapter.getList());
						startActivity(intent);
					}
				});

		// Opens the detail screen for the tapped row, passing its shop id and name read from the
		// adapter item at that position.
		ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(TicketListActivity.this,
						TicketsDetailActivity.class);
				intent.putExtra("shopId",
						((ListInfo) ticketListAdapter.getItem(position)).getShopId());// 景区id
				intent.putExtra("shopName",
						((ListInfo) ticketListAdapter.getItem(position)).getShopName());// 景区名称
				TicketListActivity.this.startActivity(intent);
			}
		});

		// Pull-down reloads from the first page through loadLogic; pull-up loads the next page
		// without locating again.
		ticketList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});

		// The refresh button forces a new location request rather than reusing the position cached
		// in ZHApplication.
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickRefresh = true;
				refreshData();
			}
		});

		// Default area and page size must be set before the first refreshData, because the list
		// task reads them.
		areaID = ZHConstant.QUAN_SHI_DISTRIC;
		mRefresh.setAvgpage(10);
		refreshData();

	}

	/**
	 * Starts a location request and arms a timeout; the request runs until stopLocation, which the
	 * list task calls when it finishes or fails.
	 */
	private void loadLocation() {
		showLoadingDialog(R.string.text_location);
		aMapLocManager = LocationManagerProxy
				.getInstance(TicketListActivity.this);
		// Asks for updates every 2000 ms or after 10 m of movement; every fix that arrives calls
		// onLocationChanged.
		aMapLocManager.requestLocationData("lbs",
				2000, 10, this);
		// Clearing the last fix lets run() tell whether this attempt produced one.
		aMapLocation = null;
		// Removing a pending timeout first means only one run() is queued; it fires 10000 ms after
		// the most recent request.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 10000);
		btn_refresh.start();
		LogUtil.DEBUG("******正在获取您的位置***********");
	}

	/**
	 * Builds the three popup menus, sets the area tab label from the city name, attaches the menu
	 * item handlers, and starts loading theme categories.
	 */
	@Override
	protected void initData() {

		initDistanceList();
		initClassicList();
		initDistricList();

		// City names containing "区" are shown as they are; names with "市" drop it and get "全市"
		// added, so "A市" becomes "A全市"; any other name just gets "全市" added.
		if (zhAPP.getCityName().contains("区")) {
			radioDistict.setText(zhAPP.getCityName());
		} else if (zhAPP.getCityName().contains("市")) {
			radioDistict.setText(zhAPP.getCityName().replaceAll("市", "")
					+ "全市");
		} else {
			radioDistict.setText(zhAPP.getCityName() + "全市");
		}

		// Area list: position 0 ("附近") only shows the radius list and leaves the popup open; each
		// of positions 1 to 11 sets its own fixed areaID, copies the item name to the tab, clears
		// the radius and reloads.
		districList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions match the order of items added in initDistricList, so reordering that
				// list changes which areaID each name sends.
				if (position == 0) {
					districListDouble.setVisibility(View.VISIBLE);

				} else if (position == 1) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320104";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 2) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320102";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 3) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320105";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 4) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320106";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 5) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320111";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 6) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320113";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 7) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320114";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 8) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320115";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 9) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320116";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 10) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320124";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 11) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320125";
					radioDistict.setText(districmenuadapter.getItem(position)
							.getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
			}
		});

		// Radius list: positions 0 to 4 send "0.2", "0.5", "1", "2" and "5" with the matching
		// metre labels; position 5 clears the radius and shows the city-wide label again.
		districListDouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Every radius pick puts the area back to the default, so radius and a specific
				// area are never sent together.
				areaID = ZHConstant.QUAN_SHI_DISTRIC;
				if (position == 0) {
					distance_choice = "0.2";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("200米");
					distictsMenu.dismiss();
				}

				if (position == 1) {
					distance_choice = "0.5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("500米");
					distictsMenu.dismiss();
				} else if (position == 2) {
					distance_choice = "1";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("1000米");
					distictsMenu.dismiss();
				} else if (position == 3) {
					distance_choice = "2";
					refreshData();
					radioDistict.setText("2000米");
					distictsMenu.dismiss();
				} else if (position == 4) {
					distance_choice = "5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("5000米");
					distictsMenu.dismiss();
				} else if (position == 5) {
					distance_choice = "";
					if (zhAPP.getCityName().contains("区")) {
						radioDistict.setText(zhAPP.getCityName());
					} else if (zhAPP.getCityName().contains("市")) {
						radioDistict.setText(zhAPP.getCityName().replaceAll(
								"市", "")
								+ "全市");
					} else {
						radioDistict.setText(zhAPP.getCityName() + "全市");
					}
					distictsMenu.dismiss();
					refreshData();
				}
			}
		});
		// Theme pick sends the id of the tapped category; menuAdapter is only set once
		// QueryClassicTask has delivered the categories.
		classicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				categoryId = menuAdapter.getItem(position).getId();
				refreshData();
				radioSubject.setText(menuAdapter.getItem(position).getName());
				classicMenu.dismiss();
			}
		});

		// The tapped position becomes orderBy directly, so the order of items in initDistanceList
		// sets the values sent; the "免费" item also sets isFree to "1", and any other pick clears
		// it.
		distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				orderBy = position;
				radioDistance
						.setText(distancemenuadapter.getItem(position).getName());
				if (distancemenuadapter.getItem(position).getName()
						.equals("免费")) {
					radioDistance.setText("免费");
					isFree = "1";
				} else {
					isFree = "";
				}
				distancesMenu.dismiss();
				refreshData();
			}
		});

		new QueryClassicTask(this, R.string.loading_choice).execute();
	}

	// 价格选项列表

	private void initDistanceList() {
		// The shared view field is overwritten by each init method, so each ChoosePopMenu must be
		// built from the view inflated just before it.
		layoutInflater = LayoutInflater.from(this);
		view = layoutInflater.inflate(R.layout.popuwindow_list, null);
		distanceList = (NoScrollListView) view.findViewById(R.id.list);
		// Menu width is a third of getDesW().
		ViewGroup.LayoutParams lp = distanceList.getLayoutParams();
		lp.width = getDesW() / 3;
		distanceList.setLayoutParams(lp);
		ChoiceInfo choiceinfo_one = new ChoiceInfo();
		ChoiceInfo choiceinfo_two = new ChoiceInfo();
		ChoiceInfo choiceinfo_three = new ChoiceInfo();
		ChoiceInfo choiceinfo_four = new ChoiceInfo();

		choiceinfo_one.setName("离我最近 ");
		choiceinfo_two.setName("价格最低");
		choiceinfo_three.setName("价格最高");
		choiceinfo_four.setName("免费");

		distancesMenu = new ChoosePopMenu(view);
		List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
		lists.add(choiceinfo_one);
		lists.add(choiceinfo_two);
		lists.add(choiceinfo_three);
		lists.add(choiceinfo_four);
		// Clearing before addAll keeps the adapter's backing list the same object with only the
		// four entries.
		distance.clear();
		distance.addAll(lists);
		distancemenuadapter = new DistanceMenuAdapter(this, distance);
		distanceList.setAdapter(distancemenuadapter);
		distancemenuadapter.notifyDataSetChanged();
	}

	// 区域列表
	private void initDistricList() {
		// The area popup holds two lists side by side: twelve area names and the radius choices.
		layoutInflater = LayoutInflater.from(this);
		view = layoutInflater.inflate(R.layout.pop_distric_list_double, null);
		districList = (NoScrollListView) view.findViewById(R.id.list);
		ViewGroup.LayoutParams lp = districList.getLayoutParams();
		lp.width = getDesW() / 3;
		districList.setLayoutParams(lp);
		ChoiceInfo choiceinfo_one = new ChoiceInfo();
		ChoiceInfo choiceinfo_two = new ChoiceInfo();
		ChoiceInfo choiceinfo_three = new ChoiceInfo();
		ChoiceInfo choiceinfo_four = new ChoiceInfo();
		ChoiceInfo choiceinfo_five = new ChoiceInfo();
		ChoiceInfo choiceinfo_seven = new ChoiceInfo();
		ChoiceInfo choiceinfo_eight = new ChoiceInfo();
		ChoiceInfo choiceinfo_nine = new ChoiceInfo();
		ChoiceInfo choiceinfo_ten = new ChoiceInfo();
		ChoiceInfo choiceinfo_eleven = new ChoiceInfo();
		ChoiceInfo choiceinfo_tweleve = new ChoiceInfo();
		ChoiceInfo choiceinfo_thirdty = new ChoiceInfo();
		choiceinfo_one.setName("   附近  >");
		choiceinfo_two.setName("秦淮");
		choiceinfo_three.setName("玄武");
		choiceinfo_four.setName("建邺");
		choiceinfo_five.setName("鼓楼");
		choiceinfo_seven.setName("浦口");
		choiceinfo_eight.setName("栖霞");
		choiceinfo_nine.setName("雨花台");
		choiceinfo_ten.setName("江宁");
		choiceinfo_eleven.setName("六合");
		choiceinfo_tweleve.setName("溧水");
		choiceinfo_thirdty.setName("高淳");

		List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
		lists.add(choiceinfo_one);
		lists.add(choiceinfo_two);
		lists.add(choiceinfo_three);
		lists.add(choiceinfo_four);
		lists.add(choiceinfo_five);
		lists.add(choiceinfo_seven);
		lists.add(choiceinfo_eight);
		lists.add(choiceinfo_nine);
		lists.add(choiceinfo_ten);
		lists.add(choiceinfo_eleven);
		lists.add(choiceinfo_tweleve);
		lists.add(choiceinfo_thirdty);
		disticts.clear();
		disticts.addAll(lists);
		districmenuadapter = new DistricMenuAdapter(this, disticts);
		districList.setAdapter(districmenuadapter);
		districmenuadapter.notifyDataSetChanged();

		// The radius list starts visible; picking any specific area hides it, and picking "附近"
		// shows it again.
		districListDouble = (NoScrollListView) view
				.findViewById(R.id.list_more);
		districListDouble.setVisibility(View.VISIBLE);
		// Both lists share one LayoutParams object, so they get the same one-third width.
		districListDouble.setLayoutParams(lp);

		ChoiceInfo double_choiceinfo_one = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_two = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_three = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_four = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_five = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_six = new ChoiceInfo();
		double_choiceinfo_one.setName("200米");
		double_choiceinfo_two.setName("500米");
		double_choiceinfo_three
				.setName("1000米");
		double_choiceinfo_four
				.setName("2000米");
		double_choiceinfo_five
				.setName("5000米");
		// The last radius entry is labelled with the city-wide text, using the same rule as the
		// area tab label.
		if (zhAPP.getCityName().contains("区")) {
			double_choiceinfo_six.setName(zhAPP.getCityName());
		} else if (zhAPP.getCityName().contains("市")) {
			double_choiceinfo_six.setName(zhAPP.getCityName().replaceAll("市",
					"")
					+ "全市");
		} else {
			double_choiceinfo_six.setName(zhAPP.getCityName() + "全市");
		}

		List<ChoiceInfo> double_choice_lists = new ArrayList<ChoiceInfo>();
		double_choice_lists.add(double_choiceinfo_one);
		double_choice_lists.add(double_choiceinfo_two);
		double_choice_lists.add(double_choiceinfo_three);
		double_choice_lists.add(double_choiceinfo_four);
		double_choice_lists.add(double_choiceinfo_five);
		double_choice_lists.add(double_choiceinfo_six);
		// The adapter is built on disticts_double while that list is still empty; it is filled
		// afterwards and notifyDataSetChanged updates the view.
		districdoublemenuadapter = new DistricDoubleMenuAdapter(this,
				disticts_double);
		districListDouble.setAdapter(districdoublemenuadapter);
		disticts_double.clear();
		disticts_double.addAll(double_choice_lists);
		districdoublemenuadapter.notifyDataSetChanged();

		distictsMenu = new ChoosePopMenu(view);
	}

	// 主题分类列表
	private void initClassicList() {
		// Theme popup: a fixed "全部主题" header plus a list whose adapter comes later from
		// QueryClassicTask.
		layoutInflater = LayoutInflater.from(this);
		view = layoutInflater.inflate(R.layout.classic_popuwindow_list, null);
		classicList = (ListView) view.findViewById(R.id.list);
		TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
		all_subject.setText("全部主题");
		// Picking all themes sends an empty categoryId and resets the tab label.
		all_subject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				categoryId = "";
				refreshData();
				radioSubject.setText("全部主题");
				classicMenu.dismiss();
			}
		});
		// Theme list is a third of getDesW() wide and half of getDesH() tall.
		ViewGroup.LayoutParams lp = classicList.getLayoutParams();
		lp.width = getDesW() / 3;
		lp.height = getDesH() / 2;
		classicList.setLayoutParams(lp);
		classicMenu = new ChoosePopMenu(view);
	}

	/**
	 * [刷新数据]
	 * 
	 */
	private void refreshData() {
		// A refresh flag of true tells the list task to treat the result as a new first page;
		// getMore sets it to false.
		mRefresh.refresh = true;
		loadLogic();
	}

	/**
	 * Loads the list with both coordinates set to null.
	 */
	private void refreshNoLocationData() {
		mRefresh.refresh = true;
		latitude = null;
		longitude = null;
		new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter,
				orderBy, categoryId, areaID).execute();
	}

	/**
	 * Chooses between locating and querying: with no cached position it always locates first, and
	 * otherwise the refresh button, a complete cached position or the last attempt's result
	 * decide.
	 */
	private void loadLogic() {
		if (zhAPP.getLat() == null && zhAPP.getLng() == null) {// 初始位置为空
			loadLocation();
		} else {// 已有位置

			if (!clickRefresh) {// 是否点击刷新按钮
				// A full cached position (both coordinates and a non-empty address) is copied into
				// the fields and shown, and the list is queried without locating again.
				if (zhAPP.getLat() != null && zhAPP.getLng() != null
						&& !StringUtil.isEmpty(zhAPP.getAddress())) {// 获取过位置，则直接调列表接口
					latitude = zhAPP.getLat() ;
					longitude = zhAPP.getLng() ;
					txt_location.setText(zhAPP.getAddress());
					new getTicketListTask(this, ticketList, mRefresh,
							ticketListAdapter, orderBy, categoryId, areaID)
							.execute();
				} else if (!isLocationSucces) {// 上次定位失败，直接调列表接口
					// The last attempt failed, so the list is queried with whatever coordinates
					// the fields hold, instead of waiting on location again.
					new getTicketListTask(this, ticketList, mRefresh,
							ticketListAdapter, orderBy, categoryId, areaID)
							.execute();
				} else {// 上次定位成功，重新定位
					// Coordinates are cached but the address is empty after a fix that succeeded,
					// so the position is requested again.
					loadLocation();
				}
			} else {// 点击刷新按钮：重新定位
				// The flag is cleared before locating so that later refreshes return to the
				// cached-position path.
				clickRefresh = false;
				loadLocation();
			}
		}
	}

	/**
	 * [加载更多]
	 * 
	 */
	private void getMore() {
		// A refresh flag of false makes the list task load the next page rather than a new first
		// page, using the filters in force now.
		mRefresh.refresh = false;
		new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter,
				orderBy, categoryId, areaID).execute();
	}

	/**
	 * 主题分类集合
	 * 
	 */
	class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryClassicTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {
			// Replaces the theme list and builds a new adapter on it, which is also what the theme
			// item handler reads ids from.
			classic.clear();
			classic.addAll(r);
			menuAdapter = new PopuwindowMenuAdapter(TicketListActivity.this,
					classic);
			classicList.setAdapter(menuAdapter);
			menuAdapter.notifyDataSetChanged();
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Fetches theme categories with the fixed argument "10".
			return ((HttpApi) mApplication.getApi())
					.QueryClassicTask("10");
		}
	}

	/**
	 * 区域列表集合
	 * 
	 */
	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {
			// Replaces the area names in place; the shared list is the one the area adapter was
			// built on.
			disticts.clear();
			disticts.addAll(r);
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryTicketsDisticInfoTask();
		}
	}

	/**
	 * 景区门票列表
	 */
	class getTicketListTask extends BaseListAsyncTask<ListInfo> {

		/**
		 * Sort, category and area are copied when the task is built; isFree, distance_choice,
		 * coordinates and page are read from the activity when the request runs.
		 */
		private int orderBy;
		private String categoryId;
		private String sampleArea1;

		public getTicketListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter, int orderBy, String categoryId,
				String sampleArea1) {
			super(context, listView, listRefresh, adapter);
			this.orderBy = orderBy;
			this.categoryId = categoryId;
			this.sampleArea1 = sampleArea1;
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The first two arguments are fixed; page and page size come from the shared
			// RefreshInfo.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("1",
							"", longitude, latitude, mRefresh.page,
							mRefresh.getAvgpage(), orderBy, categoryId,
							sampleArea1, isFree, distance_choice);
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			// A non-empty result replaces all rows; an empty or null result clears the list so old
			// rows do not remain under the new filters.
			if (v != null && v.size() > 0) {
				ticketListAdapter.clear();
				ticketListAdapter.addAll(v);
				ticketListAdapter.notifyDataSetChanged();
				
			} else {
				ticketListAdapter.clear();
				ticketListAdapter.notifyDataSetChanged();
			}
			// Finishing a load ends the location request, so location updates stop once a list has
			// been fetched.
			stopLocation();
			super.onAfterRefresh(v);

		}

		@Override
		protected void onHttpRequestError() {
			// Each failure path also stops location and the refresh animation before the base
			// class handles the error.
			stopLocation();
			super.onHttpRequestError();

		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPause() {
		// Leaving the screen ends any running location request and hides the loading dialog.
		stopLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Stops the refresh button animation whenever the screen comes back.
		btn_refresh.stop();
		super.onResume();
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Each non-null fix stores its coordinates, updates the label, caches the position in
		// ZHApplication and starts a list query; fixes keep coming until stopLocation runs.
		if (location != null) {
			aMapLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String address = location.getAddress();
			// A non-empty address is shown; with no address at all but coordinates present, the
			// label shows "已定位" with the current time; an empty address shows the retry message.
			if (!StringUtil.isEmpty(address)) {
				txt_location.setText(address);
			} else if (latitude != null
					&& longitude != null
					&& address == null) {
				txt_location.setText("已定位！定位时间:"
						+ ToolsUtil.getSysTime());
			} else {
				txt_location.setText("无法获取到您的位置,请点击刷新重试!");
			}
			// Cached for later refreshes; loadLogic only reuses this when the address is
			// non-empty.
			zhAPP.setLat(latitude);
			zhAPP.setLng(longitude);
			zhAPP.setAddress(address);
			new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter,
					orderBy, categoryId, areaID).execute();
			// Marks the attempt as successful, so loadLogic locates again later if the cached
			// address is empty.
			isLocationSucces = true;
		}
		// The loading dialog is hidden for every callback, even when the fix is null.
		dismissLoadingDialog();
	}

	@Override
	public void run() {
		// Runs 10 seconds after loadLocation; if no fix arrived, it shows the retry text, queries
		// the list with the current coordinate fields, marks the attempt as failed and stops
		// location.
		if (aMapLocation == null) {
			txt_location.setText("无法获取到您的位置,请点击刷新重试！");
			new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter,
					orderBy, categoryId, areaID).execute();
			isLocationSucces = false;
			stopLocation();
		}
	}

	private void stopLocation() {
		// 销毁定位
		if (aMapLocManager != null) {
			// Unregisters this listener and releases the manager; the null check lets this be
			// called more than once, from each task end path and onPause.
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Clearing the field makes the next loadLocation fetch a fresh manager instance.
		aMapLocManager = null;
		// Stopping the animation and dialog here covers both the success and the timeout paths.
		btn_refresh.stop();
		dismissLoadingDialog();
	}

	@Override
	protected void onStop() {
		btn_refresh.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		btn_refresh.stop();
		super.onDestroy();
	}
}
