/*
 * Shows a paged, pull-to-refresh list of gift goods from HttpApi, narrowed by three drop-down
 * menus for area or radius, category and sort order, and optionally centred on the device's
 * position. Each menu click writes a filter field (areaID, distance_choice, categoryId, orderBy,
 * isFree) and calls refreshData. refreshData goes through loadLogic, which either reuses
 * coordinates cached on ZHApplication, requests a fresh AMap fix, or loads without one.
 * getSp_GiftListTask reads those fields when it runs. A fix in onLocationChanged, or the
 * ten-second timeout in run, starts that task, and the task's result and error hooks all call
 * stopLocation to release the location manager and stop the spinner.
 */
package com.beldeto.lornevik.specialtyGift;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.beldeto.lornevik.adapter.PopuwindowMenuAdapter;
import com.beldeto.lornevik.adapter.Specail_giftListAdapter;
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
 * 特产礼品界面
 */
public class SpecialtyGiftListActivity extends BaseCommonActivityWithFragment implements
		View.OnClickListener, AMapLocationListener, Runnable {

	/** 标题 */
	private TopTitleLayout titleLayout;

	/** 排序类型信息 */
	private ChoosePopMenu distancesMenu;
	/** 区域属性信息 */
	private ChoosePopMenu distictsMenu;

	/** 分类属性信息 */
	private ChoosePopMenu subjectsMenu;
	/** 列表 */
	private PullToRefreshListView giftList;
	/** 计算的距离排序方式 */
	private DistanceMenuAdapter distancemenuadapter;
	/** 分类排序类型列表区域信息 */
	private DistricDoubleMenuAdapter districdoublemenuadapter;
	/** 分类菜单列表 */
	private PopuwindowMenuAdapter menuadapter;
	private DistricSceneMenuAdapter districscenemenuadapter;
	/** 区域一级菜单 **/
	private DistricMenuAdapter districmenuadapter;
	private List<ChoiceInfo> ticket_double = new ArrayList<ChoiceInfo>();
	/** 区域信息(双列表) */
	private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
	/** 区域信息 */
	private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
	/** 区域属性信息 */
	private RadioButton radioDistict;

	/** 分类排序类型 */
	private RadioButton radioSubject;
	/** 特产礼品的Apapter */
	private Specail_giftListAdapter specail_giftlistadapter;
	/** 第二级分类菜单 **/
	private ListView districListDouble;
	/** 自定义一级菜单控件 **/
	private ListView districList;
	/** 分类菜单列表 */
	private ListView classicList;
	/** 排序菜单列表 */
	private ListView distanceList;

	/** LayoutInflater **/
	private LayoutInflater layoutInflater;
	/** RadioGroup **/
	private RadioGroup choice_radio_group;
	/** 计算的距离排序类型*/
	private RadioButton radioDistance;

	/** 右边刷新控件*/
	private RefreshView btn_refresh;
	/** 地图得到的位置*/
	private TextView txt_location;
	/** 区域*/
	private String areaID;
	/** 所属业态*/
	private String categoryId;
	/** 距离*/
	private String distance_choice;
	/** 是否收费*/
	private String isFree;
	/** 排序方式*/
	private int orderBy;

	private ListView	list_scen;
	/** 公用的刷新类*/
	private RefreshInfo mRefresh = new RefreshInfo();
	/** 定位*/
	private AMapLocation aMapLocation;
	/** 定位管理*/
	private LocationManagerProxy aMapLocManager = null;
	/** 普通的Handler*/
	private Handler handler = new Handler();

	/** 纬度*/
	private Double latitude;
	/** 经度*/
	private Double longitude;

	/** 应用类信息*/
	private ZHApplication zhAPP = ZHApplication.getInstance();
	/** 分类菜单列表数据*/
	private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();

	/** 计算的距离排序方法*/
	private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
	/** 点击刷新*/
	private boolean clickRefresh = false;
	/** 定位成功*/
	private boolean isLocationSucces =false;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// initView looks up ticketList, radiogroup, the radio_* buttons, txt_location, btn_refresh
		// and title_layout in this layout, so a replacement layout must keep those ids.
		setContentView(R.layout.ticket_list_layout);
	}

	@Override
	protected void initView() {
		// 礼品列表
		giftList = (PullToRefreshListView) findViewById(R.id.ticketList);
		// 位置显示与刷新按钮
		txt_location = (TextView) findViewById(R.id.txt_location);
		// The refresh view drives its own animation through start in loadLocation and stop in
		// stopLocation.
		btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag makes loadLogic ignore cached coordinates and ask for a new fix;
				// loadLogic clears it again before locating.
				clickRefresh = true;
				refreshData();
			}
		});
		// This one adapter instance is passed to every getSp_GiftListTask and read by the map and
		// item-click handlers, so it is the only holder of the results on screen.
		specail_giftlistadapter = new Specail_giftListAdapter(this);
		giftList.setAdapter(specail_giftlistadapter);

		// 筛选选项
		choice_radio_group = (RadioGroup)findViewById(R.id.radiogroup);
		// 区域选项
		radioDistict = (RadioButton) findViewById(R.id.radio_distict);
		// 主题选项
		radioSubject = (RadioButton) findViewById(R.id.radio_subject);
		// 初始化显示全部主题
		radioSubject.setText("全部主题");
		// 排序选项
		radioDistance = (RadioButton) findViewById(R.id.radio_distance);

		// The three filter buttons only open their drop-downs. The menus are built in initData,
		// and what a selection does is decided by the list listeners set up there.
		radioDistict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				distictsMenu.showAsDropDown(radioDistict);
			}
		});
		radioSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				subjectsMenu.showAsDropDown(radioSubject);
			}
		});
		radioDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				distancesMenu.showAsDropDown(radioDistance);
			}
		});

		// 标题
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("特产礼品");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		//设置背景
		titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
		// 设置返回按钮点击事件侦听器
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SpecialtyGiftListActivity.this.finish();
			}
		});

		// 点击跳转到搜索界面
		titleLayout.getRightButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(SpecialtyGiftListActivity.this,SearchActivity.class);
						// "5" is the same value the list task passes as the first argument to
						// getSearchResultList.
						intent.putExtra("type", "5");
						startActivity(intent);
					}
				});
		// 点击跳转到地图界面
		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setImageResource(R.drawable.scenery_map);
		titleLayout.getRight_first_image().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(SpecialtyGiftListActivity.this, GD_mapActivity.class);
						intent.putExtra(GD_mapActivity.INTENT_TYPE, "14");
						// Only the type string travels in the Intent, so the current results are
						// handed to the map through ZHApplication before it starts.
						zhAPP.setSp_address_list(specail_giftlistadapter.getList());
						startActivity(intent);
					}
				});

		//点击列表跳转到详情页
		giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(SpecialtyGiftListActivity.this, SpecialtyGiftDetailActivity.class);
				// The click position is used directly as the adapter index, and that ListInfo's
				// goods id is sent as "shopId".
				intent.putExtra("shopId",((ListInfo) specail_giftlistadapter.getItem(position)).getGoodsId());
				startActivity(intent);
			}
		});

		// 刷新
		giftList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			// Pulling down restarts from the first page through refreshData. Pulling up appends
			// the next page through getMore.
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}
			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});

		// 设置每一页数据量
		mRefresh.setAvgpage(10);
		// 初始化市区的数据
		areaID = ZHConstant.QUAN_SHI_DISTRIC;

		// The first load also goes through loadLogic, so it may start a location request before
		// any data is fetched.
		refreshData();
	}
	/**
	 * 加载位置
	 * */
	private void loadLocation() {
		// Locating is started from loadLogic in two cases: no cached position but a cached
		// address, or a refresh tap.
		showLoadingDialog(R.string.text_location);
		// Cleared so that run, firing after the timeout, can tell whether onLocationChanged
		// delivered a fix for this request.
		aMapLocation = null;
		// 获取定位管理对象
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates at most every 2000 ms or after 10 m of movement.
		// Fixes arrive in onLocationChanged(AMapLocation) and keep arriving until stopLocation
		// removes them.
		aMapLocManager.requestLocationData(
				"lbs", 2000L, 10.0F, this);
		btn_refresh.start();
		// Posts run as a ten-second timeout. It is never cancelled when a fix arrives; run then
		// does nothing because aMapLocation is already set.
		handler.postDelayed(this, 10000L);
	}

	@Override
	protected void initData() {
		// 距离
		initDistanceList();
		// 所属业态
		initSubjectList();
		// 二级联动的市区
		initDistricList();
		// City label rule: a name containing 区 is shown as-is. A name containing 市 has every 市
		// removed and 全市 appended, so "A市" becomes "A全市". Any other name just gets 全市 appended.
		// The same rule is repeated in initDistricList and in the radius handler, so change all
		// three together.
		if (zhAPP.getCityName().contains("区")) {
			radioDistict.setText(zhAPP.getCityName());
		} else if (zhAPP.getCityName().contains("市")) {
			radioDistict.setText(zhAPP.getCityName().replaceAll("市", "") + "全市");

		} else {
			radioDistict.setText(zhAPP.getCityName() + "全市");
		}
		classicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The menu adapter is set only once QueryClassicTask returns a non-empty list, so
				// this listener can fire only after that. The chosen row's id becomes the category
				// filter.
				categoryId = menuadapter.getItem(position).getId();
				refreshData();
				radioSubject.setText(menuadapter.getItem(position).getName());
				subjectsMenu.dismiss();
			}
		});

		// 地区点击事件
		districList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the nearby entry. It only reveals the second column of radii and
				// leaves the filters and the menu as they are.
				if (position == 0) {
					districListDouble.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					districListDouble.setVisibility(View.GONE);
					// Area codes are tied to row positions in the order the names are added in
					// initDistricList, so reordering either one means editing both. Clearing
					// distance_choice drops any earlier radius so it is not combined with the
					// district.
					areaID = "320104";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 2) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320102";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 3) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320105";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 4) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320106";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 5) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320111";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 6) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320113";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 7) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320114";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 8) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320115";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 9) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320116";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 10) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320124";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				} else if (position == 11) {
					districListDouble.setVisibility(View.GONE);
					areaID = "320125";
					radioDistict.setText(districmenuadapter.getItem(position).getName());
					distance_choice="";
					// 调用刷新数据的方法
					refreshData();
					distictsMenu.dismiss();
				}
			}
		});
		// 距离点击事件
		districListDouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Any radius choice first resets the area to the city-wide constant, so the radius
				// applies across the whole city rather than inside a district picked earlier.
				areaID = ZHConstant.QUAN_SHI_DISTRIC;
				if (position == 0) {
					// Radius values are kilometres that match the labels: "0.2" is shown as 200米
					// and "5" as 5000米.
					distance_choice="0.2";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("200米");
					distictsMenu.dismiss();
				}
				// This chain starts with a separate if, but position 0 cannot match any later
				// test, so each click runs at most one branch.
				if (position == 1) {
					distance_choice="0.5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("500米");
					distictsMenu.dismiss();
				} else if (position == 2) {
					distance_choice="1";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("1000米");
					distictsMenu.dismiss();
				} else if (position == 3) {
					distance_choice="2";
					refreshData();
					radioDistict.setText("2000米");
					distictsMenu.dismiss();
				}else if(position==4){
					distance_choice="5";
					areaID = ZHConstant.QUAN_SHI_DISTRIC;
					refreshData();
					radioDistict.setText("5000米");
					distictsMenu.dismiss();
				} else if (position == 5) {
					// The last entry removes the radius filter and restores the city label, using
					// the same rule as initData. The area stays city-wide from the reset above.
					distance_choice="";
					if (zhAPP.getCityName().contains("区")) {
						radioDistict.setText(zhAPP.getCityName());
					} else if (zhAPP.getCityName().contains("市")) {
						radioDistict.setText(zhAPP.getCityName().replaceAll("市", "") + "全市");

					} else {
						radioDistict.setText(zhAPP.getCityName() + "全市");
					}
					distictsMenu.dismiss();
					refreshData();
				}
			}
		});
		distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// orderBy is the row index itself, in the order built by initDistanceList: 0
				// nearest, 1 lowest price, 2 highest price, 3 free.
				orderBy = position;
				refreshData();
				radioDistance.setText(distancemenuadapter.getItem(position).getName());
				// Only the free row sets isFree to "1". Any other row clears it to an empty
				// string, so picking a price sort drops the free filter.
				if(distancemenuadapter.getItem(position).getName().equals("免费")){
					radioDistance.setText("免费");
					isFree="1";
				}else {
					isFree="";
				}
				distancesMenu.dismiss();
			}
		});

		// 请求主题分类数据
		new QueryClassicTask(this, R.string.loading_choice).execute();
	}

	/**
	 * 请求 圈子  所属业态主题信息
	 */
	class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {
		public QueryClassicTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> r) {
			// A null or empty result leaves the previous menu untouched instead of showing an
			// empty list.
			if (r != null && r.size() > 0) {
				classic.clear();
				classic.addAll(r);
				menuadapter = new PopuwindowMenuAdapter(
						SpecialtyGiftListActivity.this, classic);
				classicList.setAdapter(menuadapter);
				menuadapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// 调用Api 查询分类 "14" 下的主题信息
			return ((HttpApi) mApplication.getApi()).QueryClassicTask("14");
		}
	}
	/**
	 * 请求 圈子  区域业态信息
	 */
	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {
		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(final List<ChoiceInfo> r) {
			// Replaces the district names with the server list. The click handler in initData
			// works from row positions, not ids, so area codes follow row order.
			if (r != null && r.size() > 0) {
				disticts.clear();
				disticts.addAll(r);
				districmenuadapter = new DistricMenuAdapter(SpecialtyGiftListActivity.this,disticts);
				districList.setAdapter(districmenuadapter);
				districmenuadapter.notifyDataSetChanged();
			}
		}
		@Override
		public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// 调用Api 查询区域属性  的二级   分类 信息
			return ((HttpApi) mApplication.getApi()).QueryTicketsDisticInfoTask();
		}
	}


	/**
	 * 初始化距离
	 */
	@SuppressWarnings("deprecation")
	private void initDistanceList() {
		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater
				.inflate(R.layout.popuwindow_list, null);
		distanceList = (ListView) view.findViewById(R.id.list);
		// 让此窗口宽占屏幕宽度的1/3
		android.view.ViewGroup.LayoutParams lp = distanceList.getLayoutParams();
		// One third of getDesW; for example, 1080 gives a list 360 wide.
		lp.width = this.getDesW() / 3;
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

		// ChoosePopMenu wraps the inflated view, and the sort button opens it with showAsDropDown.
		distancesMenu = new ChoosePopMenu(view);
		// The shared list is cleared before filling, so a second call does not duplicate the four
		// entries.
		distance.clear();
		distance.addAll(lists);
		distancemenuadapter = new DistanceMenuAdapter(this,distance);
		distanceList.setAdapter(distancemenuadapter);
		distancemenuadapter.notifyDataSetChanged();
	}

	/**
	 * 创建Menu
	 */
	private void initSubjectList() {

		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(
				R.layout.classic_popuwindow_list, null);
		classicList = (ListView) view.findViewById(R.id.list);
		TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
		all_subject.setText("全部主题");
		all_subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty categoryId removes the category filter on the next load.
				categoryId = "";
				refreshData();
				radioSubject.setText("全部主题");
				subjectsMenu.dismiss();
			}
		});

		android.view.ViewGroup.LayoutParams lp = classicList.getLayoutParams();
		lp.width = this.getDesW() / 3;
		// Height is capped at one third of getDesH so a long category list scrolls inside the
		// popup.
		lp.height = this.getDesH() / 3;
		classicList.setLayoutParams(lp);

		subjectsMenu = new ChoosePopMenu(view);
	}
	/**
	 * 创建二级联动Menu 区域展示
	 */
	private void initDistricList() {

		layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(
				R.layout.pop_distric_list_double, null);

		districList = (ListView) view.findViewById(R.id.list);

		// 让此窗口宽占屏幕宽度的1/3
		android.view.ViewGroup.LayoutParams lp = districList.getLayoutParams();
		lp.width = this.getDesW() / 3;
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
		// The first of the twelve entries is the nearby row that opens the radius column. The rest
		// map to area codes in the click handler.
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
		// Clearing before adding keeps the rows from doubling if this runs again.
		disticts.clear();
		disticts.addAll(lists);
		districmenuadapter = new DistricMenuAdapter(this, disticts);
		districList.setAdapter(districmenuadapter);
		districmenuadapter.notifyDataSetChanged();

		districListDouble = (ListView) view.findViewById(R.id.list_more);
		districListDouble.setVisibility(View.GONE);
		// The second column reuses the same LayoutParams object, so both columns share the
		// one-third width; changing lp changes both.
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
		// Sixth radius row uses the same city-label rule as initData; selecting it clears the
		// radius.
		if (zhAPP.getCityName().contains("区")) {
			double_choiceinfo_six.setName(zhAPP.getCityName());
		} else if (zhAPP.getCityName().contains("市")) {
			double_choiceinfo_six.setName(zhAPP.getCityName().replaceAll("市", "") + "全市");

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



		// The adapter is built over disticts_double before the list is filled, and
		// notifyDataSetChanged is called after filling.
		districdoublemenuadapter = new DistricDoubleMenuAdapter(this, disticts_double);
		districListDouble.setAdapter(districdoublemenuadapter);
		disticts_double.clear();
		disticts_double.addAll(double_choice_lists);
		districdoublemenuadapter.notifyDataSetChanged();

		distictsMenu = new ChoosePopMenu(view);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Setting refresh on the shared RefreshInfo is the only difference from getMore, which
		// clears it to append a page.
		mRefresh.refresh = true;
		loadLogic();
	}

	/**
	 * 不带位置刷新数据
	 */
	private void refreshNoLocationData(){
		// Skips loadLogic entirely and nulls the coordinates, so getSearchResultList gets no
		// position.
		mRefresh.refresh = true;
		latitude = null;
		longitude = null;
		new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter).execute();
	}

	/**
	 * 获取更多
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter)
				.execute();
	}

	private void loadLogic() {

		// Four paths. (1) Cached latitude and longitude both null but a cached address present:
		// locate. (2) No refresh tap and both coordinates cached: reuse them, show the cached
		// address, load. (3) No tap, coordinates missing, no fix so far here: load with whatever
		// the latitude and longitude fields hold. (4) Tap: clear the flag and locate. Example: on
		// a first start with nothing cached and an empty address, path 1 fails its address test,
		// and path 3 loads without a position.
		if(zhAPP.getLat()==null&&zhAPP.getLng()==null &&!StringUtil.isEmpty(zhAPP.getAddress())){
			loadLocation();
		}else {
			if(!clickRefresh){
				//取出位置
				if(zhAPP.getLat()!=null && zhAPP.getLng()!=null){
					latitude = zhAPP.getLat();
					longitude = zhAPP.getLng();
					txt_location.setText(zhAPP.getAddress());
					new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter).execute();
				}else{
					if(!isLocationSucces ){
						new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter).execute();
					}else{
						loadLocation();
					}
				}
			}else{
				// Cleared before locating, so the next pull or filter change does not force
				// another fix.
				clickRefresh = false;
				loadLocation();
			}
		}
	}

	/**
	 * 获取特产礼品列表任务
	 */
	class getSp_GiftListTask extends BaseListAsyncTask<ListInfo> {

		public getSp_GiftListTask(Context context,
								  PullToRefreshListView listView, RefreshInfo listRefresh,
								  BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		/**
		 * The filter fields are read when the background step runs, so the latest menu choices
		 * apply. latitude and longitude may be null.
		 */
		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			//显示特产礼品列表数据调用的Api
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("5", "", longitude, latitude,mRefresh.page, mRefresh.getAvgpage(), orderBy, categoryId, areaID, isFree, distance_choice);
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			// A refresh replaces the contents. A null or empty result clears the list, so rows
			// from the previous filter are not left showing.
			if(v != null && v.size()>0){
				specail_giftlistadapter.clear();
				specail_giftlistadapter.addAll(v);
				specail_giftlistadapter.notifyDataSetChanged();
			}else{
				specail_giftlistadapter.clear();
				specail_giftlistadapter.notifyDataSetChanged();
			}
			// Ending any list load also ends the location session started by loadLocation.
			stopLocation();
			super.onAfterRefresh(v);
		}

		@Override
		protected void onHttpRequestError() {
			// The error hooks stop locating too, so the spinner and the loading dialog do not
			// remain after a failed load.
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
	 * Every view in initView gets its own anonymous listener; this interface method has no effect.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * These plain location callbacks are required by the listener interface; only the AMapLocation
	 * overload below acts.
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null delivery only dismisses the dialog. aMapLocation then stays null, so the timeout
		// in run reports the failure.
		if (location != null) {
			aMapLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String address = location.getAddress();
			// The coordinates are boxed from the fix and are never null here, so the second test
			// only checks for a null address. An empty but non-null address falls through to the
			// retry message.
			if(!StringUtil.isEmpty(address)){
				txt_location.setText(address);
			} else if (latitude!=null && longitude!=null && address == null) {
				txt_location.setText("已定位！定位时间:"+ToolsUtil.getSysTime());
			}else{
				txt_location.setText("无法获取到您的位置,请点击刷新重试!");
			}

			//记录 定位的相关信息 在全局变量里面
			zhAPP.setLat(latitude);
			// The coordinates and address are stored on ZHApplication, so later loadLogic calls
			// reuse them instead of locating.
			zhAPP.setLng(longitude);
			zhAPP.setAddress(address);

			// Each fix starts a load. Updates keep arriving until a load finishes and calls
			// stopLocation, so more than one fix can start more than one load.
			new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter).execute();
			// Recorded after the load starts. loadLogic uses it to re-locate, instead of loading
			// without a position, when coordinates are missing.
			isLocationSucces = true;
		}
		dismissLoadingDialog();
	}

	@Override
	public void run() {
		// This is the ten-second timeout posted by loadLocation, and it acts only if no fix
		// arrived. It loads with whatever coordinates the fields hold, and clears isLocationSucces
		// so that later loadLogic calls load without locating.
		if (aMapLocation == null) {
			// 没有定位 成功，停止定位
			txt_location.setText("无法获取到您的位置,请点击刷新重试！");
			new getSp_GiftListTask(this, giftList, mRefresh, specail_giftlistadapter).execute();
			isLocationSucces = false;
			stopLocation();
		}
	}
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// stopLocation runs at the end of every list task, including ones with no location
		// request, hence the null check. Nulling the manager makes repeated calls harmless, while
		// the spinner and dialog are stopped every time.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		btn_refresh.stop();
		dismissLoadingDialog();
	}
}
