/*
 * Shows a fixed grid of eight service shortcuts and opens a different screen for each one. The
 * layout is set in preparedCreate. initView then finds the title bar and grid, and initData fills
 * the grid from two parallel arrays through a SimpleAdapter. The tapped position is matched
 * against a switch whose case order must follow the array order.
 */
package com.beldeto.lornevik.ui.moreservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.lornevik.adapter.HomeMenuGridAdapter;
import com.beldeto.lornevik.food.FoodListActivity;
import com.beldeto.lornevik.hotel.HotelListActivity;
import com.beldeto.lornevik.map.GDMoreServiceLocationMapActivity;
import com.beldeto.lornevik.model.Icon;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.lornevik.strategy.StrategyActivity;
import com.beldeto.lornevik.ui.threed.ThreeDListActivity;
import com.beldeto.lornevik.ui.tickets.TicketListActivity;
import com.beldeto.lornevik.ui.tickets.TicketsGuideActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreServiceActivity extends BaseCommonActivityWithFragment {
	
	/** 标题栏 */
	private TopTitleLayout titleLayout;
	
	/** GridView */
	private NoScrollGridView gridView;

	private HomeMenuGridAdapter homeMenuGridAdapter;
	
	/**
	 * Icons for the grid cells, in display order. Index i here belongs with names[i] and with case
	 * i in the click switch.
	 */
	private Integer[] imgs = {R.drawable.more_service_attraction_tickets,R.drawable.more_service_voice_guide,R.drawable.more_service_3d_tour,R.drawable.more_service_line_strategy,
			R.drawable.more_service_hotel,R.drawable.more_service_food,R.drawable.more_service_gift,R.drawable.more_service_surrounding_information};
	
	/**
	 * Labels in the same order as imgs. The fill loop reads names[i] for each index of imgs, so
	 * this array must be at least as long as imgs.
	 */
	private String[] names = {"景点信息","语音导游","3D导览","线路攻略","酒店客栈","美食小吃","特产礼品","周边信息"};
	
	private List<Icon> list = new ArrayList<Icon>();
	
	/**
	 * Only sets the layout; the views are looked up later in initView.
	 */
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_moreservice);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("更多服务");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		gridView = (NoScrollGridView) findViewById(R.id.gridview);
	}

	/**
	 * Depends on initView having already assigned gridView.
	 */
	@Override
	protected void initData() {
		//生成动态数组，加入数据  
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
		// Builds one map per cell, so imgs at index 2 and names at index 2 become the third cell's
		// image and text.
		for(int i=0;i<imgs.length;i++) 
		  {  
		   HashMap<String, Object> map = new HashMap<String, Object>();  
		   map.put("ItemImage", imgs[i]);//添加图像资源的ID  
		   map.put("ItemText", names[i]);//按序号做ItemText  
		   lstImageItem.add(map);  
		  }  
		//生成适配器的Item和动态数组对应的元素  
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,lstImageItem,R.layout.home_grid_item, new String[] {"ItemImage","ItemText"},  new int[] {R.id.gridItemImage,R.id.gridItemText});
		//添加并且显示
		gridView.setAdapter(simpleAdapter);

		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is the cell index, so tapping the first cell (position 0) opens
				// TicketListActivity with type "1". Reordering the arrays without reordering these
				// cases sends taps to the wrong screens.
				switch (position) {
				case 0:
					Intent intent = new Intent(MoreServiceActivity.this, TicketListActivity.class);
					intent.putExtra("type", "1");
					MoreServiceActivity.this.startActivity(intent);
					break;
				case 1:
					// Tells the guide screen which screen opened it, using that screen's own
					// FROMTYPE key.
					Intent intent2 = new Intent(MoreServiceActivity.this, TicketsGuideActivity.class);
					intent2.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
					MoreServiceActivity.this.startActivity(intent2);
					break;
				case 2:
					Intent intent3 = new Intent(MoreServiceActivity.this, ThreeDListActivity.class);
					MoreServiceActivity.this.startActivity(intent3);
					
					break;
				case 3:
					
					MoreServiceActivity.this.startActivity(new Intent(MoreServiceActivity.this, StrategyActivity.class));
					break;
				case 4:
					
					Intent intent4 = new Intent(MoreServiceActivity.this, HotelListActivity.class);
					intent4.putExtra("type", "3");
					MoreServiceActivity.this.startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(MoreServiceActivity.this, FoodListActivity.class);
					intent5.putExtra("type", "2");
					MoreServiceActivity.this.startActivity(intent5);
					break;
				case 6:
					
					Intent intent7 = new Intent(MoreServiceActivity.this, SpecialtyGiftListActivity.class);
					intent7.putExtra("type", "5");
					MoreServiceActivity.this.startActivity(intent7);
					
					break;
				case 7:
					
					MoreServiceActivity.this.startActivity(new Intent(MoreServiceActivity.this, GDMoreServiceLocationMapActivity.class));
					break;

				// Positions outside 0–7 do nothing. None can occur while the arrays hold eight
				// entries.
				default:
					break;
				}
			}
			
		});
	
	}

}
