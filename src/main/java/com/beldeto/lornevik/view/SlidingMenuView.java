/*
 * Sets up the left sliding menu for MenuAcitivity. It places LeftMenuFragment in its container and
 * attaches the menu to the activity. As the menu opens, it scales the menu canvas and passes the
 * open fraction to whichever screen owns the rotating arrow. The context must be that activity,
 * since it is cast to both MenuAcitivity and Activity.
 */
package com.beldeto.lornevik.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.lornevik.ui.home.LeftMenuFragment;
import com.beldeto.lornevik.ui.home.MainFragment;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.lornevik.zhhh.R;

public class SlidingMenuView {
	private Context context;
	private SlidingMenu menu ;
	MenuAcitivity acitivity;
	MainFragment mainFragment;
	private LeftMenuFragment fragment = new LeftMenuFragment();
	private FragmentManager fragmentManager;
	public SlidingMenuView(Context context,FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		acitivity=(MenuAcitivity)context;
		initMenu();
	}

	public SlidingMenu getSlidingMenu(){
		return menu;
	}
	private void initMenu() {
		/**　添加侧滑菜单layout */
		fragmentManager.beginTransaction().replace(R.id.main_left_fragment, fragment).commit();
		menu = new SlidingMenu(context); 
		menu.setBehindOffset(0);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
		menu.setShadowDrawable(com.beldeto.core.R.drawable.shadow); 
		/**设置侧滑菜单与右侧距离*/
		menu.setBehindOffsetRes(R.dimen.right_menu_width);
		menu.setFadeDegree(0.35f); 
		 menu.attachToActivity((Activity) context, SlidingMenu.SLIDING_CONTENT); 
		 menu.setMenu(R.layout.main_left_layout);
		/**侧滑界面*/
		 menu.setMode(SlidingMenu.LEFT); 
		
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
	              canvas.drawColor(context.getResources().getColor(com.beldeto.core.R.color.black));
	              //菜单随打开比例从0.75缩放到1
	              float scale = (float) (percentOpen * 0.25 + 0.75);
	              canvas.scale(scale, scale, canvas.getWidth() / 2,canvas.getHeight() / 2);
					 // The main fragment is looked up by the first tab tag and cached. On tab 0
					 // the fraction goes to that fragment; on any other tab it goes to the
					 // activity.
					 if(mainFragment==null){
				    	  mainFragment=(MainFragment)fragmentManager.findFragmentByTag(acitivity.mFragmentTags[0]);
				      }

				      int currentTab = acitivity.getCurrentTabNumber();

				      switch (currentTab) {
				          case 0:
				              mainFragment.setRotateArrow(percentOpen);
				              break;
				   
				          default:
				    	  acitivity.setRotateArrow(percentOpen);
				              break;
				      }
			}
		});
		 
		 menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
			}
		});
		 
	}
}
