/*
 * Shows the signed-in user's favourites in a pull-to-refresh list, under a strip of four tabs.
 * Choosing a tab sets the type code in mytype, and GetMyCollectionTask sends that code to the API
 * together with the page size and page number held in the shared RefreshInfo. Tapping a row opens
 * a detail screen picked by the same code, and a long press asks for confirmation before it starts
 * CancleFavTask. Two broadcast receivers are registered in initData and unregistered in onDestroy;
 * one removes a deleted row by position, the other switches the type and reloads.
 */
package com.beldeto.lornevik.ui.fav;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.viewpagerindicator.TabPageIndicator;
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
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 
 * 收藏
 * 
 * */
public class FavFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tab labels. getCount returns this array's length, so there are four pages, and positions 0
	 * to 3 index it directly.
	 */
	private static final String[] TITLE = new String[] { "景点", "酒店", "美食",
			"特产" };
	private FavListAdapter favlistadapter;
	/**
	 * Paging state shared by every GetMyCollectionTask. refresh and getmore set its refresh flag
	 * before each load, and its page size and page are sent with each request.
	 */
	private RefreshInfo info = new RefreshInfo();
	private PullToRefreshListView listView;
	/**
	 * Type code read by the click handlers and the task. It stays null until initData sets it to
	 * "10".
	 */
	private String mytype;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_fav);
	}

	@Override
	protected void initView(View rootView) {
		ZHApplication.getInstance().setCurrentActivity(getActivity());
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getActivity().getSupportFragmentManager());
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) rootView
				.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The tab index is looked up as a string key. String.valueOf turns a null result
				// into "null", so the comparison cannot throw, and a "13" result is stored as "14"
				// instead.
				mytype=(String) ZHConstant.getMycollection().get(arg0+"");
				if(new StringBuilder(String.valueOf(mytype)).toString().equals("13")){
					mytype="14";
				}
				// When signed out, this stops the refresh indicator and opens the login screen
				// with an extra marking this screen as the source, instead of loading.
				if(!ZHApplication.getInstance().getIslogin()){
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("tologin", "intent_from_fav");
					listView.onRefreshComplete();
					startActivity(intent);
				}else{
					info.refresh = true;
					new GetMyCollectionTask(getActivity(), listView, info,favlistadapter).execute();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// listView is assigned after the page listener above is set, but that listener only reads
		// it on a later page change, when this field is already filled.
		listView = (PullToRefreshListView) rootView.findViewById(R.id.favList);
		favlistadapter = new FavListAdapter(getActivity());
		listView.setAdapter(favlistadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The code picks the detail screen. Hotels pass the shop id under "hotelId", and
				// type "14" passes the goods id under "shopId". Any other code opens nothing.
				if(mytype.equals("10")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), TicketsDetailActivity.class);
					intent.putExtra("shopId", ((ListInfo)favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				}else if(mytype.equals("11")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), HotelDetailActivity.class);
					intent.putExtra("hotelId", ((ListInfo)favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				}else if(mytype.equals("12")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), FoodDetailActivity.class);
					intent.putExtra("shopId", ((ListInfo)favlistadapter.getItem(position)).getShopId());
					startActivity(intent);
				}else if(mytype.equals("14")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), SpecialtyGiftDetailActivity.class);
					intent.putExtra("shopId", ((ListInfo)favlistadapter.getItem(position)).getGoodsId());
					startActivity(intent);
				}
			}
		});
		// A pull on the header calls refresh, which checks login, and a pull on the footer calls
		// getmore, which does not.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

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
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {
				// When confirmed, each of the five listed codes starts CancleFavTask with the
				// row's shop id, record id and position; a code outside these does nothing.
				// Returning true marks the long press as handled, so it is not also delivered as a
				// click.
				ActivityUtil.showConfrimDialog(getActivity(), "是否取消收藏？", new DialogOnPositiveListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						if(mytype.equals("10")){
							new CancleFavTask(getActivity(), R.string.cancle_fav,((ListInfo)favlistadapter.getItem(position)).getShopId(), ((ListInfo)favlistadapter.getItem(position)).getId(),position).execute();
						}else if(mytype.equals("11")){
							new CancleFavTask(getActivity(), R.string.cancle_fav,((ListInfo)favlistadapter.getItem(position)).getShopId(), ((ListInfo)favlistadapter.getItem(position)).getId(),position).execute();
						}else if(mytype.equals("12")){
							new CancleFavTask(getActivity(), R.string.cancle_fav,((ListInfo)favlistadapter.getItem(position)).getShopId(), ((ListInfo)favlistadapter.getItem(position)).getId(),position).execute();
						}else if(mytype.equals("13")){
							new CancleFavTask(getActivity(), R.string.cancle_fav,((ListInfo)favlistadapter.getItem(position)).getShopId(), ((ListInfo)favlistadapter.getItem(position)).getId(),position).execute();
						}else if(mytype.equals("14")){
							new CancleFavTask(getActivity(), R.string.cancle_fav,((ListInfo)favlistadapter.getItem(position)).getShopId(), ((ListInfo)favlistadapter.getItem(position)).getId(),position).execute();
						}
					}
				});
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		// Both receivers are registered on the host activity and stay active until onDestroy
		// unregisters them.
		getActivity().registerReceiver(receiver,
				new IntentFilter(ActionCode.INTENT_DELETE_MYFAV));
		getActivity().registerReceiver(receiverfav, new IntentFilter(ActionCode.INTENT_FAV));
		// Each request asks for 10 items per page.
		info.setAvgpage(10);
		mytype="10";
		if(!ZHApplication.getInstance().getIslogin()){
			Intent intent=new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("tologin", "intent_from_fav");
			listView.onRefreshComplete();
			startActivity(intent);
		}else{
			// The first load leaves info.refresh as RefreshInfo created it, unlike refresh and
			// getmore, which set it.
			new GetMyCollectionTask(getActivity(), listView, info,favlistadapter).execute();
		}

	}

	@Override
	public void onClick(View v) {

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every tab page is a new MainFragment whose "arg" holds the tab title. The favourites
			// list itself sits in this fragment's layout.
			Fragment fragment = new MainFragment();
			Bundle args = new Bundle();
			args.putString("arg", TITLE[position]);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array, e.g. 5 % 4 = 1 gives the second
			// title.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	/*刷新*/
	public void refresh(){
		// Same login check as the page listener. It sets refresh to true before starting a new
		// load.
		if(!ZHApplication.getInstance().getIslogin()){
			Intent intent=new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("tologin", "intent_from_fav");
			listView.onRefreshComplete();
			startActivity(intent);
		}else{
		info.refresh = true;
		new GetMyCollectionTask(getActivity(), listView, info,favlistadapter).execute();
		}
	}
	/**
	 * Sets refresh to false before the load, so the base task can tell a further page from a
	 * reload. It starts the request without checking login.
	 */
	public void getmore(){
		info.refresh = false;
		new GetMyCollectionTask(getActivity(), listView, info,favlistadapter).execute();
	}
	/***
	 * 获取收藏列表
	 * 
	 */
	class GetMyCollectionTask extends BaseListAsyncTask<ListInfo> {

		public GetMyCollectionTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// mytype is read when the background work runs, so a type change made before then
			// affects this request.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getCollection(info.getAvgpage(), info.page,mytype);
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> r) {
			// The adapter is cleared and given the current type even when the result is null or
			// empty, so an empty result leaves an empty list rather than the previous rows.
			favlistadapter.clear();
			String type=mytype;
			favlistadapter.setType(type);
			if (r != null && r.size() > 0) {
				favlistadapter.clear();
				favlistadapter.addAll(r);
			}
			favlistadapter.notifyDataSetChanged();
			super.onAfterRefresh(r);
		}

	}
	@Override
	public void onDestroy() {
		// Each receiver is unregistered before super.onDestroy, matching the two registrations in
		// initData.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		if (receiverfav != null)
			getActivity().unregisterReceiver(receiverfav);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the extra is missing, the default 0 removes the first row.
			int position = intent.getIntExtra("position", 0);
			favlistadapter.remove(position);
			favlistadapter.notifyDataSetChanged();
		}
	};
	private BroadcastReceiver receiverfav = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps the broadcast's favourite kind to a type code. An empty or unknown type keeps
			// the current mytype, and the list is reloaded either way.
			String type=intent.getStringExtra("type");
			if(!StringUtil.isEmpty(type)){
				if(type.equals(ZHConstant.FAV_FOOD)){
					mytype="12";
				}else if(type.equals(ZHConstant.FAV_GIFTS)){
					mytype="14";
				}else if(type.equals(ZHConstant.FAV_HOTEL)){
					mytype="11";
				}else if(type.equals(ZHConstant.FAV_TICKS)){
					mytype="10";
				}
			}
			refresh();
		}
	};
}
