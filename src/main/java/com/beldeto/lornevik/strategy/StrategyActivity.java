/*
 * Hosts the strategy section: a title bar, a row of five radio buttons with matching indicator
 * views, and a container that shows one fragment at a time. TravelRecordFragment is placed in the
 * container at creation. Each radio change shows that button's indicator and swaps in a new
 * fragment from FragmentFactory. When the screen is started with INTENT_FROMTYPE equal to "TD",
 * the radio row and the first indicator are hidden, so the first fragment stays in place.
 */
package com.beldeto.lornevik.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class StrategyActivity extends BaseCommonActivityWithFragment {

	RadioGroup mRadioGroup;
	TextView mIndicator0, mIndicator1, mIndicator2, mIndicator3, mIndicator4;

	TopTitleLayout mTopTitleLayout;
	String shopId = "";

	/**
	 * Intent extra key read in preparedCreate; callers put "TD" under it to hide category
	 * switching.
	 */
	public static String INTENT_FROMTYPE = "INTENT_FROMTYPE";
	private String fromType;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.strategy_activity);
		shopId = getIntent().getStringExtra("shopId");
		// This fragment stays until a radio change replaces it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.strategy_activity_container, new TravelRecordFragment())
				.commit();
		fromType = getIntent().getStringExtra(INTENT_FROMTYPE);
	}
	
	@Override
	protected void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.strategy_activity_radiogroup);
		mIndicator0 = (TextView) findViewById(R.id.strategy_activity_indicator_0);
		mIndicator1 = (TextView) findViewById(R.id.strategy_activity_indicator_1);
		mIndicator2 = (TextView) findViewById(R.id.strategy_activity_indicator_2);
		mIndicator3 = (TextView) findViewById(R.id.strategy_activity_indicator_3);
		mIndicator4 = (TextView) findViewById(R.id.strategy_activity_indicator_4);

		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.strategy_activity_toptitle);
		mTopTitleLayout.getTitleView().setText("攻略");
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitleLayout.getLeftButton().setImageResource(R.drawable.back);

		// The isEmpty check comes first, so a missing extra leaves the controls visible.
		if(!StringUtil.isEmpty(fromType) && fromType.equals("TD")){
			// 来源为TD时隐藏分类切换
			mRadioGroup.setVisibility(View.GONE);
			mIndicator0.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initData() {
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Each case passes one index to both the indicator and the fragment. Any
						// other id leaves the screen unchanged.
						switch (checkedId) {
						case R.id.strategy_activity_radiobutton_0:
							setWhichIndicatorOn(0);
							getFragment(0);
							break;
						case R.id.strategy_activity_radiobutton_1:
							setWhichIndicatorOn(1);
							getFragment(1);
							break;
						case R.id.strategy_activity_radiobutton_2:
							setWhichIndicatorOn(2);
							getFragment(2);
							break;
						case R.id.strategy_activity_radiobutton_3:
							setWhichIndicatorOn(3);
							getFragment(3);
							break;
						case R.id.strategy_activity_radiobutton_4:
							setWhichIndicatorOn(4);
							getFragment(4);
							break;
						default:
							break;
						}
					}
				});
	}

	void getFragment(int index) {
		Fragment fragment = FragmentFactory.getFragmentByIndex(index);
		// A new fragment is built on every switch, so the previous tab's fragment is recreated
		// rather than kept.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.strategy_activity_container, fragment).commit();
	}

	void setWhichIndicatorOn(int which) {
		TextView[] tvArray = { mIndicator0, mIndicator1, mIndicator2,
				mIndicator3, mIndicator4 };
		// INVISIBLE rather than GONE keeps each indicator's space, so the row does not shift. An
		// index outside 0 to 4 hides all five.
		for (int i = 0; i < 5; i++) {
			if (which == i) {
				tvArray[i].setVisibility(View.VISIBLE);
			} else {
				tvArray[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	static class FragmentFactory {
		public static Fragment getFragmentByIndex(int which) {
			Fragment fragment = null;
			// The order of the indexes matches radio buttons 0 to 4; any other index yields null.
			switch (which) {
			case 0:
				fragment = new TravelRecordFragment();
				break;
			case 1:
				fragment = new NiceSceneFragment();
				break;
			case 2:
				fragment = new NiceFoodFragment();
				break;
			case 3:
				fragment = new LocalProductFragment();
				break;
			case 4:
				fragment = new CustomFragment();
				break;
			default:
				break;
			}
			return fragment;
		}
	}

}
