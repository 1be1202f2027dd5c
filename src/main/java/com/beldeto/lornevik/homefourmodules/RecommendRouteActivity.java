/*
 * Shows one recommended-route list at a time in a fragment container, and two radio buttons choose
 * between route ids 1501 and 1502. preparedCreate sets the layout and shows the first list. A
 * radio change then swaps the fragment through FragmentFactory and moves the visible indicator
 * under the chosen button.
 */
package com.beldeto.lornevik.homefourmodules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class RecommendRouteActivity extends BaseCommonActivityWithFragment {
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.recommend_route_activity);
        // The classical-route list is shown before any radio button is changed.
        getSupportFragmentManager().beginTransaction().replace(R.id.recommend_rout_activity_container,new RecommendRouteFragment(CLASSICAL_ROUTE_ID)).commit();
    }

    RadioGroup mRadioGroup;
    TextView mIndicator0,mIndicator1;
    TopTitleLayout mTopTitleLayout;

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.recommend_rout_activity_radiogroup);
        mIndicator0 = (TextView) findViewById(R.id.recommend_rout_activity_indicator_0);
        mIndicator1 = (TextView) findViewById(R.id.recommend_rout_activity_indicator_1);
        mTopTitleLayout = (TopTitleLayout) findViewById(R.id.recommend_rout_activity_toptitle);
        mTopTitleLayout.getTitleView().setText("精品路线");
        mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        mTopTitleLayout.getLeftButton().setImageResource(R.drawable.back);
    }

    @Override
    protected void initData() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons fall through without action.
                switch (checkedId){
                    case R.id.recommend_rout_activity_radiobutton_0:
                        setWhichIndicatorOn(0);
                        getFragment(0);
                        break;
                    case R.id.recommend_rout_activity_radiobutton_1:
                        setWhichIndicatorOn(1);
                        getFragment(1);
                        break;
                }
            }
        });
    }

    /**
     * Each switch builds a new fragment and replaces the old one. The transaction is not added to
     * the back stack, so Back does not return to the previous list.
     */
    void getFragment(int index) {
        Fragment fragment = FragmentFactory.getFragmentByIndex(index);
        getSupportFragmentManager().beginTransaction().replace(R.id.recommend_rout_activity_container,fragment).commit();
    }

    /**
     * Only the chosen indicator is shown; for example, which 1 hides mIndicator0 and shows
     * mIndicator1. INVISIBLE keeps their layout space.
     */
    void setWhichIndicatorOn(int which) {
        TextView array[] = {mIndicator0,mIndicator1};
        for(int i = 0; i < 2; i++) {
            if(which == i) {
                array[i].setVisibility(View.VISIBLE);
            } else {
                array[i].setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Maps index 0 to the classical-route id and index 1 to the culture-topic id; any other index
     * returns null.
     */
    static class FragmentFactory {
        public static Fragment getFragmentByIndex(int index) {
            Fragment fragment = null;
            switch (index) {
                case 0:
                    fragment = new RecommendRouteFragment(CLASSICAL_ROUTE_ID);
                    break;
                case 1:
                    fragment = new RecommendRouteFragment(CULTURE_TOPIC_ID);
                    break;
            }
            return fragment;
        }
    }

    /**
     * Ids passed to RecommendRouteFragment to choose which route list it shows.
     */
    private static final int CLASSICAL_ROUTE_ID = 1501;
    private static final int CULTURE_TOPIC_ID = 1502;
}
