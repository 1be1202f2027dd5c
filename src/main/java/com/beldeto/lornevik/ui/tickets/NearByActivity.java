/*
 * Shows nearby listings around the latitude and longitude passed in the launching intent, with one
 * pull-to-refresh list for each of five categories and a radio group choosing which list is
 * visible. The incoming type code decides which list loads first and which tab is relabeled to
 * show hotels, and the current code is kept in type so the map button opens for the visible
 * category. Each reload or load-more starts a task that calls getSearchResultList with its own
 * category code, clears all five adapters, fills only its own, stores a non-empty result on
 * ZHApplication and notifies every adapter. All five lists share one RefreshInfo, so its paging
 * state belongs to whichever list loaded last.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.adapter.EnListAdapter;
import com.beldeto.lornevik.adapter.Home_Food_ListAdapter;
import com.beldeto.lornevik.adapter.HotelListAdapter;
import com.beldeto.lornevik.adapter.Specail_giftListAdapter;
import com.beldeto.lornevik.adapter.TicketListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class NearByActivity  extends BaseCommonActivityWithFragment{
	private TopTitleLayout topTitleLayout;
	private RadioGroup neaRadioGroup;
	/**
	 * Single paging state for all five lists; initView sets it to 10 items per page, and each
	 * refresh or load-more method sets its refresh flag just before starting a task.
	 */
	private RefreshInfo mRefresh = new  RefreshInfo();
	private PullToRefreshListView ticket_ResultList;
	private PullToRefreshListView da_foodResultList;
	private PullToRefreshListView hotelResultList;
	private PullToRefreshListView ent_ResultList;
	private PullToRefreshListView sp_gift_ResultList;
	private RadioButton ticket_hotelRadioButton,da_foodRadioButton,entRadioButton,sp_giftRadioButton;
	private TextView pic_line_one,pic_line_two,pic_line_three,pic_line_four;
	private TicketListAdapter ticketListAdapter;
	private Home_Food_ListAdapter home_food_listadapter;
	private HotelListAdapter hotellistadapter;
	private EnListAdapter enlistadapter;
	private Specail_giftListAdapter specail_giftlistadapter;
	/**
	 * Read once from the intent, defaulting to 0.0 when an extra is absent, and sent as longitude
	 * then latitude in every search.
	 */
	private Double latitude,longitude;
	/**
	 * Category code of the list now shown, sent to the map screen; rewritten at startup and on
	 * every tab change, e.g. "12" while the food list is visible.
	 */
	private String  type;
	/**
	 * orderBy, categoryId and isFree are sent with every search but are not assigned in this
	 * class, so they go out as 0, null and null.
	 */
	private int orderBy;
	private String categoryId;
	/**
	 * Area filter for every search, fixed in preparedCreate.
	 */
	private String areaID;
	private String isFree;
	/**
	 * The caller's original code, kept because type is overwritten; the tab whose code equals it
	 * shows hotels instead of its own category.
	 */
	private String fromType;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_neay_by);
		latitude=getIntent().getDoubleExtra("lat",0.0);
		longitude=getIntent().getDoubleExtra("long", 0.0);
		// May be null when the extra is missing, and initView calls type.equals on it, so a
		// missing extra ends in a NullPointerException there.
		type=getIntent().getStringExtra("type");
		areaID=ZHConstant.QUAN_SHI_DISTRIC;
	}
	/**
	 * Application singleton captured at construction; the list tasks store each non-empty result
	 * on it, one slot per category.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();
	@Override
	protected void initView() {
		// Registers this screen as the application's current activity before any view setup.
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_near_by);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("周边");
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setImageResource(R.drawable.scenery_map);
		neaRadioGroup=(RadioGroup) findViewById(R.id.near_by_group);
		ticket_hotelRadioButton=(RadioButton) findViewById(R.id.near_by_tickets);
		entRadioButton=(RadioButton) findViewById(R.id.near_by_fun);
		da_foodRadioButton=(RadioButton) findViewById(R.id.near_by_food);
		sp_giftRadioButton=(RadioButton) findViewById(R.id.near_by_special);
		pic_line_one=(TextView) findViewById(R.id.pic_line_one);
		pic_line_two=(TextView) findViewById(R.id.pic_line_two);
		pic_line_three=(TextView) findViewById(R.id.pic_line_three);
		pic_line_four=(TextView) findViewById(R.id.pic_line_four);
		// Page size of 10, sent as the per-page count in every search.
		mRefresh.setAvgpage(10);
		da_foodResultList=(PullToRefreshListView) findViewById(R.id.da_foodResultList);
		hotelResultList=(PullToRefreshListView) findViewById(R.id.hotelResultList);
		ent_ResultList=(PullToRefreshListView) findViewById(R.id.ent_ResultList);
		sp_gift_ResultList=(PullToRefreshListView) findViewById(R.id.sp_gift_ResultList);
		ticket_ResultList=(PullToRefreshListView) findViewById(R.id.ticket_ResultList);
		ticketListAdapter=new TicketListAdapter(NearByActivity.this);
		ticket_ResultList.setAdapter(ticketListAdapter);
		home_food_listadapter=new Home_Food_ListAdapter(NearByActivity.this);
		da_foodResultList.setAdapter(home_food_listadapter);
		hotellistadapter=new HotelListAdapter(NearByActivity.this);
		hotelResultList.setAdapter(hotellistadapter);
		enlistadapter=new EnListAdapter(NearByActivity.this);
		ent_ResultList.setAdapter(enlistadapter);
		specail_giftlistadapter=new Specail_giftListAdapter(NearByActivity.this);
		sp_gift_ResultList.setAdapter(specail_giftlistadapter);
		// Saved before type is rewritten below; the radio listener compares against fromType,
		// never type.
		fromType=type;
		// Startup choice: for "10" the first tab becomes the hotel tab and the hotel list loads
		// with type "11"; for "11" to "14" the ticket list loads with type "10". Any other code
		// loads nothing and leaves list visibility as the layout sets it.
		if (type.equals("10")) {
			LogUtil.DEBUG("***type***"+type);
			type="11";
			ticket_hotelRadioButton.setText("酒店");
			refreshhotelResultListData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.VISIBLE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.GONE);
		}else if(type.equals("11")){
			// For "11" no tab is relabeled to hotels and no radio case tests "11", so the hotel
			// list can never be reached from this screen.
			type="10";
			ticket_hotelRadioButton.setText("景点");
			refreshTicketsData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.VISIBLE);
		}else if(type.equals("12")){
			type="10";
			// With fromType "12" the food tab now reads hotels and, per the radio listener, opens
			// the hotel list instead of food.
			da_foodRadioButton.setText("酒店");
			refreshTicketsData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.VISIBLE);
		}else if(type.equals("13")){
			type="10";
			entRadioButton.setText("酒店");
			refreshTicketsData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.VISIBLE);
		}else if(type.equals("14")){
			type="10";
			sp_giftRadioButton.setText("酒店");
			refreshTicketsData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.VISIBLE);
		}
		// The map gets the type value current at click time, because the listener reads the field
		// on each click.
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(NearByActivity.this, GD_mapActivity.class);
				intent.putExtra(GD_mapActivity.INTENT_TYPE, type);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// Each row click sends the tapped item's id to that category's detail screen; position is
		// used directly as the adapter index.
		ticket_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(NearByActivity.this,TicketsDetailActivity.class);
				intent.putExtra("shopId", ((ListInfo)ticketListAdapter.getItem(position)).getShopId());
				startActivity(intent);
				
			}
		});
		sp_gift_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(NearByActivity.this,SpecialtyGiftDetailActivity.class);
				// The gift detail screen receives the goods id, but under the key "shopId".
				intent.putExtra("shopId", ((ListInfo)specail_giftlistadapter.getItem(position)).getGoodsId());
				startActivity(intent);
			}
		});
		da_foodResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(NearByActivity.this,FoodDetailActivity.class);
				intent.putExtra("shopId", ((ListInfo)home_food_listadapter.getItem(position)).getShopId());
				// Food detail also receives the row's category name as a second extra.
				intent.putExtra("categoryName", ((ListInfo)home_food_listadapter.getItem(position)).getCategoryName());
				startActivity(intent);
				
			}
		});
		hotelResultList .setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent=new Intent();
				// Hotel detail is the only screen whose id goes under the key "hotelId".
				intent.putExtra("hotelId", ((ListInfo)hotellistadapter.getItem(position)).getShopId());
				intent.setClass(NearByActivity.this, HotelDetailActivity.class);
				startActivity(intent);
				
			}
		});
		ent_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(NearByActivity.this,EntertainMentDetailActivity.class);
				intent.putExtra("shopId", ((ListInfo)enlistadapter.getItem(position)).getShopId());
				startActivity(intent);
				
			}
		});
		
		// Pull-down reloads the first page and pull-up requests the next, both through the shared
		// mRefresh.
		da_foodResultList .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshda_foodResultListData();
				
			}
			
			@Override
			public void onFooterRefresh() {
					getda_foodResultListMore();
			}
		});
		hotelResultList .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshhotelResultListData();
				
			}
			
			@Override
			public void onFooterRefresh() {
				gethotelResultListMore();
			}
		});
		ent_ResultList .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshent_ResultListData();
				
			}
			
			@Override
			public void onFooterRefresh() {
				getent_ResultListMore();
			}
		});
		sp_gift_ResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshsp_gift_ResultListData();
				
			}
			
			@Override
			public void onFooterRefresh() {
				getsp_gift_ResultListMore();
			}
		});
		ticket_ResultList .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshTicketsData();
				
			}
			
			@Override
			public void onFooterRefresh() {
				getTicketsMore();
			}
		});
		
		// Each case moves the underline to its tab, sets type to the category it shows, starts a
		// reload and leaves only that list visible. When the tab's code equals fromType the hotel
		// list ("11") appears instead, e.g. fromType "13" makes the fun tab load hotels.
		neaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.near_by_tickets:
					pic_line_one.setVisibility(View.VISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);
					// The first tab is the only one tested against "10"; its else branch covers
					// every other fromType, including "11".
					if (fromType.equals("10")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="10";
						refreshTicketsData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.VISIBLE);
					}
					break;

				case R.id.near_by_food:
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.VISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);
					if (fromType.equals("12")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
	                   type="12";
	                   refreshda_foodResultListData();
	                   da_foodResultList.setVisibility(View.VISIBLE);
	                   hotelResultList.setVisibility(View.GONE);
	                   ent_ResultList.setVisibility(View.GONE);
	                   sp_gift_ResultList.setVisibility(View.GONE);
	                   ticket_ResultList.setVisibility(View.GONE);
					}
					
					break;

				case R.id.near_by_fun:
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);
					if (fromType.equals("13")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="13";
						refreshent_ResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.VISIBLE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}
					
					break;

				case R.id.near_by_special:
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.VISIBLE);
					if (fromType.equals("14")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="14";
						refreshsp_gift_ResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.VISIBLE);
						ticket_ResultList.setVisibility(View.GONE);
					}
					
					break;
				default:
					break;
				}
			}
		});
	}
/**
 * 刷新景点门票
 */
private void refreshTicketsData() {
    // Marks a first-page reload before starting; the task reads mRefresh while it runs, not when
    // created.
    mRefresh.refresh = true;
    new getTicketListTask(NearByActivity.this, ticket_ResultList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();

}
private void getTicketsMore() {
	// False requests the next page rather than a reload; the task and its arguments are otherwise
	// the same as for a refresh.
	mRefresh.refresh = false;
	 new getTicketListTask(NearByActivity.this, ticket_ResultList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();

	
}

/**
 * 刷新餐饮
 */
private void refreshda_foodResultListData() {
    // Food reload; the food list is only shown when fromType is not "12".
    mRefresh.refresh = true;
    new getda_foodResultListListTask(NearByActivity.this, da_foodResultList, mRefresh, home_food_listadapter).execute();

}
private void getda_foodResultListMore() {
	mRefresh.refresh = false;
	new getda_foodResultListListTask(NearByActivity.this, da_foodResultList, mRefresh, home_food_listadapter).execute();
}
/**
 * 刷新酒店
 */
private void refreshhotelResultListData() {
    mRefresh.refresh = true;
    // Serves the first tab when fromType is "10", and whichever tab matched fromType otherwise.
    new getHotellistTask(NearByActivity.this, hotelResultList, mRefresh, hotellistadapter).execute();

}

private void gethotelResultListMore() {
	mRefresh.refresh = false;
	new getHotellistTask(NearByActivity.this, hotelResultList, mRefresh, hotellistadapter).execute();
}
/**
 * 刷新娱乐
 */
private void refreshent_ResultListData() {
    mRefresh.refresh = true;
    // Entertainment reload; shown only when fromType is not "13".
    new getEnListTask(NearByActivity.this, ent_ResultList, mRefresh, enlistadapter).execute();

}

private void getent_ResultListMore() {
	mRefresh.refresh = false;
	new getEnListTask(NearByActivity.this, ent_ResultList, mRefresh, enlistadapter).execute();
}
/**
 * 刷新特产
 */
private void refreshsp_gift_ResultListData() {
    mRefresh.refresh = true;
    // Special-gift reload; shown only when fromType is not "14".
    new getSpecail_giftListTask(NearByActivity.this, sp_gift_ResultList, mRefresh, specail_giftlistadapter).execute();

}
private void getsp_gift_ResultListMore() {
	mRefresh.refresh = false;
	new getSpecail_giftListTask(NearByActivity.this, sp_gift_ResultList, mRefresh, specail_giftlistadapter).execute();
}
/**
 * 景点门票数据加载
 *
 */
class getTicketListTask extends BaseListAsyncTask<ListInfo> {

	/**
	 * Hands the list view, shared paging state and ticket adapter to the base task.
	 */
	public getTicketListTask(Context context, PullToRefreshListView listView,
			RefreshInfo listRefresh, BaseListAdapter adapter, int orderBy,
			String categoryId, String sampleArea1) {
		super(context, listView, listRefresh, adapter);
	}

	/**
	 * Category code "1" selects what the search returns; location, page, page size and filters are
	 * read from the activity's fields when the task runs, so later field changes apply.
	 */
	@Override
	public List<ListInfo> onDoInBackgroup()
			throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		return ((HttpApi) ZHApplication.getInstance().getApi())
				.getSearchResultList("1", "", longitude, latitude,
						mRefresh.page, mRefresh.getAvgpage(),orderBy, categoryId, areaID, isFree, "");
	}

	@Override
	protected void onAfterRefresh(List<ListInfo> v) {
		// Clears all five adapters, not only its own, so no hidden list keeps rows from another
		// category; only the ticket adapter is refilled.
		ticketListAdapter.clear();
		hotellistadapter.clear();
		enlistadapter.clear();
		specail_giftlistadapter.clear();
		home_food_listadapter.clear();
		if (v != null && v.size() > 0) {
			ticketListAdapter.addAll(v);
			// The application's ticket list is replaced only on a non-empty result, so an empty
			// reply leaves the previously stored list in place.
			zhAPP.setTickets_address_list(v);
			ticketListAdapter.notifyDataSetChanged();
		} else {
			ticketListAdapter.clear();
		}
		// Every adapter is notified after the clears, so each list redraws empty or with the new
		// rows before the base handling runs.
		hotellistadapter.notifyDataSetChanged();
		enlistadapter.notifyDataSetChanged();
		specail_giftlistadapter.notifyDataSetChanged();
		home_food_listadapter.notifyDataSetChanged();
		ticketListAdapter.notifyDataSetChanged();
		// Base handling runs last, once the adapters already hold their final data.
		super.onAfterRefresh(v);
	}
  	}
/**
 * 餐饮数据加载
 *
 */
class getda_foodResultListListTask extends
BaseListAsyncTask<ListInfo> {
	public getda_foodResultListListTask(Context context,
			PullToRefreshListView listView, RefreshInfo listRefresh,
			BaseListAdapter adapter) {
		// Same wiring as the ticket task, with the food list and adapter.
		super(context, listView, listRefresh, adapter);
	}

	@Override
	public List<ListInfo> onDoInBackgroup()
			throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		// Same search as the ticket task, with category code "2".
		return ((HttpApi) ZHApplication.getInstance().getApi())
				.getSearchResultList("2", "", longitude, latitude,
						mRefresh.page, mRefresh.getAvgpage(), orderBy, categoryId, areaID, isFree, "");
	}

	@Override
	protected void onAfterRefresh(List<ListInfo> v) {
		hotellistadapter.clear();
		enlistadapter.clear();
		specail_giftlistadapter.clear();
		home_food_listadapter.clear();
		ticketListAdapter.clear();
		// On an empty or null result the food adapter stays cleared, so the list shows no rows,
		// and the stored food list is left unchanged.
		if (v != null && v.size() > 0) {
			zhAPP.setFood_address_list(v);
			home_food_listadapter.addAll(v);
		} 
		hotellistadapter.notifyDataSetChanged();
		enlistadapter.notifyDataSetChanged();
		specail_giftlistadapter.notifyDataSetChanged();
		home_food_listadapter.notifyDataSetChanged();
		ticketListAdapter.notifyDataSetChanged();
		super.onAfterRefresh(v);
	}
  	}
/**
 * 酒店数据加载
 *
 */
class getHotellistTask extends
BaseListAsyncTask<ListInfo> {
	public getHotellistTask(Context context,
			PullToRefreshListView listView, RefreshInfo listRefresh,
			BaseListAdapter adapter) {
		// Same wiring as the other tasks, with the hotel list and adapter.
		super(context, listView, listRefresh, adapter);
	}

	@Override
	public List<ListInfo> onDoInBackgroup()
			throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		// Same search with category code "3".
		return ((HttpApi) ZHApplication.getInstance().getApi())
				.getSearchResultList("3", "", longitude, latitude,
						mRefresh.page, mRefresh.getAvgpage(), orderBy, categoryId, areaID, isFree, "");
	}

	@Override
	protected void onAfterRefresh(List<ListInfo> v) {
		hotellistadapter.clear();
		enlistadapter.clear();
		specail_giftlistadapter.clear();
		home_food_listadapter.clear();
		ticketListAdapter.clear();
		if (v != null && v.size() > 0) {
			// Stores the hotel result on the application before filling the adapter, only when
			// non-empty.
			zhAPP.setHotel_address_list(v);
			hotellistadapter.addAll(v);
		} 
		hotellistadapter.notifyDataSetChanged();
		enlistadapter.notifyDataSetChanged();
		specail_giftlistadapter.notifyDataSetChanged();
		home_food_listadapter.notifyDataSetChanged();
		ticketListAdapter.notifyDataSetChanged();
		super.onAfterRefresh(v);
	}
  	}
/**
 * 娱乐数据加载
 *
 */
class getEnListTask extends
BaseListAsyncTask<ListInfo> {
	public getEnListTask(Context context,
			PullToRefreshListView listView, RefreshInfo listRefresh,
			BaseListAdapter adapter) {
		// Same wiring as the other tasks, with the entertainment list and adapter.
		super(context, listView, listRefresh, adapter);
	}

	@Override
	public List<ListInfo> onDoInBackgroup()
			throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		// Same search with category code "4".
		return ((HttpApi) ZHApplication.getInstance().getApi())
				.getSearchResultList("4", "", longitude, latitude,
						mRefresh.page, mRefresh.getAvgpage(), orderBy,categoryId, areaID, isFree, "");
	}

	@Override
	protected void onAfterRefresh(List<ListInfo> v) {
		hotellistadapter.clear();
		enlistadapter.clear();
		specail_giftlistadapter.clear();
		home_food_listadapter.clear();
		ticketListAdapter.clear();
		// A null or empty result ends with every adapter empty, the same outcome as in the other
		// tasks.
		if (v != null && v.size() > 0) {
			zhAPP.setEnt_address_list(v);
			enlistadapter.addAll(v);
		} else{
			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
		}
		hotellistadapter.notifyDataSetChanged();
		enlistadapter.notifyDataSetChanged();
		specail_giftlistadapter.notifyDataSetChanged();
		home_food_listadapter.notifyDataSetChanged();
		ticketListAdapter.notifyDataSetChanged();
		super.onAfterRefresh(v);
	}
  	}
/**
 * 特产数据加载
 *
 */
class getSpecail_giftListTask extends
BaseListAsyncTask<ListInfo> {
	public getSpecail_giftListTask(Context context,
			PullToRefreshListView listView, RefreshInfo listRefresh,
			BaseListAdapter adapter) {
		// Same wiring as the other tasks, with the special-gift list and adapter.
		super(context, listView, listRefresh, adapter);
	}

	@Override
	public List<ListInfo> onDoInBackgroup()
			throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		// Same search with category code "5".
		return ((HttpApi) ZHApplication.getInstance().getApi())
				.getSearchResultList("5", "", longitude, latitude,
						mRefresh.page, mRefresh.getAvgpage(),orderBy,  categoryId, areaID, isFree, "");
	}

	@Override
	protected void onAfterRefresh(List<ListInfo> v) {
		hotellistadapter.clear();
		enlistadapter.clear();
		specail_giftlistadapter.clear();
		home_food_listadapter.clear();
		ticketListAdapter.clear();
		if (v != null && v.size() > 0) {
			// Stores the gift result on the application only when non-empty, then fills the gift
			// adapter.
			zhAPP.setSp_address_list(v);
			specail_giftlistadapter.addAll(v);
		}
		hotellistadapter.notifyDataSetChanged();
		enlistadapter.notifyDataSetChanged();
		specail_giftlistadapter.notifyDataSetChanged();
		home_food_listadapter.notifyDataSetChanged();
		ticketListAdapter.notifyDataSetChanged();
		// Base handling runs after all five adapters have been notified, as in the other tasks.
		super.onAfterRefresh(v);
	}
  	}
}
