/*
 * Shows a titled text page: initView puts the intro_text extra into the body and the title_text
 * extra into the title bar, with the back button visible; initData does nothing.
 */
package com.beldeto.lornevik.ui.tickets;

import android.os.Bundle;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class TicketsIntroActivity extends BaseCommonActivityWithFragment {
	
	private String introInfo;
	private String title_text;
	private TopTitleLayout topTitleLayout;
	private TextView text_intro;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_intro_layout);
	}

	@Override
	protected void initView() {
				// A missing extra gives null, which the text views show as empty.
				introInfo =getIntent().getStringExtra("intro_text");
				title_text = getIntent().getStringExtra("title_text");
		       text_intro=(TextView)findViewById(R.id.text_intro);
		       text_intro.setText(introInfo);
		       topTitleLayout =(TopTitleLayout)findViewById(R.id.title);
			   topTitleLayout.getLeftButton().setVisibility(TopTitleLayout.VISIBLE);
			   topTitleLayout.getTitleView().setText(title_text);
	}

	@Override
	protected void initData() {
		
	}

}
