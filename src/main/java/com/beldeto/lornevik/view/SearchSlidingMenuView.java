/*
 * Attaches a right-side sliding menu to SearchActivity and turns its five category entries into
 * search shortcuts. The constructor builds and attaches the menu before wiring listeners, because
 * initSidebar looks the entries up inside the layout that initMenu sets. Each tap opens
 * SearchResultActivity with only a type extra and no keyword.
 */
package com.beldeto.lornevik.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.ui.search.SearchResultActivity;
import com.lornevik.zhhh.R;

public class SearchSlidingMenuView implements View.OnClickListener  {

	private SlidingMenu menu ;
	private SearchActivity searchactivity;
	private ZHApplication lYApp;
	
	public SearchSlidingMenuView(SearchActivity searchactivity,ZHApplication lYApp){
		//初始化view
		this.searchactivity=searchactivity;
		this.lYApp=lYApp;
		initMenu();
		//初始化listener
		initSidebar();
	}
	public SlidingMenu getSlidingMenu(){
		return menu;
	}
	private void initMenu() {
		menu = new SlidingMenu(searchactivity); 
		// Full-screen touch mode lets the content be swiped from anywhere on the screen to open
		// the menu.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
		menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN); 
		//设置菜单宽度
		menu.setBehindWidthRes(R.dimen.right_menu_width);
		/** 
		 * SlidingMenu阴影图片 
		 */ 
		menu.setShadowDrawable(com.beldeto.core.R.drawable.shadow); 
		 menu.setFadeDegree(0.35f); 
		 menu.attachToActivity(searchactivity, SlidingMenu.SLIDING_CONTENT); 
		 // setMenu supplies the layout that initSidebar later searches through getMenu, so it must
		 // run before initSidebar.
		 menu.setMenu(R.layout.menu_search_class);
		menu.setMode(SlidingMenu.RIGHT); 
	}
	
	private void initSidebar() {
		View sidebar = menu.getMenu();
		TextView scen_tickets_class=(TextView) sidebar.findViewById(R.id.scen_tickets_class);
		TextView hotel_shop_class=(TextView)sidebar.findViewById(R.id.hotel_shop_class);
		TextView da_food_class=(TextView)sidebar.findViewById(R.id.da_food_class);
		TextView entai_class=(TextView)sidebar.findViewById(R.id.entai_class);
		TextView special_gift_class=(TextView)sidebar.findViewById(R.id.special_gift_class);
		
		scen_tickets_class.setOnClickListener(this);
		hotel_shop_class.setOnClickListener(this);
		da_food_class.setOnClickListener(this);
		special_gift_class.setOnClickListener(this);
		entai_class.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The branches differ only in the type string, which is a fixed value for each category
		// view. Any other id is ignored.
		switch(v.getId()){
		case R.id.scen_tickets_class:
			Intent intent=new Intent(searchactivity,SearchResultActivity.class);
			intent.putExtra("type", "1");
			searchactivity.startActivity(intent);
			break;
		case R.id.hotel_shop_class:
			Intent intent1=new Intent(searchactivity,SearchResultActivity.class);
			intent1.putExtra("type", "3");
			searchactivity.startActivity(intent1);
			break;
		case R.id.da_food_class:
			Intent intent2=new Intent(searchactivity,SearchResultActivity.class);
			intent2.putExtra("type", "2");
			searchactivity.startActivity(intent2);
			break;
		case R.id.entai_class:
			Intent intent4=new Intent(searchactivity,SearchResultActivity.class);
			intent4.putExtra("type", "4");
			searchactivity.startActivity(intent4);
			break;
		case R.id.special_gift_class:
			Intent intent3=new Intent(searchactivity,SearchResultActivity.class);
			intent3.putExtra("type", "5");
			searchactivity.startActivity(intent3);
			break;
		}
	}

}
