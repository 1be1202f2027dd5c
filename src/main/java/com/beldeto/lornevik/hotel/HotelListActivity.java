/*
 * Shows a paged, pull-to-refresh list of hotels that can be filtered by area or radius, by grade,
 * and by sort order or a free-only flag. Every filter change and every refresh goes through
 * refreshData and then loadLogic. loadLogic either reuses the location cached on ZHApplication or
 * starts an AMap location request guarded by a 10-second timeout. Both the location callback and
 * the timeout (run) end in getHotelListTask. That task reads the filter fields and coordinates
 * when it runs in the background, replaces the adapter contents, and calls stopLocation on success
 * and on each error path.
 */
package com.beldeto.lornevik.hotel;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.beldeto.lornevik.adapter.DistanceMenuAdapter;
import com.beldeto.lornevik.adapter.DistricDoubleMenuAdapter;
import com.beldeto.lornevik.adapter.DistricMenuAdapter;
import com.beldeto.lornevik.adapter.DistricSceneMenuAdapter;
import com.beldeto.lornevik.adapter.HotelListAdapter;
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

public class HotelListActivity extends BaseCommonActivityWithFragment implements OnClickListener,AMapLocationListener,Runnable{

	 /**
	  * Title bar: the left button closes the screen, the right button opens search, and the extra
	  * image opens the map.
	  */
	 private TopTitleLayout titleLayout;
	
	/**
	 * Paging state shared by every getHotelListTask; refresh chooses between a reload and the next
	 * page, and the page size is set to 10 in initView.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	
	private HotelListAdapter hotellistadapter;
	private PullToRefreshListView  hotelList;

	private TextView txt_location;
	
	private RefreshView btn_refresh;
	
	private LocationManagerProxy aMapLocManager = null;
	
	/**
	 * Null until a fix arrives in onLocationChanged; run() checks it after the timeout to decide
	 * whether location failed.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	
	/**
	 * Runs the 10-second location timeout by posting this activity as a Runnable.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Coordinates sent with each list query; null when no location is known.
	 */
	private Double longitude;// 经度
	private Double latitude;// 纬度
	/**
	 * One-shot flag set by the refresh button so the next loadLogic call forces a new location
	 * request instead of using the cached one; loadLogic clears it again.
	 */
	private boolean clickRefresh = false;
	
	/**
	 * Result of the last location attempt: true after a fix, false after a timeout; loadLogic uses
	 * it when cached coordinates exist but the cached address is empty.
	 */
	private boolean isLocationSucces= false;

	//筛选的三个按钮
	private RadioGroup choice_radio_group;
	private RadioButton radioDistict;
	private RadioButton radioSubject;
	private RadioButton  radioDistance;

	private ListView distanceList,classicList,districList,districListDouble;
	private ChoosePopMenu distancesMenu, subjectsMenu, distictsMenu;
	private LayoutInflater layoutInflater;
	
	
	//分类对象,距离对象
	private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
	private DistanceMenuAdapter distancemenuadapter;
	private DistricMenuAdapter districmenuadapter;
	private PopuwindowMenuAdapter menuAdapter;
	/**
	 * Application-wide holder of the last coordinates, address and city name, so a location found
	 * here is reused on later visits.
	 */
	private ZHApplication zhAPP=ZHApplication.getInstance();
	
	private DistricDoubleMenuAdapter districdoublemenuadapter; 
	
	//区域
	private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
	
	/**
	 * Declared and never read or written in this class.
	 */
	private List<ChoiceInfo> ticket_double = new ArrayList<ChoiceInfo>();
	private DistricSceneMenuAdapter districscenemenuadapter;
	
	/**
	 * Query filters read by getHotelListTask: orderBy is the index chosen in the sort menu,
	 * categoryId the grade, areaID the district code, isFree "1" or empty, and distance_choice the
	 * radius string or empty.
	 */
	private int orderBy;
	private String categoryId;
	
	private String areaID;

	private String isFree; 
	private String distance_choice;

	
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_list_layout);
	}
	
	@Override
	protected void initView() {
		// Registers this activity as the application's current one.
		ZHApplication.getInstance().setCurrentActivity(this);

		mRefresh.setAvgpage(10);
		
		hotelList = (PullToRefreshListView) findViewById(R.id.ticketList);
		txt_location = (TextView) findViewById(R.id.txt_location);
		btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
		
		hotellistadapter = new HotelListAdapter(this);
		hotelList.setAdapter(hotellistadapter);
		
		
		choice_radio_group = (RadioGroup) findViewById(R.id.radiogroup);
		radioDistict = (RadioButton) findViewById(R.id.radio_distict);
		radioSubject = (RadioButton) findViewById(R.id.radio_subject);
		// Default label for the grade menu; the "all" row in initSubjectList restores this text.
		radioSubject.setText("全部档次");
		radioDistance = (RadioButton) findViewById(R.id.radio_distance);
		
		radioDistict.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// distictsMenu, subjectsMenu and distancesMenu are built in initData, so these
				// handlers depend on initData having run before the user taps.
				distictsMenu.showAsDropDown(radioDistict);
			}
		});
		
		radioSubject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				subjectsMenu.showAsDropDown(radioSubject);
			}
		});

		radioDistance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				distancesMenu.showAsDropDown(radioDistance);

			}
		});
		
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("酒店客栈");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		titleLayout.getRightButton().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent search_intent = new Intent(HotelListActivity.this,SearchActivity.class);
				// The search screen receives type "3", the same type string getHotelListTask
				// passes to the search API.
				search_intent.putExtra("type", "3");
				startActivity(search_intent);
			}
			
		});
		
		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setImageResource(R.drawable.scenery_map);
		titleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(HotelListActivity.this, GD_mapActivity.class);
				intent.putExtra(GD_mapActivity.INTENT_TYPE, "11");
				// Hands the hotels currently loaded in the adapter to the application so the map
				// screen can plot them; only what has been paged in so far is passed.
				zhAPP.setHotel_address_list(hotellistadapter.getList());
				startActivity(intent);
			}
		});
		
		
		hotelList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
							Intent intent = new Intent();
							// Uses the clicked row's shopId as the "hotelId" extra for the detail
							// screen.
							intent.putExtra("hotelId", ((ListInfo)hotellistadapter.getItem(position)).getShopId());
							intent.setClass(HotelListActivity.this,HotelDetailActivity.class);
							startActivity(intent);
			}
		});
		
		
		// Pulling down reloads from the first page; pulling up appends the next page.
		hotelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		
		btn_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the one-shot flag so loadLogic skips the cached location and locates again.
				clickRefresh = true;
				refreshData();
				
			}
		});
		
		// The first query covers the whole-city area; this must be set before the refreshData
		// below.
		areaID=ZHConstant.QUAN_SHI_DISTRIC;
		
		refreshData();
	}

	/**
	 * 定位
	 */
	private void loadLocation() {
		// Clears aMapLocation so the timeout in run() can tell whether this request produced a
		// fix; the request asks for updates at least 2000 ms and 10 m apart.
		showLoadingDialog(R.string.text_location);
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData(
				"lbs", 2000, 10, this);
		btn_refresh.start();
		// The posted timeout is not cancelled when a fix arrives; run() then sees a non-null
		// aMapLocation and does nothing.
		handler.postDelayed(this, 10000);
	}
	@Override
	protected void initData() {
		// The three menus are built first because the listeners below use classicList,
		// districList, districListDouble and distanceList.
		initDistanceList();
		initSubjectList();
		initDistricList();
		
		// City label rule, also used in initDistricList and the radius menu. A name containing "区"
		// is shown as is. A name containing "市" has every "市" removed and "全市" appended, so "甲市"
		// becomes "甲全市". Any other name just gets "全市" appended.
		if(zhAPP.getCityName().contains("区"))
		{
			radioDistict.setText(zhAPP.getCityName());
		}else if(zhAPP.getCityName().contains("市"))
		{
			radioDistict.setText(zhAPP.getCityName().replaceAll("市", "")+"全市");
		}else
		{
			radioDistict.setText(zhAPP.getCityName()+"全市");
		}
		
		classicList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// menuAdapter is only assigned once QueryClassicTask returns a non-empty list, and
				// classicList has no rows to click before that.
				categoryId = menuAdapter.getItem(position).getId();
				
				refreshData();
				radioSubject.setText(menuAdapter.getItem(position).getName());
				subjectsMenu.dismiss();
			}
		});
		
		districList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				
				
				// Row 0 ("附近") does not query; it only reveals the radius list. Each later row
				// sets a fixed district code, clears any radius, updates the label, reloads and
				// closes the menu. Positions here must stay in step with the order in
				// initDistricList.
				if(position == 0)
				{
					districListDouble.setVisibility(View.VISIBLE);
				}
				else if(position == 1)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320104";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 2)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320102";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 3)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320105";					
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 4)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320106";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 5)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320111";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 6)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320113";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 7)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320114";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 8)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320115";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 9)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320116";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 10)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320124";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
				else if(position == 11)
				{
					districListDouble.setVisibility(View.GONE);
					areaID = "320125";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}
			}
		});
		
		
		districListDouble.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				
				// Every radius choice starts from the whole-city area, so the radius is applied
				// around the user's coordinates rather than inside a district.
				areaID = ZHConstant.QUAN_SHI_DISTRIC;
				
				
				if(position == 0)
				{
					// Radius strings pair with the labels in kilometres: "200米" sends "0.2" and
					// "5000米" sends "5".
					distance_choice = "0.2";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("200米");
					distictsMenu.dismiss();
				}
				
				if(position == 1)
				{
					distance_choice = "0.5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("500米");
					distictsMenu.dismiss();
				}
				else if(position == 2)
				{
					distance_choice = "1";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("1000米");
					distictsMenu.dismiss();
				}
				else if(position == 3)
				{
					distance_choice = "2";
					refreshData();
					radioDistict.setText("2000米");
					distictsMenu.dismiss();
				}
				else if(position == 4)
				{
					distance_choice = "5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("5000米");
					distictsMenu.dismiss();
				}
				else if(position == 5)
				{
					// The last row drops the radius filter and restores the city label using the
					// same rule as above.
					distance_choice = "";
					if(zhAPP.getCityName().contains("区"))
					{
						radioDistict.setText(zhAPP.getCityName());
					}else if(zhAPP.getCityName().contains("市"))
					{
						radioDistict.setText(zhAPP.getCityName().replaceAll("市", "")+"全市");
					}else
					{
						radioDistict.setText(zhAPP.getCityName()+"全市");
					}
					distictsMenu.dismiss();
					refreshData();
				}
				
			}
		});
		
		distanceList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row index itself is sent as the sort order, so the menu order built in
				// initDistanceList (nearest, lowest price, highest price, free) is part of the
				// query contract.
				orderBy = position;
				radioDistance.setText(distancemenuadapter.getItem(position).getName());
				// Choosing "免费" also sets orderBy to 3 and turns on the free filter; any other row
				// turns the free filter off.
				if(distancemenuadapter.getItem(position).getName().equals("免费"))
				{
					radioDistance.setText("免费");
					isFree = "1";
				}else
				{
					isFree = "";
				}
				refreshData();
				distancesMenu.dismiss();
			}
		});
		
		// Fetches the grade categories for the grade menu, which stays empty until this task
		// returns a non-empty list.
		new QueryClassicTask(this,R.string.loading_choice).execute();
	}

	
	
	/**
	 * 距离菜单
	 */
	private void initDistanceList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.popuwindow_list, null);
		distanceList = (ListView) view.findViewById(R.id.list);
		android.view.ViewGroup.LayoutParams lp = distanceList.getLayoutParams();
		// Each drop-down list is a third of getDesW() wide.
		lp.width = getDesW()/3;
		distanceList.setLayoutParams(lp);
		
		ChoiceInfo choiceinfo_one = new ChoiceInfo();
		ChoiceInfo choiceinfo_two = new ChoiceInfo();
		ChoiceInfo choiceinfo_three = new ChoiceInfo();
		ChoiceInfo choiceinfo_four = new ChoiceInfo();
		
		choiceinfo_one.setName("离我最近 ");
		choiceinfo_two.setName("价格最低");
		choiceinfo_three.setName("价格最高");
		choiceinfo_four.setName("免费");
		
		List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
		lists.add(choiceinfo_one);
		lists.add(choiceinfo_two);
		lists.add(choiceinfo_three);
		lists.add(choiceinfo_four);
		
		// The popup wraps the whole inflated view, so the list inside it must be configured before
		// the menu is shown.
		distancesMenu = new ChoosePopMenu(view);
		
		distance.clear();
		distance.addAll(lists);
		
		distancemenuadapter = new DistanceMenuAdapter(this, distance);
		distanceList.setAdapter(distancemenuadapter);
		distancemenuadapter.notifyDataSetChanged();
		
	}
	
	
	/**
	 * 档次菜单
	 */
	private void initSubjectList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.classic_popuwindow_list, null);
		classicList = (ListView) view.findViewById(R.id.list);
		TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
		all_subject.setText("全部档次");
		all_subject.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				categoryId = "";
				refreshData();
				radioSubject.setText("全部档次");
				subjectsMenu.dismiss();
			}
		});
		
		android.view.ViewGroup.LayoutParams lp = classicList.getLayoutParams();
		lp.width = getDesW()/3;
		classicList.setLayoutParams(lp);
		
		subjectsMenu = new ChoosePopMenu(view);		
		
	}
	
	
	/**
	 * 区域菜单
	 */
	private void initDistricList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.pop_distric_list_double, null);
		districList = (ListView) view.findViewById(R.id.list);
		android.view.ViewGroup.LayoutParams lp = districList.getLayoutParams();
		lp.width = getDesW()/3;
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
		
		// The radius list shares the same LayoutParams object as the district list, so both get
		// the same width.
		districListDouble = (ListView) view.findViewById(R.id.list_more);
		districListDouble.setVisibility(View.VISIBLE);
		districListDouble.setLayoutParams(lp);
		
		
		ChoiceInfo double_choiceinfo_one = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_two = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_three = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_four = new ChoiceInfo();
		
		ChoiceInfo double_choiceinfo_five = new ChoiceInfo();
		ChoiceInfo double_choiceinfo_six = new ChoiceInfo();
		double_choiceinfo_one.setName("200米");
		double_choiceinfo_two.setName("500米");
		double_choiceinfo_three.setName("1000米");
		double_choiceinfo_four.setName("2000米");
		double_choiceinfo_five.setName("5000米");
		
		LogUtil.DEBUG("zhAPP.getCityName()" + zhAPP.getCityName());
		if(zhAPP.getCityName().contains("区"))
		{
			double_choiceinfo_six.setName(zhAPP.getCityName());
		}else if(zhAPP.getCityName().contains("市"))
		{
			double_choiceinfo_six.setName(zhAPP.getCityName().replaceAll("市", "")+"全市");
		}else
		{
			double_choiceinfo_six.setName(zhAPP.getCityName()+"全市");
		}
		
		
		List<ChoiceInfo> double_choice_lists = new ArrayList<ChoiceInfo>();
		double_choice_lists.add(double_choiceinfo_one);
		double_choice_lists.add(double_choiceinfo_two);
		double_choice_lists.add(double_choiceinfo_three);
		double_choice_lists.add(double_choiceinfo_four);
		double_choice_lists.add(double_choiceinfo_five);
		double_choice_lists.add(double_choiceinfo_six);
		// The adapter is bound to disticts_double while that list is empty; it is filled
		// afterwards and notifyDataSetChanged makes the rows appear.
		districdoublemenuadapter = new DistricDoubleMenuAdapter(this, disticts_double);
		districListDouble.setAdapter(districdoublemenuadapter);
		disticts_double.clear();
		disticts_double.addAll(double_choice_lists);
		districdoublemenuadapter.notifyDataSetChanged();
		
		distictsMenu = new ChoosePopMenu(view);	
		
	}
	
	
	/**
	 * Marks the next query as a reload rather than a next-page request, then lets loadLogic decide
	 * whether a location lookup comes first.
	 */
	private void refreshData() {
		mRefresh.refresh = true;
		loadLogic();
	}
	
	/**
	 * Reloads with the coordinates cleared, so the query is sent without a location.
	 */
	private void refreshNoloacation() {
		mRefresh.refresh = true;
		latitude = null;
		longitude = null;
		
		new getHotelListTask(this, hotelList, mRefresh,hotellistadapter).execute();
	}
	
	/**
	 * Asks for the next page with the current filters and whatever coordinates are held at the
	 * moment.
	 */
	private void getMore() {
		mRefresh.refresh = false;
		
		new getHotelListTask(this, hotelList, mRefresh,hotellistadapter).execute();
	}
	
	/**
	 * Decision order: with no cached coordinates, locate. After a refresh-button tap, clear the
	 * flag and locate. With cached coordinates and a non-empty cached address, use them and query.
	 * Otherwise query straight away if the last attempt failed, or locate again if it succeeded.
	 * When only one of lat or lng is null, the first branch is skipped.
	 */
	private void loadLogic() {
		if(zhAPP.getLat() == null && zhAPP.getLng() == null)
		{
			loadLocation();
		}
		else
		{
			if(!clickRefresh)
			{
				if(zhAPP.getLat() != null&&zhAPP.getLng()!=null && !StringUtil.isEmpty(zhAPP.getAddress()))
				{
					latitude = zhAPP.getLat();
					longitude = zhAPP.getLng();
					txt_location.setText(zhAPP.getAddress());
					new getHotelListTask(this, hotelList, mRefresh,hotellistadapter).execute();
				}else
				{
					if(!isLocationSucces)
					{
						// After a failed location attempt, the query goes out with whatever
						// coordinates the fields hold, which may be null.
						new getHotelListTask(this, hotelList, mRefresh,hotellistadapter).execute();
					}else
					{
						loadLocation();
					}
				}
			}
			else
			{
				clickRefresh = false;
				loadLocation();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * Loads district choices from the server and, on a non-empty result, replaces the district
	 * menu items.
	 */
	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {
			if(r != null && r.size() > 0)
			{
				disticts.clear();
				disticts.addAll(r);
				districmenuadapter = new DistricMenuAdapter(HotelListActivity.this, disticts);
				districList.setAdapter(districmenuadapter);
				districmenuadapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryTicketsDisticInfoTask();
		}

	}
	
	/**
	 * Hotel list query bound to the activity's adapter and paging state. The filter fields are
	 * read when the background step runs, not when the task is created.
	 */
	class getHotelListTask extends
	BaseListAsyncTask<ListInfo> {

		public getHotelListTask(Context context,
				PullToRefreshListView listview, RefreshInfo listrefresh, BaseListAdapter listadapter) {
			super(context, listview, listrefresh,listadapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Search type "3" with an empty keyword; page number and page size come from mRefresh.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("3","",longitude,latitude,mRefresh.page,mRefresh.getAvgpage(),orderBy,categoryId,areaID,isFree,distance_choice);
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			// Replaces the whole adapter contents; a null or empty result leaves the list empty
			// instead of keeping the old hotels.
			if(v != null && v.size()>0)
			{
				hotellistadapter.clear();
				hotellistadapter.addAll(v);
				hotellistadapter.notifyDataSetChanged();
			}else
			{
				hotellistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
			}
			// Any finished query, successful or not, ends location updates, stops the refresh
			// animation and closes the loading dialog.
			stopLocation();
			super.onAfterRefresh(v);
		}
		
		
		@Override
		protected void onHttpRequestError() {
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
	
	/**
	 * 分类
	 */
	class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryClassicTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {
			if(r != null && r.size() > 0)
			{
				classic.clear();
				classic.addAll(r);
				menuAdapter = new PopuwindowMenuAdapter(HotelListActivity.this, classic);
				classicList.setAdapter(menuAdapter);
				menuAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryClassicTask("11");
		}

	}
	
    @Override
    protected void onPause() {
        // Stops location updates and closes the dialog so nothing keeps running while the screen
        // is not shown.
        stopLocation(); // 停止定位
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * The platform Location callbacks are empty; only the AMapLocation overload below handles
	 * fixes.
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
	 * Handles each fix: stores the coordinates, shows the address, or a timestamp when the address
	 * is null, or a retry prompt otherwise. It caches everything on the application, queries the
	 * list and records success. Updates continue until a task calls stopLocation, so a second fix
	 * arriving earlier starts another query.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();
			String address = aMapLocation.getAddress();
			if (!StringUtil.isEmpty(address)) {
				txt_location.setText(address);
			} else if (latitude != null && longitude != null
					&& address == null) {
				txt_location.setText("已定位！定位时间:"+ToolsUtil.getSysTime());
			}else {
					txt_location.setText("无法获取到您的位置,请点击刷新重试!");
				}
			
			zhAPP.setLat(latitude);
			zhAPP.setLng(longitude);
			zhAPP.setAddress(address);
			
			new getHotelListTask(this, hotelList, mRefresh,
					hotellistadapter).execute();
			isLocationSucces = true;
		}
		// The loading dialog is dismissed even when the callback delivers null.
		dismissLoadingDialog();
	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			txt_location.setText("无法获取到您的位置,请点击刷新重试！");
			new getHotelListTask(this, hotelList, mRefresh,
					hotellistadapter).execute();
			isLocationSucces = false;
			stopLocation();
		}
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// The null check lets this be called more than once, from onPause, every task outcome and
		// the timeout; the manager is rebuilt by the next loadLocation.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;

		btn_refresh.stop();

		dismissLoadingDialog();
	}
}
