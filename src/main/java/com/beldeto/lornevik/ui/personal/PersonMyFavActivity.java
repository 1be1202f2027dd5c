/*
 * Shows the user's favourites in one pull-to-refresh list, switched between five categories by a
 * tab strip over a ViewPager. Selecting a tab looks up a category code in
 * ZHConstant.getMycollection() and stores it in mytype, then reloads the list. GetMyCollectionTask
 * reads mytype and the shared RefreshInfo to fetch a page and fill FavListAdapter. Tapping an item
 * opens a detail screen chosen by mytype, and a long press starts a CancleFavTask after
 * confirmation. A receiver for INTENT_DELETE_MYFAV removes the broadcast position from the
 * adapter; initData uses listView, so initView has to have run first.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.viewpagerindicator.TabPageIndicator;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.adapter.FavListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.task.CancleFavTask;
import com.beldeto.lornevik.ui.home.MainFragment;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class PersonMyFavActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {
	
	private TopTitleLayout topTitle;
	private PullToRefreshListView listView;
	private FavListAdapter favlistadapter;
	/**
	 * Paging state shared by every GetMyCollectionTask; initData sets its page size to 5, and
	 * refresh() and getmore() differ only in the refresh flag they set here before starting a
	 * task.
	 */
	private RefreshInfo info = new RefreshInfo();
	/**
	 * Category code that picks what is fetched, which detail screen opens and which adapter type
	 * is set; both click handlers call equals on it, so it must be non-null before the list is
	 * used.
	 */
	private String mytype;
	/**
	 * Tab labels in page order; the array length is the page count, and page i is matched to the
	 * category stored under key String.valueOf(i).
	 */
	private static final String[] TITLE = new String[] {"景点", "酒店", "美食", "休闲", "特产" };

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fav_layout);
	}

	@Override
	protected void initView() {
		topTitle = (TopTitleLayout)findViewById(R.id.topTitle);
		topTitle.setTitle("我的收藏");
		topTitle.getLeftButton().setVisibility(View.VISIBLE);
		
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page index becomes a string key, so selecting page 2 looks up "2"; refresh()
				// then reloads the list for the new category.
				mytype = (String) ZHConstant.getMycollection().get(String.valueOf(position));
				refresh();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		listView = (PullToRefreshListView)findViewById(R.id.favList);
		favlistadapter = new FavListAdapter(this);
		listView.setAdapter(favlistadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each code opens a different screen: the hotel screen takes "hotelId", the gift
				// screen gets goodsId under "shopId", food also gets categoryName, and any other
				// code does nothing.
				if (mytype.equals("10")) {
					Intent intent = new Intent();
					intent.setClass(PersonMyFavActivity.this,TicketsDetailActivity.class);
					intent.putExtra("shopId",((ListInfo) favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				} else if (mytype.equals("11")) {
					Intent intent = new Intent();
					intent.setClass(PersonMyFavActivity.this,HotelDetailActivity.class);
					intent.putExtra("hotelId",((ListInfo) favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				} else if (mytype.equals("12")) {
					Intent intent = new Intent();
					intent.setClass(PersonMyFavActivity.this,FoodDetailActivity.class);
					intent.putExtra("shopId",((ListInfo) favlistadapter.getItem(position)).getShopId());
					intent.putExtra("categoryName",((ListInfo) favlistadapter.getItem(position)).getCategoryName());
					startActivity(intent);
				} else if (mytype.equals("13")) {
					Intent intent = new Intent();
					intent.setClass(PersonMyFavActivity.this,EntertainMentDetailActivity.class);
					intent.putExtra("shopId",((ListInfo) favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				} else if (mytype.equals("14")) {
					Intent intent = new Intent();
					intent.setClass(PersonMyFavActivity.this,SpecialtyGiftDetailActivity.class);
					intent.putExtra("shopId",((ListInfo) favlistadapter.getItem(position)).getGoodsId());
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	protected void initData() {
		info.setAvgpage(5);
		// Registered here and paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver,new IntentFilter(ActionCode.INTENT_DELETE_MYFAV));
		// Starts on the category stored under "0", matching the first tab shown.
		mytype = (String) ZHConstant.getMycollection().get("0");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){
			@Override
			public void onHeaderRefresh() {
				refresh();
			}
			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// On confirmation, a CancleFavTask gets the item's shopId, id and list position;
				// the five branches build the same task, so only codes 10 to 14 trigger it.
				ActivityUtil.showConfrimDialog(PersonMyFavActivity.this,
						"是否取消收藏？", new DialogOnPositiveListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								if (mytype.equals("10")) {
									new CancleFavTask(PersonMyFavActivity.this,R.string.cancle_fav,
											((ListInfo) favlistadapter.getItem(position)).getShopId(),
											((ListInfo) favlistadapter.getItem(position)).getId(),
											position).execute();
								} else if (mytype.equals("11")) {
									new CancleFavTask(PersonMyFavActivity.this,R.string.cancle_fav,
											((ListInfo) favlistadapter.getItem(position)).getShopId(),
											((ListInfo) favlistadapter.getItem(position)).getId(),
											position).execute();
								} else if (mytype.equals("12")) {
									new CancleFavTask(PersonMyFavActivity.this,R.string.cancle_fav,
											((ListInfo) favlistadapter.getItem(position)).getShopId(),
											((ListInfo) favlistadapter.getItem(position)).getId(),
											position).execute();
								} else if (mytype.equals("13")) {
									new CancleFavTask(PersonMyFavActivity.this,R.string.cancle_fav,
											((ListInfo) favlistadapter.getItem(position)).getShopId(),
											((ListInfo) favlistadapter.getItem(position)).getId(),
											position).execute();
								} else if (mytype.equals("14")) {
									new CancleFavTask(PersonMyFavActivity.this,R.string.cancle_fav,
											((ListInfo) favlistadapter.getItem(position)).getShopId(),
											((ListInfo) favlistadapter.getItem(position)).getId(),
											position).execute();
								}
							}
						});
				// Returning true consumes the long press, so the item click listener does not also
				// open a detail screen.
				return true;
			}
		});
		
		refresh();
	}

	@Override
	public void onClick(View v) {
	}

	public void refresh() {
		// Marks the next load as a reload; getmore() clears the flag to request the following page
		// instead.
		info.refresh = true;
		new GetMyCollectionTask(PersonMyFavActivity.this,listView,info,favlistadapter).execute();
	}
	
	public void getmore() {
		info.refresh = false;
		new GetMyCollectionTask(PersonMyFavActivity.this,listView,info,favlistadapter).execute();
	}

	// Removes a favourite from the list once its cancellation is broadcast
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and the bounds check drops stale positions, e.g.
            // position 5 when the adapter now holds only 5 items.
            int position = intent.getIntExtra("position", 0);
			if (position < 0 || position >= favlistadapter.getCount()) {
				return;
			}
			// Removing by position shifts later items up, so each broadcast position refers to the
			// list as it stands when it arrives.
			favlistadapter.remove(position);
			favlistadapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy(){
		if(receiver!=null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	class GetMyCollectionTask extends BaseListAsyncTask<ListInfo> {

		public GetMyCollectionTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Requests avgpage items of page info.page for mytype, read when the task runs in the
			// background rather than when it was created.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getCollection(info.getAvgpage(), info.page, mytype);
		}
		
		@Override
		protected void onAfterRefresh(List<ListInfo> r) {
			// Clearing and setting the type before checking the result means a null or empty
			// response still leaves an empty list tagged with the current category.
			favlistadapter.clear();
			favlistadapter.setType(mytype);
			if (r!=null && r.size() > 0) {
				favlistadapter.clear();
				favlistadapter.addAll(r);
			}
			favlistadapter.notifyDataSetChanged();
			// The base class handling runs only after the adapter already holds the new rows.
			super.onAfterRefresh(r);
		}
	}
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {  
        public TabPageIndicatorAdapter(FragmentManager fm) {  
            super(fm);  
        }  
  
        @Override
        public Fragment getItem(int position) {  
            // Each page gets a new MainFragment carrying its title under "arg"; the favourites
            // list itself is the activity's listView, not part of these fragments.
            Fragment fragment = new MainFragment();  
            Bundle args = new Bundle();  
            args.putString("arg", TITLE[position]);  
            fragment.setArguments(args);  
            return fragment;  
        }  
  
        @Override  
        public CharSequence getPageTitle(int position) {  
            // The modulo keeps the index inside TITLE, although getCount already limits positions
            // to 0 through 4.
            return TITLE[position % TITLE.length];  
        }  
  
        @Override  
        public int getCount() {  
            return TITLE.length;  
        }  
    }  

}
