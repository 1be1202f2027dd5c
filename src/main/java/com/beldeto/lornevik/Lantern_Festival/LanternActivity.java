/*
 * An activity shell whose lifecycle hooks and click handler are all empty; it sets no layout and
 * does nothing.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;

public class LanternActivity extends BaseCommonActivityWithFragment implements View.OnClickListener{

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
	
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
