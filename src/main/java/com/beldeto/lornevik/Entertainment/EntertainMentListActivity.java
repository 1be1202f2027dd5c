/*
 * Shows a pull-to-refresh list of leisure and entertainment venues, filtered by category, district
 * or distance radius and by sort order, and tries to get the device location before each search.
 * Filter menus store their choice in fields such as categoryId, areaID, distance_choice, orderBy
 * and isFree, then call refreshData. refreshData goes through loadLogic, which either reuses
 * coordinates cached on ZHApplication or starts an AMap location request. Every path ends in
 * getEntListTask, which reads those fields and the shared RefreshInfo paging state when it runs in
 * the background. Each task outcome calls stopLocation, and a 10-second Runnable timeout runs the
 * search without a fix if none arrives.
 */
package com.beldeto.lornevik.Entertainment;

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
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.DistanceMenuAdapter;
import com.beldeto.lornevik.adapter.DistricDoubleMenuAdapter;
import com.beldeto.lornevik.adapter.DistricMenuAdapter;
import com.beldeto.lornevik.adapter.DistricSceneMenuAdapter;
import com.beldeto.lornevik.adapter.EnListAdapter;
import com.beldeto.lornevik.adapter.PopuwindowMenuAdapter;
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

public class EntertainMentListActivity extends BaseCommonActivityWithFragment implements View.OnClickListener, AMapLocationListener, Runnable  {
	
	/**
	 * Paging state shared with every getEntListTask: refresh is true for a header refresh and
	 * false when loading the next page.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	/**
	 * Cleared when a location request starts and set by the AMap callback, so the timeout in run()
	 * can tell whether a fix arrived.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Coordinates sent with each search; they stay null until a fix or the cached application
	 * values fill them.
	 */
	private Double latitude; // 纬度
	private Double longitude; // 经度
	/**
	 * Posts this activity as a Runnable to time out location requests.
	 */
	private Handler handler = new Handler();
	private PullToRefreshListView  entList;
	private TextView txt_location;
	private RefreshView btn_refresh;
	private EnListAdapter enlistadapter;
	private RadioGroup choice_radio_group;
	private RadioButton  radioDistic,radioSubject,radioDistance;
	private TopTitleLayout titleLayout;
	private LayoutInflater layoutInflater;
	private ListView districList,districListDouble,classicList,distanceList,list_scen;
	private ChoosePopMenu distictsMenu,subjectsMenu,distancesMenu;
	private PopuwindowMenuAdapter menuAdapter;
	private  DistricMenuAdapter districmenuadapter;
	private DistricDoubleMenuAdapter  districdoublemenuadapter;
	private DistanceMenuAdapter distancemenuadapter;
	private DistricSceneMenuAdapter districscenemenuadapter;
	private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
	private ZHApplication zhAPP = ZHApplication.getInstance();
	private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> ticket_double = new ArrayList<ChoiceInfo>();
	private String categoryId;//分类
	private String isFree;//免费
	private String areaID;// 地区
	private int orderBy;//排序
	/**
	 * Set by the refresh button so loadLogic requests a new fix instead of reusing cached
	 * coordinates; loadLogic clears it again.
	 */
	private boolean clickRefresh = false;//是否手动点击刷新
	private String distance_choice;//距离选择
	/**
	 * Stays true after a fix has been received; run() sets it back to false on timeout, and
	 * loadLogic reads it to decide whether to retry location.
	 */
	private boolean isLocationSucces = false; //是否定位成功
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Only sets the layout; views are looked up in initView.
		setContentView(R.layout.ticket_list_layout);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(EntertainMentListActivity.this);
		// Page size of 10, passed as the page-size argument of every search request.
		mRefresh.setAvgpage(10);
		entList = (PullToRefreshListView) findViewById(R.id.ticketList);
		txt_location = (TextView) findViewById(R.id.txt_location);
		btn_refresh=(RefreshView) findViewById(R.id.btn_refresh);
		enlistadapter = new EnListAdapter(this);
		entList.setAdapter(enlistadapter);
		choice_radio_group = (RadioGroup) findViewById(R.id.radiogroup);
		radioDistic = (RadioButton) findViewById(R.id.radio_distict);
		radioSubject = (RadioButton) findViewById(R.id.radio_subject);
		radioSubject.setText("全部分类");
		radioDistance = (RadioButton) findViewById(R.id.radio_distance);
		// The three radio buttons each open their own popup menu, built in initData, below
		// themselves.
		radioDistic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//显示窗口
				distictsMenu.showAsDropDown(radioDistic);
			}
		});
		radioSubject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//显示窗口
				subjectsMenu.showAsDropDown(radioSubject);
			}
		});
		radioDistance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				distancesMenu.showAsDropDown(radioDistance);
			}
		});
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("休闲娱乐");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Search button opens SearchActivity with type "4", the same type code this screen passes
		// to getSearchResultList.
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntertainMentListActivity.this,SearchActivity.class);
				intent.putExtra("type", "4");
				startActivity(intent);
			}
		});
		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setImageResource(R.drawable.scenery_map);
		titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {//地图
				Intent intent = new Intent();
				intent.setClass(EntertainMentListActivity.this,
						GD_mapActivity.class);
				intent.putExtra(GD_mapActivity.INTENT_TYPE, "13");
				// The map screen reads the venues currently in the list from the application
				// object, so they are stored there before it starts.
				zhAPP.setEnt_address_list(enlistadapter.getList());
				startActivity(intent);
			}
		});
		// Opens the detail screen for the tapped venue, passing its shop id.
		entList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// shopid传值到详情页面
				Intent intent = new Intent();
				intent.putExtra("shopId", enlistadapter.getItem(position)
						.getShopId());
				intent.setClass(EntertainMentListActivity.this,
						EntertainMentDetailActivity.class);
				startActivity(intent);

			}
		});
		// Pulling the header reloads from the first page with the current filters; pulling the
		// footer appends the next page.
		entList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// Marks the refresh as manual so loadLogic forces a new location request.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//手动点击刷新
				clickRefresh = true;
				refreshData();
			}
		});
		// 全市位置编码
		areaID = ZHConstant.QUAN_SHI_DISTRIC;
		// areaID is set to the citywide code above before this first load, so the first search
		// covers the whole city.
		refreshData();
	}
	
	   /**
	    * Starts one AMap location request and arms a 10-second timeout; results arrive in
	    * onLocationChanged(AMapLocation) and the timeout in run().
	    */
	   private void loadLocation()
	   {
	    showLoadingDialog(R.string.text_location);
	    // Cleared so run() treats the request as failed unless a new fix arrives before the
	    // timeout.
	    this.aMapLocation = null;
	    this.aMapLocManager = LocationManagerProxy.getInstance(this);
	    this.btn_refresh.start();
	    // Requests "lbs" updates at most every 2000 ms or 10 m of movement; updates continue until
	    // stopLocation removes them.
	    this.aMapLocManager.requestLocationData("lbs", 2000L, 10.0F, this);
	    // Timeout: after 10000 ms run() checks whether aMapLocation is still null.
	    this.handler.postDelayed(this, 10000L);
	   }

	@Override
	protected void initData() {
		// All three popup lists are built before their click listeners are attached below.
		initDistanceList();
		initSubjectList();
		initDistricList();
		// Builds the district button label from the city name: a name containing 区 is used as is;
		// a name containing 市 has it removed and 全市 appended; any other name just gets 全市
		// appended.
		if (zhAPP.getCityName().contains("区")) {
			radioDistic.setText(zhAPP.getCityName());
		}else if (zhAPP.getCityName().contains("市")) {
			radioDistic.setText(zhAPP.getCityName().replaceAll("市", "") + "全市");
		}else {
			radioDistic.setText(zhAPP.getCityName() + "全市");
		}
		// Category items exist only after QueryClassicTask fills menuAdapter; the choice sets
		// categoryId and reloads.
		classicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				categoryId = menuAdapter.getItem(position).getId();
				
					refreshData();
				radioSubject.setText(menuAdapter.getItem(position).getName());
				subjectsMenu.dismiss();
				
			}
		});
		// Positions follow the order of the names added in initDistricList. Position 0 only
		// reveals the radius list and leaves the popup open; positions 1 to 11 each set a fixed
		// area code, clear any radius and reload.
		districList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					districListDouble.setVisibility(View.VISIBLE);
				}else if (position == 1) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320104";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 2) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320102";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 3) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320105";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 4) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320106";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 5) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320111";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 6) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320113";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 7) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320114";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 8) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320115";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 9) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320116";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 10) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320124";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position == 11) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320125";
					radioDistic.setText(districmenuadapter.getItem(position).getName());//栏目名称
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
			}
		});
		// Radius list: positions 0 to 4 send the label's distance divided by 1000 (for example
		// 500米 sends "0.5"); position 5 clears the radius and restores the city label.
		districListDouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Reset before branching, so every radius choice searches with the citywide area
				// code rather than the district picked earlier.
				areaID = ZHConstant.QUAN_SHI_DISTRIC;
				if (position == 0) {
					distance_choice = "0.2";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistic.setText("200米");//栏目名称
					distictsMenu.dismiss();
				}if (position == 1) {
					distance_choice = "0.5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistic.setText("500米");//栏目名称
					distictsMenu.dismiss();
				}else if (position == 2) {
					distance_choice = "1";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistic.setText("1000米");//栏目名称
					distictsMenu.dismiss();
				}else if (position == 3) {
					distance_choice = "2";
					refreshData();
					radioDistic.setText("2000米");//栏目名称
					distictsMenu.dismiss();
				}else if (position == 4) {
					distance_choice = "5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistic.setText("5000米");
					distictsMenu.dismiss();
				}else if (position == 5) {
					// An empty distance_choice removes the radius filter.
					distance_choice = "";
					if (zhAPP.getCityName().contains("区")) {
						radioDistic.setText(zhAPP.getCityName());
					}else if (zhAPP.getCityName().contains("市")) {
						radioDistic.setText(zhAPP.getCityName().replaceAll("市", "") + "全市");
					}else {
						radioDistic.setText(zhAPP.getCityName() + "全市");
					}
					distictsMenu.dismiss();
					refreshData();
				}
			}
		});
		// orderBy is the menu index, 0 to 4 in the order built by initDistanceList. Choosing 免费
		// (index 4) also sends isFree "1"; any other choice clears isFree.
		distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				orderBy = position;
				radioDistance.setText(distancemenuadapter.getItem(position).getName());//标题
				if (distancemenuadapter.getItem(position).getName().equals("免费")) {
					radioDistance.setText("免费");//标题
					isFree = "1";//免费
				}else {
					isFree = "";
				}
				refreshData();
				distancesMenu.dismiss();
			}
		});
		// Loads the category list from the server; the menu stays empty until it returns.
		new QueryClassicTask(this, R.string.loading_choice)
		.execute();
		
	}
	
	/**
	 * Builds the sort menu with five fixed entries; its width is one third of the value getDesW
	 * returns.
	 */
	private void initDistanceList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.popuwindow_list, null);
		distanceList = (ListView) view.findViewById(R.id.list);
		ViewGroup.LayoutParams params = distanceList.getLayoutParams(); 
		params.width = getDesW()/3;
		distanceList.setLayoutParams(params);
		ChoiceInfo choiceinfo_five = new ChoiceInfo();
		ChoiceInfo choiceinfo_one = new ChoiceInfo();
		ChoiceInfo choiceinfo_two = new ChoiceInfo();
		ChoiceInfo choiceinfo_three= new ChoiceInfo();
		ChoiceInfo choiceinfo_four= new ChoiceInfo();
		choiceinfo_five.setName("全部");
		choiceinfo_one.setName("离我最近 ");
		choiceinfo_two.setName("价格最低");
		choiceinfo_three.setName("价格最高");
		choiceinfo_four.setName("免费");
		List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
		lists.add(choiceinfo_five);
		lists.add(choiceinfo_one);
		lists.add(choiceinfo_two);
		lists.add(choiceinfo_three);
		lists.add(choiceinfo_four);
		distancesMenu = new ChoosePopMenu(view);
		distance.clear();
		distance.addAll(lists);
		distancemenuadapter = new DistanceMenuAdapter(this, distance);
		distanceList.setAdapter(distancemenuadapter);
		distancemenuadapter.notifyDataSetChanged();
	}

	/**
	 * Builds the category popup; its list is filled later by QueryClassicTask, and the header item
	 * clears the category filter.
	 */
	private void initSubjectList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.classic_popuwindow_list, null);
		classicList = (ListView) view.findViewById(R.id.list);
		TextView all_subject = (TextView)view.findViewById(R.id.all_subject);
		all_subject.setText("全部分类");
		all_subject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {//全部分类
				// An empty categoryId removes the category filter from the next search.
				categoryId = "";
				refreshData();
				radioSubject.setText("全部分类");
				subjectsMenu.dismiss();
				
			}
		});
		// Sized to one third of getDesW and getDesH.
		ViewGroup.LayoutParams params = classicList.getLayoutParams();
		params.width = getDesW()/3;  //宽度
		params.height = getDesH()/3;
		classicList.setLayoutParams(params);
		subjectsMenu = new ChoosePopMenu(view);
	}

	/**
	 * Builds the district popup: a main list of 12 entries whose order matches the positions in
	 * the click handler, and a second list of 6 radius choices.
	 */
	private void initDistricList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.pop_distric_list_double, null);
		districList = (ListView)view.findViewById(R.id.list);
		ViewGroup.LayoutParams params = districList.getLayoutParams(); 
		params.width = getDesW()/3;
		districList.setLayoutParams(params);
		ChoiceInfo choiceinfo_one= new ChoiceInfo();
		ChoiceInfo choiceinfo_two= new ChoiceInfo();
		ChoiceInfo choiceinfo_three= new ChoiceInfo();
		ChoiceInfo choiceinfo_four= new ChoiceInfo();
		ChoiceInfo choiceinfo_five= new ChoiceInfo();
		ChoiceInfo choiceinfo_seven= new ChoiceInfo();
		ChoiceInfo choiceinfo_eight= new ChoiceInfo();
		ChoiceInfo choiceinfo_nine= new ChoiceInfo();
		ChoiceInfo choiceinfo_ten= new ChoiceInfo();
		ChoiceInfo choiceinfo_eleven= new ChoiceInfo();
		ChoiceInfo choiceinfo_tweleve= new ChoiceInfo();
		ChoiceInfo choiceinfo_thirdty= new ChoiceInfo();
		// Entry 0 is the "nearby" item that opens the radius list rather than selecting an area.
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
		
		districListDouble = (ListView)view.findViewById(R.id.list_more);
		// Reuses the main list's layout params, so both lists get the same width.
		districListDouble.setLayoutParams(params);
		
		ChoiceInfo double_choiceinfo_one = new ChoiceInfo();//200米
		ChoiceInfo double_choiceinfo_two = new ChoiceInfo();//500米
		ChoiceInfo double_choiceinfo_three = new ChoiceInfo();//1000米
		ChoiceInfo double_choiceinfo_four = new ChoiceInfo();//2000米
		ChoiceInfo double_choiceinfo_five = new ChoiceInfo();//5000米
		ChoiceInfo double_choiceinfo_six = new ChoiceInfo();//全市
		double_choiceinfo_one.setName("200米");
		double_choiceinfo_two.setName("500米");
		double_choiceinfo_three.setName("1000米");
		double_choiceinfo_four.setName("2000米");
		double_choiceinfo_five.setName("5000米");
		// The last radius entry uses the same city-name label rule as the district button.
		if (zhAPP.getCityName().contains("区")) {
			double_choiceinfo_six.setName(zhAPP.getCityName());
		}else if (zhAPP.getCityName().contains("市")) {
			double_choiceinfo_six.setName(zhAPP.getCityName().replaceAll("市", "") + "全市");
		}else {
			double_choiceinfo_six.setName(zhAPP.getCityName() + "全市");
		}
		List<ChoiceInfo> double_choice_lists = new ArrayList<ChoiceInfo>();
		double_choice_lists.add(double_choiceinfo_one);
		double_choice_lists.add(double_choiceinfo_two);
		double_choice_lists.add(double_choiceinfo_three);
		double_choice_lists.add(double_choiceinfo_four);
		double_choice_lists.add(double_choiceinfo_five);
		double_choice_lists.add(double_choiceinfo_six);
		// The adapter is created before disticts_double is refilled, so notifyDataSetChanged below
		// is what brings the six entries into the view.
		districdoublemenuadapter = new DistricDoubleMenuAdapter(this, disticts_double);
		districListDouble.setAdapter(districdoublemenuadapter);
		disticts_double.clear();
		disticts_double.addAll(double_choice_lists);
		districdoublemenuadapter.notifyDataSetChanged();

		distictsMenu = new ChoosePopMenu(view);
	}
	
	   /**
	    * Reloads from the first page; loadLogic decides whether a location request comes first.
	    */
	   private void refreshData()
	   {
	    this.mRefresh.refresh = true;
	    loadLogic();
	   }
	   
	   /**
	    * Searches from the first page with both coordinates cleared, so the request carries no
	    * position.
	    */
	   private void refreshNoLocationData() {
		    this.mRefresh.refresh = true;
		    this.latitude = null;
		    this.longitude = null;
		    new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
		  }

	   /**
	    * Loads the next page with the current filters and coordinates, without any location
	    * request.
	    */
	   private void getMore()
	   {
	    this.mRefresh.refresh = false;
	    new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
	   }
	   /**
	    * Chooses between a new location request and an immediate search, based on the cached
	    * application location, clickRefresh and isLocationSucces.
	    */
	   private void loadLogic()
	   {
	    // No cached coordinates at all: always locate first; the search runs from the location
	    // callback or the timeout.
	    if ((this.zhAPP.getLat() == null) && (this.zhAPP.getLng() == null)){
	     loadLocation();
	    }else if (!this.clickRefresh){
	    	
	     // Cache is partial (one coordinate or the address missing). Search at once while no fix
	     // has succeeded yet; after an earlier success, locate again.
	     if ((this.zhAPP.getLat() == null) || (this.zhAPP.getLng() == null) || (StringUtil.isEmpty(this.zhAPP.getAddress()))){
	    	 if (!isLocationSucces) {
	    		 new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
			}else {
				loadLocation();
			}
	     }else{
	      // Full cache: reuse it without asking for a new fix.
	      this.latitude = this.zhAPP.getLat();
	      this.longitude = this.zhAPP.getLng();
	      this.txt_location.setText(this.zhAPP.getAddress());
	      new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
	     }
	    }else{
	     // Manual refresh: clear the flag first so later automatic refreshes reuse the cache
	     // again.
	     this.clickRefresh = false;
	     loadLocation();
	    }
	   }

	/**
	 * 查询分类
	 */
	class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

		/**
		 * Loads the category menu. A non-empty result replaces the list and installs a new
		 * adapter; an empty or null result keeps any earlier adapter.
		 */
		public QueryClassicTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
			if (result != null && result.size() > 0) {
				classic.clear();
				classic.addAll(result);
				menuAdapter = new PopuwindowMenuAdapter(
						EntertainMentListActivity.this, classic);
				classicList.setAdapter(menuAdapter);
				menuAdapter.notifyDataSetChanged();
			}else if (menuAdapter != null) {
				menuAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// "13" is the category type code this screen sends to the server.
			return ((HttpApi) mApplication.getApi()).QueryClassicTask("13");
		}

	}
	/**
	 * Loads district entries from the server and replaces the contents of the main district list
	 * with them.
	 */
	class QueryFengleiListTask extends
		CommonAsyncTask<List<ChoiceInfo>> {
		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
			if (result != null && result.size() > 0) {
				disticts.clear();
				disticts.addAll(result);
				districmenuadapter = new DistricMenuAdapter(
						EntertainMentListActivity.this, disticts);
				districList.setAdapter(districmenuadapter);
				districmenuadapter.notifyDataSetChanged();
			}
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
	 * Search task for this screen. It reads the activity's filter fields and paging state when it
	 * runs, so changes made before execute() are included.
	 */
	class getEntListTask extends BaseListAsyncTask<ListInfo> {
		  public getEntListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter)
		  {
		   super(context, listView, listRefresh, adapter);
		  }

		  public List<ListInfo> onDoInBackgroup()
		    throws NetworkUnavailableException, HttpApiException, HttpParseException
		  {
		    // Null coordinates or empty filter strings are passed as they stand, and the page
		    // number comes from the shared RefreshInfo.
		    return ((HttpApi)ZHApplication.getInstance().getApi()).getSearchResultList("4", "", longitude,latitude, mRefresh.page, mRefresh.getAvgpage(), orderBy, categoryId, areaID, isFree,distance_choice);
		    
		  }

		  protected void onAfterRefresh(List<ListInfo> list)
		  {
		   // A header refresh replaces the list; an empty or null result clears it.
		   if ((list != null) && (list.size() > 0)){
			   enlistadapter.clear();
			   enlistadapter.addAll(list);
			   enlistadapter.notifyDataSetChanged();
		   }else{
			   enlistadapter.clear();
			   enlistadapter.notifyDataSetChanged();
		   }
		   // Each outcome of the search, success or any of the three errors, stops location
		   // updates, the spinner and the loading dialog.
		   stopLocation();
		   super.onAfterRefresh(list);
		  }

		  protected void onHttpRequestError()
		  {
		   stopLocation();
		   super.onHttpRequestError();
		  }

		  protected void onNetworkUnavailable()
		  {
		   stopLocation();
		   super.onNetworkUnavailable();
		  }

		  protected void onParseError()
		  {
		   stopLocation();
		   super.onParseError();
		  }
		 }

	/**
	 * Required by View.OnClickListener; every button on this screen uses its own anonymous
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	 /**
	  * Ends the location request and resets the loading UI. The null check and reset make repeated
	  * calls harmless, since every task outcome and onPause call it.
	  */
	 private void stopLocation()
	  {
	   if (this.aMapLocManager != null)
	   {
	    this.aMapLocManager.removeUpdates(this);
	    this.aMapLocManager.destory();
	   }
	   // Nulling the proxy lets loadLocation obtain a fresh instance on the next request.
	   this.aMapLocManager = null;
	   this.btn_refresh.stop();
	   dismissLoadingDialog();
	  }

	  /**
	   * Stops location updates when the screen leaves the foreground.
	   */
	  protected void onPause()
	  {
	   stopLocation();
	   super.onPause();
	  }
	  protected void onResume()
	  {
	   super.onResume();
	  }
	  
	/**
	 * These four are the platform LocationListener callbacks the interface requires; this screen
	 * only acts on the AMapLocation overload below.
	 */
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
	 /**
	  * Handles a fix: stores the coordinates, updates the location label and the application
	  * cache, then starts a search with the new position.
	  */
	 public void onLocationChanged(AMapLocation location)
	  {
	   if (location != null)
	   {
	    // Setting this makes the pending timeout in run() do nothing.
	    this.aMapLocation = location;
	    Double currentLatitude = Double.valueOf(location.getLatitude());
	    this.latitude = currentLatitude;
	    Double currentLongitude = Double.valueOf(location.getLongitude());
	    this.longitude = currentLongitude;
	    String address = location.getAddress();
	    // Label choice: a non-empty address is shown; a null address shows the fix time; an empty
	    // string shows the retry message.
	    if (!StringUtil.isEmpty(address))
	     this.txt_location.setText(address);
	    else if ((currentLatitude != null) && (currentLongitude != null) && (address == null))
	     this.txt_location.setText("已定位！定位时间:" + ToolsUtil.getSysTime());
	    else
	     this.txt_location.setText("无法获取到您的位置,请点击刷新重试!");
	    // Cached on the application so later refreshes can skip location through loadLogic.
	    this.zhAPP.setLat(this.latitude);
	    this.zhAPP.setLng(this.longitude);
	    this.zhAPP.setAddress(address);
	    
	    // Updates can repeat every 2000 ms until this search finishes and calls stopLocation, so
	    // more than one search can start.
	    new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
	    this.isLocationSucces = true;
	   }
	   dismissLoadingDialog();
	  }
	/**
	 * Location timeout, posted by loadLocation to run 10 seconds later.
	 */
	@Override
	public void run() {
		// No fix arrived: search with whatever coordinates the fields already hold, mark location
		// as failed and stop the request.
		if (this.aMapLocation == null)
		{
		  this.txt_location.setText("无法获取到您的位置,请点击刷新重试！");
		  new getEntListTask(this, this.entList, this.mRefresh, this.enlistadapter).execute();
		  this.isLocationSucces = false;
		  stopLocation();
		}
	}
}
