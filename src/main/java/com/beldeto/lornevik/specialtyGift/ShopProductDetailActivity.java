/*
 * Shows one shop's products in a pull-to-refresh grid, loaded page by page from the server and
 * sorted by one of three tabs. preparedCreate reads the shop id and name from the launching
 * Intent. initView builds the title bar, grid and failure view and starts the first load, and
 * initData wires up the tabs. Every load goes through refreshData or getMoreData, which set the
 * refresh flag on the shared RefreshInfo and run a getMySpecialList task with the current orderBy.
 * That task queries HttpApi.QuerShopRecom in the background, refills the adapter on success and
 * shows the FailedView popup on network, request or parse errors.
 */
package com.beldeto.lornevik.specialtyGift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.ProductGridAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class ShopProductDetailActivity extends BaseCommonActivityWithFragment {

	private RadioGroup  radioGroup;
	private PullToRefreshGridView mPullRefreshGridView;// 刷新控件
	private TextView 	pic_line_one,pic_line_two,pic_line_three;
	/**
	 * One RefreshInfo is shared by every task, so its page and refresh flag carry over between
	 * header refreshes and footer loads.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private TopTitleLayout topTitleLayout;
	private FailedView     failedView ;
	private ProductGridAdapter  adapter;
	private String			    orderBy;
	/**
	 * Intent extra keys that a caller uses to pass the shop id and shop name; if they are absent,
	 * both fields stay null.
	 */
	public static String INTRUC_SHOP_ID = "intruc_shop_id";
	public static String INTRUC_SHOPNAME = "intruc_shopname";
	private String           shop_Id;
	private String           shopName;
	private ZHApplication lapp = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle save) {
		setContentView(R.layout.shop_product_detail);
		// Read in preparedCreate so that shop_Id is already set when initView fires the first
		// request.
		shop_Id=getIntent().getStringExtra(INTRUC_SHOP_ID);
		shopName=getIntent().getStringExtra(INTRUC_SHOPNAME);
	}
	
	@Override
	protected void initView() {
		// Page size sent as the avgpage argument of every query, here 5 items per request.
		refreshInfo.setAvgpage(5);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_picture);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the error popup before finish so it is not left showing over the closing
				// screen.
				failedView.closePopupwindow();
				finish();
			}
		});
		
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText(shopName);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		
		radioGroup = (RadioGroup) findViewById(R.id.picture_group);
		pic_line_one = (TextView)  findViewById(R.id.pic_line_one);
		pic_line_two = (TextView)  findViewById(R.id.pic_line_two);
		pic_line_two.setVisibility(View.INVISIBLE);
		pic_line_three = (TextView)  findViewById(R.id.pic_line_three);
		pic_line_three.setVisibility(View.INVISIBLE);
		
		// Sort code "1" matches the default tab, and header and footer refreshes reuse whatever
		// orderBy holds.
		orderBy="1";
		mPullRefreshGridView = (PullToRefreshGridView)findViewById(R.id.pic_grid);
		adapter = new ProductGridAdapter(ShopProductDetailActivity.this);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData(orderBy);
			}

			@Override
			public void onFooterRefresh() {
				getMoreData(orderBy);
			}
		});
		refreshData("1");
		
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
			    Intent intent=new Intent(ShopProductDetailActivity.this,SpecialtyGiftDetailActivity.class);
			    intent.putExtra("showtype", "1");
			    // The product's goods id is passed under the key "shopId", together with showtype
			    // "1".
			    intent.putExtra("shopId", ((DetailInfo) adapter.getItem(index)).getGoodsId());
			    startActivity(intent);
			}
		});
		failedView = new FailedView(this,topTitleLayout);
		failedView.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry starts the failure view's animation and reloads with the current sort.
				failedView.imageView.start();
				refreshData(orderBy);
			}
		});
	}

	/**
	 * Used for a header pull, a tab switch or a retry; it sets the shared refresh flag before the
	 * new task reads it.
	 */
	private void refreshData(String orderBy) {
		refreshInfo.refresh=true;
		new getMySpecialList(ShopProductDetailActivity.this,mPullRefreshGridView,refreshInfo,
				adapter, orderBy,shop_Id).execute();
	}

	/**
	 * Used for a footer pull; it clears the refresh flag on the same RefreshInfo.
	 */
	private void getMoreData(String orderBy) {
		refreshInfo.refresh=false;
		new getMySpecialList(ShopProductDetailActivity.this,mPullRefreshGridView,refreshInfo,
				adapter, orderBy,shop_Id).execute();
	}

	@Override
	protected void initData() {
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab sets the adapter type, shows only its own indicator line and reloads.
				// For example, picture_others gives type "1" and orderBy "2".
				switch (checkedId) {
				case R.id.picture_default:
					adapter.setType("");
			    	pic_line_one.setVisibility(View.VISIBLE);
                    pic_line_two.setVisibility(View.INVISIBLE);
                    pic_line_three.setVisibility(View.INVISIBLE);
                    orderBy="1";
			    	refreshData(orderBy);
					break;
				case R.id.picture_others:
				    adapter.setType("1");
		    		pic_line_one.setVisibility(View.INVISIBLE);
	                pic_line_two.setVisibility(View.VISIBLE);
	                pic_line_three.setVisibility(View.INVISIBLE);
	                orderBy="2";
	                refreshData(orderBy);
					break;
				case R.id.picture_mine:
					adapter.setType("2");
		    		pic_line_one.setVisibility(View.INVISIBLE);
	                pic_line_two.setVisibility(View.INVISIBLE);
	                pic_line_three.setVisibility(View.VISIBLE);
	                orderBy="3";
	                refreshData(orderBy);
					break;

				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 	获取店铺商品列表
	 */
	private class getMySpecialList extends BaseGridAsyncTask<DetailInfo> {

		/**
		 * The sort code is captured when the task is built, so a later tab switch does not change
		 * a request already running.
		 */
		private String orderBy;
		private String  viewspotId;
		public getMySpecialList(Context context, PullToRefreshGridView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter,
				String orderBy,String viewspotId) {
			super(context, listView, listRefresh, adapter);
			this.orderBy = orderBy;
			this.viewspotId=viewspotId;
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> potoList) {
			// The adapter is emptied first, so a null result leaves the grid blank and a list
			// replaces the items rather than being appended.
			adapter.clear();
			if (potoList!=null) {
				failedView.closePopupwindow();
				// All three sort branches do the same work: add any items and reattach the
				// adapter. An unrecognized code adds nothing.
				if (orderBy.equals("1")) { // 默认
					if (potoList.size() > 0) {
						adapter.addAll(potoList);
						mPullRefreshGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}else if(orderBy.equals("2")){
					if (potoList.size() > 0) {
						adapter.addAll(potoList);
						mPullRefreshGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}else if(orderBy.equals("3")){
					if (potoList.size() > 0) {
						adapter.addAll(potoList);
						mPullRefreshGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			}
			adapter.notifyDataSetChanged();
			super.onAfterRefresh(potoList);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The query uses the activity's shop_Id, this task's orderBy, and the page size and
			// page number from the shared RefreshInfo.
			return ((HttpApi) (lapp.getApi())).QuerShopRecom(shop_Id, "", orderBy,refreshInfo.getAvgpage(),refreshInfo.page);
		}

		// 网络未链接
				@Override
				protected void onNetworkUnavailable() {
					// All three failure callbacks show the same retry popup.
					failedView.showpopwindow();
				}
				// 请求错误
				@Override
				protected void onHttpRequestError(){
					failedView.showpopwindow();
				}
				// 服务器返回数据解析错误
				@Override
				protected void onParseError() {
					failedView.showpopwindow();
				}	
	}

}
