/*
 * An activity whose setup hooks are all empty, so it sets no content view and loads no data.
 */
package com.beldeto.lornevik.ui.personal;

import android.os.Bundle;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;

public class PersonMyPointActivity extends BaseCommonActivityWithFragment{

	
	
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
