/*
 * Shows a pull-to-refresh list of food shops from the HTTP API, filtered by three drop-down menus
 * (area or nearby radius, food category, sort order or free-only) and by the device position. Each
 * filter handler writes a field and calls refreshData, and loadLogic then either starts an AMap
 * location request or runs getHome_FoodListTask at once. The task reads the shared filter fields,
 * coordinates and mRefresh paging state when it runs. A location fix and the 10-second timeout in
 * run() both launch the list task, and the task's refresh result and its error callbacks call
 * stopLocation.
 */
package com.beldeto.lornevik.food;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.beldeto.core.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.DistanceMenuAdapter;
import com.beldeto.lornevik.adapter.DistricDoubleMenuAdapter;
import com.beldeto.lornevik.adapter.DistricMenuAdapter;
import com.beldeto.lornevik.adapter.DistricSceneMenuAdapter;
import com.beldeto.lornevik.adapter.Home_Food_ListAdapter;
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

public class FoodListActivity extends  BaseCommonActivityWithFragment implements OnClickListener,AMapLocationListener,Runnable{

	/**
	 * Shows the resolved address or a status message after a location attempt.
	 */
	private TextView txt_location;
	private RefreshView btn_refresh;
	/**
	 * Paging state shared by every list task: refresh=true makes the next task a reload and false
	 * a load of the following page. The page size is set to 10 in initView.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	
	/**
	 * Holds "1" when the sort menu's free entry is chosen and an empty string otherwise; it is
	 * sent to the search API as is.
	 */
	private String isFree;
	/**
	 * Category id from the category menu; the all_subject header sets it to an empty string.
	 */
	private String categoryId;
	/**
	 * Index of the chosen row in the sort menu (0 to 3), passed directly as the order argument.
	 */
	private int orderBy;

	private ChoosePopMenu distictsMenu;
	private ChoosePopMenu distancesMenu;
	private ChoosePopMenu subjectsMenu;

	private RadioGroup choice_radio_group;
	private RadioButton radioDistict;
	private RadioButton radioSubject;
	private RadioButton radioDistance;

	private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
	/**
	 * Entries of the radius list, which appears beside the area list when the first area entry is
	 * tapped.
	 */
	private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
	private List<ChoiceInfo> ticket_double = new ArrayList<ChoiceInfo>();

	private DistricMenuAdapter districmenuadapter;
	private DistricDoubleMenuAdapter districdoublemenuadapter;
	private DistricSceneMenuAdapter districscenemenuadapter;
	private PopuwindowMenuAdapter menuAdapter;
	private DistanceMenuAdapter distancemenuadapter;

	private Home_Food_ListAdapter home_food_listadapter;

	private LayoutInflater layoutInflater;
	private PullToRefreshListView home_food_List;

	private ListView districList;
	private ListView districListDouble;
	private ListView classicList;
	private ListView distanceList;
	private ListView list_scen;
	
	/**
	 * Coordinates sent with each list request; null means the request carries no position.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Set only by a location callback and cleared at each new request, so run() can tell whether
	 * the timeout fired before any fix.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Non-null only while a location request is active; stopLocation releases it and sets it back
	 * to null.
	 */
	private LocationManagerProxy mAMapLocationManager = null;
	/**
	 * Main-thread handler that posts this activity's run() as the location timeout.
	 */
	private Handler handler = new Handler();
	private TopTitleLayout titleLayout;
	/**
	 * Area code sent with each list request. It starts as ZHConstant.QUAN_SHI_DISTRIC and the area
	 * menu overwrites it.
	 */
	private String areaID;
	private ZHApplication zhAPP =  ZHApplication.getInstance();
	/**
	 * Set by the refresh button so that loadLogic requests a new location even when a cached
	 * position exists; loadLogic clears it again.
	 */
	private boolean clickRefresh = false;
	/**
	 * Radius string sent with each request; an empty string means no radius filter.
	 */
	private String distance_choice;
	/**
	 * True after a callback delivered a position and false after the timeout gave up. loadLogic
	 * reads it when the cached address is empty.
	 */
	private boolean isLocationSucces = false;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Only inflates the layout; initView looks up the views.
		setContentView(R.layout.ticket_list_layout);
	}

	/**
	 * Starts a location request and shows progress. The result arrives in
	 * onLocationChanged(AMapLocation); if none arrives within 10 s, run() loads the list without a
	 * new fix.
	 */
	private void loadLocation() {

		showLoadingDialog(R.string.text_location);
		// Cleared so that a fix left from an earlier request cannot hide a timeout in run().
		aMapLocation = null;
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
		btn_refresh.start();
		// The posted runnable is not removed when a fix arrives; run() then does nothing because
		// aMapLocation is no longer null.
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位

	}

	@Override
	protected void initView() {
		
		// Registers this activity with the application object as the current one.
		ZHApplication.getInstance().setCurrentActivity(this);
		
		home_food_List = (PullToRefreshListView) findViewById(R.id.ticketList);
		home_food_listadapter = new Home_Food_ListAdapter(this);
		home_food_List.setAdapter(home_food_listadapter);
		
		txt_location = (TextView) findViewById(R.id.txt_location);
		btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
		
		choice_radio_group = (RadioGroup) findViewById(R.id.radiogroup);
		radioDistict = (RadioButton) findViewById(R.id.radio_distict);
		radioSubject = (RadioButton) findViewById(R.id.radio_subject);
		radioDistance = (RadioButton) findViewById(R.id.radio_distance);
		
		radioSubject.setText("全部美食");
		radioDistict.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The three menus are built in initData, so these listeners depend on it having
				// run before the user taps.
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
		titleLayout.setTitle("美食小吃");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleLayout.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FoodListActivity.this, SearchActivity.class);
				// The search screen gets type "2", the same string this activity passes as the
				// first argument of getSearchResultList.
				i.putExtra("type", "2");
				startActivity(i);
			}
		});
		
		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setImageResource(R.drawable.scenery_map);
		titleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(FoodListActivity.this,GD_mapActivity.class);
				i.putExtra(GD_mapActivity.INTENT_TYPE, "12");
				// Passes the rows already loaded in the adapter to the map screen through the
				// application object.
				zhAPP.setFood_address_list(home_food_listadapter.getList());
				startActivity(i);
			}
		});
		
		home_food_List.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				
				Intent intent = new Intent();
				intent.setClass(FoodListActivity.this, FoodDetailActivity.class);
				// The clicked position indexes the adapter directly, and the same row supplies
				// both extras.
				intent.putExtra("shopId", ((ListInfo) home_food_listadapter.getItem(position)).getShopId());
				intent.putExtra("categoryName", ((ListInfo) home_food_listadapter.getItem(position)).getCategoryName());
				startActivity(intent);
			}
			
		});
		

		// Pull-down goes through refreshData, which may start a location request first. Pull-up
		// calls getMore, which only fetches the next page.
		home_food_List
				.setOnRefreshListener(new OnRefreshListener() {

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
				// Makes loadLogic request a fresh location instead of reusing the cached one.
				clickRefresh = true;
				refreshData();
			}
		});

		// Page size used as the page-size argument of every list request.
		mRefresh.setAvgpage(10);
		areaID = ZHConstant.QUAN_SHI_DISTRIC;
		// The first load happens here, before any menu choice: orderBy is 0 and categoryId, isFree
		// and distance_choice are still null.
		refreshData();

	}

	@Override
	protected void initData() {

		initDistanceList();
		initSubjectList();
		initDistricList();

		// Builds the area button label from the city name. A name containing 区 is shown unchanged;
		// otherwise every 市 is removed and 全市 is appended. The same rule builds the last radius
		// entry and runs again when that entry is picked.
		if (zhAPP.getCityName().contains("区")) {
			radioDistict.setText(zhAPP.getCityName());
		}else if (zhAPP.getCityName().contains("市")) {
			radioDistict.setText(zhAPP.getCityName().replaceAll("市", "")+"全市");
		}else {
			radioDistict.setText(zhAPP.getCityName()+"全市");
		}
		
		classicList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// menuAdapter exists only after QueryClassicTask returned a non-empty list, which
				// is also the only time classicList gets rows to click.
				categoryId = menuAdapter.getItem(position).getId();
				refreshData();
				radioSubject.setText(menuAdapter.getItem(position).getName());
				subjectsMenu.dismiss();
			}

		});

		districList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Position 0 is the nearby entry: it only reveals the radius list and leaves the
				// popup open. Positions 1 to 11 each set a fixed area code, clear the radius,
				// update the label and reload.
				if (position==0) {
					districListDouble.setVisibility(View.VISIBLE);
				}else if (position==1) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320104";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					// Clearing the radius stops an earlier nearby choice from being sent together
					// with the new area code.
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==2) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320102";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==3) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320105";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==4) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320106";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==5) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320111";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==6) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320113";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==7) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320114";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==8) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320115";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==9) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320116";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==10) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320124";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice = "";
					refreshData();
					distictsMenu.dismiss();
				}else if (position==11) {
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {


				// Every radius choice searches with the whole-city area code, so the radius alone
				// limits the results.
				areaID = ZHConstant.QUAN_SHI_DISTRIC;//按全市排查
				
				if (position==0) {
					// The radius string is the label's metres divided by 1000: 500米 becomes "0.5"
					// and 5000米 becomes "5".
					distance_choice = "0.2";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;//按全市排查
					refreshData();
					radioDistict.setText("200米");
					distictsMenu.dismiss();
				}
				
				if (position==1) {
					distance_choice = "0.5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;//按全市排查
					refreshData();
					radioDistict.setText("500米");
					distictsMenu.dismiss();
				}else if (position==2) {
					distance_choice = "1";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;//按全市排查
					refreshData();
					radioDistict.setText("1000米");
					distictsMenu.dismiss();
				}else if (position==3) {
					distance_choice = "2";
					refreshData();
					radioDistict.setText("2000米");
					distictsMenu.dismiss();
				}else if (position==4) {
					distance_choice = "5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;//按全市排查
					refreshData();
					radioDistict.setText("5000米");
					distictsMenu.dismiss();
				}else if (position==5) {
					distance_choice = "";
					if (zhAPP.getCityName().contains("区")) {
						radioDistict.setText(zhAPP.getCityName());
					}else if (zhAPP.getCityName().contains("市")) {
						radioDistict.setText(zhAPP.getCityName().replaceAll("市", "")+"全市");
					}else {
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

				// The sort key is the row index, 0 for the first entry and 3 for the free entry.
				// Picking the free entry also sets isFree to "1", and any other entry clears it.
				orderBy = position;
				radioDistance.setText(distancemenuadapter.getItem(position).getName());
				if (distancemenuadapter.getItem(position).getName().equals("免费")) {
					radioDistance.setText("免费");
					isFree = "1";
				}else {
					isFree = "";
				}
				refreshData();
				distancesMenu.dismiss();
			}
		});
		// Loads the categories for the subject menu once, with R.string.loading_choice handed to
		// the task.
		new QueryClassicTask(this, R.string.loading_choice).execute();

	}

	/**
	 * Builds the sort popup: four fixed entries in an adapter over the shared distance list, with
	 * the list one third of getDesW() wide.
	 */
	private void initDistanceList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.popuwindow_list, null);
		distanceList = (ListView) view.findViewById(R.id.list);

		LayoutParams lp = distanceList.getLayoutParams();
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

		List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();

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
	 * Builds the category popup. The header row selects all categories, and the list gets an
	 * adapter only when QueryClassicTask delivers data.
	 */
	private void initSubjectList() {

		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.classic_popuwindow_list,null);
		classicList = (ListView) view.findViewById(R.id.list);
		TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
		all_subject.setText("全部美食");

		all_subject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				categoryId = "";
				refreshData();
				radioSubject.setText("全部美食");
				subjectsMenu.dismiss();
			}
		});

		LayoutParams lp = classicList.getLayoutParams();
		lp.width = getDesW() / 3;
		// Sizes the list to one third of getDesW() by one third of getDesH().
		lp.height = getDesH() / 3;
		classicList.setLayoutParams(lp);
		subjectsMenu = new ChoosePopMenu(view);

	}

	/**
	 * Builds the two-column area popup. The left list holds a nearby entry and eleven named areas;
	 * the right list holds five radii and a whole-city entry. Tapping the first left entry shows
	 * the right list, and any other left entry hides it.
	 */
	private void initDistricList() {

		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.pop_distric_list_double,null);
		districList = (ListView) view.findViewById(R.id.list);

		LayoutParams lp = districList.getLayoutParams();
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

		// The order of these entries must match the position-to-area-code branches in the
		// districList click listener.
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

		districListDouble = (ListView) view.findViewById(R.id.list_more);
		// Reuses the left list's LayoutParams object, so both columns get the same one-third
		// width.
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
		if (zhAPP.getCityName().contains("区")) {
			double_choiceinfo_six.setName(zhAPP.getCityName());
		}else if (zhAPP.getCityName().contains("市")) {
			double_choiceinfo_six.setName(zhAPP.getCityName().replaceAll("市", "")+"全市");
		}else {
			double_choiceinfo_six.setName(zhAPP.getCityName()+"全市");
		}

		List<ChoiceInfo> double_choice_lists = new ArrayList<ChoiceInfo>();
		double_choice_lists.add(double_choiceinfo_one);
		double_choice_lists.add(double_choiceinfo_two);
		double_choice_lists.add(double_choiceinfo_three);
		double_choice_lists.add(double_choiceinfo_four);
		double_choice_lists.add(double_choiceinfo_five);
		double_choice_lists.add(double_choiceinfo_six);

		// The adapter is bound to disticts_double before the list is filled, so the
		// notifyDataSetChanged below is what shows the six entries.
		districdoublemenuadapter = new DistricDoubleMenuAdapter(this,disticts_double);
		districListDouble.setAdapter(districdoublemenuadapter);

		disticts_double.clear();
		disticts_double.addAll(double_choice_lists);
		districdoublemenuadapter.notifyDataSetChanged();

		distictsMenu = new ChoosePopMenu(view);

	}

	/**
	 * Marks the next list task as a reload and lets loadLogic decide whether a location request
	 * comes first.
	 */
	private void refreshData() {
		mRefresh.refresh = true;
		loadLogic();
	}
	
	/**
	 * A reload that drops the coordinates, so the request carries no position.
	 */
	private void refreshNoLocationData() {
		mRefresh.refresh = true;
		latitude = null;
		longitude = null;
		new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
	}

	/**
	 * Fetches the next page with the current filters and coordinates, without a location request.
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
	}

	/**
	 * Chooses between locating and fetching directly. With no cached coordinates it locates, and
	 * after the refresh button it locates again. With cached coordinates and a non-empty address
	 * it copies them and fetches. With an empty address it fetches using the current fields,
	 * unless the last attempt succeeded, in which case it locates again.
	 */
	private void loadLogic(){
		
		// Locates only when both cached coordinates are null; a single null coordinate falls
		// through to the else branch.
		if (zhAPP.getLat()==null && zhAPP.getLng()==null) {
			loadLocation();
		}else {
			
			if (clickRefresh) {
				clickRefresh = false;
				loadLocation(); 
			}else {
				// Reusing the cache needs both coordinates and a non-empty address; otherwise
				// isLocationSucces decides.
				if (zhAPP.getLat()!=null && zhAPP.getLng()!=null && !StringUtil.isEmpty(zhAPP.getAddress())) {
					latitude = zhAPP.getLat();
					longitude = zhAPP.getLng();
					txt_location.setText(zhAPP.getAddress());
					new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
				}else {
					// After a timeout, fetching directly here keeps each later filter change from
					// starting another 10 s wait.
					if (!isLocationSucces) {
						new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
					}else {
						loadLocation();
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPause() {
		// Ends the location request when the screen leaves the foreground; stopLocation accepts a
		// null manager.
		stopLocation();
		super.onPause();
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

	/**
	 * Stores the fix on the activity and in the application cache, updates the label, then loads
	 * the list with the new coordinates.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null ) {
			aMapLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String address = location.getAddress();
			
			if (!StringUtil.isEmpty(address)) {
				txt_location.setText(address);
			}else {
				// The coordinates were just boxed from the fix and are non-null, so the address
				// decides the text: null shows the located message with the time, and an empty
				// string shows the retry text.
				if (latitude!=null && longitude!=null && address == null) {
					txt_location.setText("已定位！"+"定位时间:"+ ToolsUtil.getSysTime());
				}else {
					txt_location.setText("无法获取到您的位置,请点击刷新重试!");
				}
			}
			zhAPP.setLat(latitude);
			zhAPP.setLng(longitude);
			// The address is cached even when empty, which makes loadLogic skip the cache on the
			// next filter change.
			zhAPP.setAddress(address);
			
			// Uses mRefresh as the caller left it, so a fix that follows refreshData reloads the
			// list.
			new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
			isLocationSucces = true;
		}
		// Runs whether or not the callback carried a fix.
		dismissLoadingDialog();
	}

	/**
	 * Timeout posted by loadLocation. It acts only if no fix arrived: it loads the list with
	 * whatever coordinates the fields hold and ends the request.
	 */
	@Override
	public void run() {

		if (aMapLocation == null) {
			txt_location.setText("无法获取到您的位置,请点击刷新重试！");
			new getHome_FoodListTask(this, home_food_List, mRefresh,home_food_listadapter).execute();
			isLocationSucces = false;
			stopLocation();
		}

	}

	/**
	 * Ends any active location request and clears the manager reference, so later calls do nothing
	 * to it, then closes the dialog and stops the refresh animation. It is called on pause, from
	 * the timeout, and after the list task's refresh result or errors.
	 */
	private void stopLocation() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		dismissLoadingDialog();
		btn_refresh.stop();
	}

	/**
	 * Fetches the category list for type "12" and installs it in the subject popup.
	 */
	class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryClassicTask(Context context, int resid) {
			super(context, resid);

		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {

			// A non-empty result replaces the list and creates the adapter; an empty or null
			// result keeps the existing adapter, if any.
			if (r != null && r.size() > 0) {
				classic.clear();
				classic.addAll(r);
				menuAdapter = new PopuwindowMenuAdapter(FoodListActivity.this,classic);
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
			return ((HttpApi) mApplication.getApi()).QueryClassicTask("12");
		}

	}

	// 获取区县列表
	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

		/**
		 * Fetches area entries from the API; a non-empty result replaces the hard-coded area list
		 * and its adapter.
		 */
		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);

		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {

			if (r != null && r.size() > 0) {
				disticts.clear();
				disticts.addAll(r);
				districmenuadapter = new DistricMenuAdapter(
						FoodListActivity.this, disticts);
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
	 * The list loader used by every fetch path. All query arguments come from activity fields at
	 * the moment the background call runs.
	 */
	class getHome_FoodListTask extends BaseListAsyncTask<ListInfo>{
		
		public getHome_FoodListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
			
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,HttpParseException {
			
			// Passes type "2" and an empty second argument, with longitude before latitude. Null
			// filter fields are passed through unchanged.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getSearchResultList("2","", longitude, latitude, mRefresh.page,
					mRefresh.getAvgpage(), orderBy, categoryId, areaID, isFree, distance_choice);
		}

		/**
		 * A non-empty result replaces the adapter contents; an empty or null result clears the
		 * list, so a filter with no matches shows no rows.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			if (v != null && v.size() > 0) {
				home_food_listadapter.clear();
				home_food_listadapter.addAll(v);
				home_food_listadapter.notifyDataSetChanged();
			}else {
				home_food_listadapter.clear();
				home_food_listadapter.notifyDataSetChanged();
			}
			// Stops location after each refreshed result, whether the fetch came from a fix, a
			// timeout or a filter change.
			stopLocation();
			super.onAfterRefresh(v);
		}
		
		@Override
		protected void onHttpRequestError() {
			// Each error path also stops location before the base class handles the error.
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
	
	
}
