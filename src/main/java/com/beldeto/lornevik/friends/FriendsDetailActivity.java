/*
 * Shows a friend detail screen, but only sets the layout, reveals the title bar's left button and
 * sets its title text; preparedCreate does all of this, and the initView and initData hooks are
 * empty.
 */
package com.beldeto.lornevik.friends;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 好友详情
 * 
 * */
public class FriendsDetailActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.entertainment_detail_layout);
		topTitleLayout = (TopTitleLayout)findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("朋友圈");
	}

	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void initData() {
		
		
	}

}
