/*
 * Shows a static about page: it sets the layout, titles the bar, wires the back button to close
 * the screen, and looks up the logo image view. There is no data to load, so initData is empty.
 */
package com.beldeto.lornevik.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class AboutUsActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	private ImageView view;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aboutus);
	}

	@Override
	protected void initView() {
		
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("关于我们");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Only keeps a reference to the logo; nothing else is done with it on this screen.
		view = (ImageView) findViewById(R.id.logo);
	}

	@Override
	protected void initData() {
		
	}

}
