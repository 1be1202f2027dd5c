/*
 * Placeholder screen: its three hooks are empty, so it sets no layout, reads no extras and loads
 * no data.
 */
package com.beldeto.lornevik.ui.tickets;

import android.os.Bundle;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;

/**
 * 类: TicketsVideoActivity<br>
 * 功能描述: 景点详情——视频导航<br>
 * 用法: 景点详情——视频导航<br>
 */
public class TicketsVideoActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

}
