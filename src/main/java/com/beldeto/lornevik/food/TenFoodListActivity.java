package com.beldeto.lornevik.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.FoodListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.FoodInfo;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TenFoodListActivity extends BaseCommonActivityWithFragment implements OnClickListener{

	private FoodListAdapter foodListAdapter;
	private PullToRefreshListView foodList;
	private LayoutInflater layoutInflater;
	private TopTitleLayout titleLayout;
	private RefreshInfo mRefresh = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ten_food_list_layout);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
	
		foodList = (PullToRefreshListView) findViewById(R.id.ticketList);
        foodListAdapter = new FoodListAdapter(this);
       
        foodList.setAdapter(foodListAdapter);
		
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("金陵十大美食");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleLayout.getRightButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(TenFoodListActivity.this, SearchActivity.class);
				it.putExtra("type", "2");
				startActivity(it);
				
			}
		});
		
		foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            }
        });
        
        foodList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });

	}

	@Override
	protected void initData() {
		refreshData();
	}
	
	private void refreshData() {
        mRefresh.refresh = true;
        new getFoodListTask(TenFoodListActivity.this, foodList, mRefresh, foodListAdapter).execute();
	}
	
	private void getMore() {
        mRefresh.refresh = false;
        new getFoodListTask(TenFoodListActivity.this, foodList, mRefresh, foodListAdapter).execute();

	}

	class getFoodListTask extends BaseListAsyncTask<FoodInfo> {

        public getFoodListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
                BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<FoodInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        	return ((HttpApi) lapp.getApi()).getFoodInfo("10000");
        }

        @Override
        protected void onAfterRefresh(List<FoodInfo> foods) {
            if (foods != null && foods.size() > 0) {
            	foodListAdapter.clear();
            	foodListAdapter.addAll(foods);
            	foodListAdapter.notifyDataSetChanged();
            } else {
            	foodListAdapter.clear();
            	foodListAdapter.notifyDataSetChanged();
            }
            
            super.onAfterRefresh(foods);
        }

        
    }

	@Override
	public void onClick(View arg0) {
		
	}

}
