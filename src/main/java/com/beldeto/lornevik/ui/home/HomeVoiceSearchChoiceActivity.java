/*
 * Shows a pop-up menu of eight voice-search choices. Items 0 to 3 pass the category codes "1",
 * "2", "3" and "5" to HomeVoiceSearchActivity as "searchKey". Items 4 to 7 carry labels that open
 * the service, route, toilet-map and parking activities directly. Tapping the background or
 * pressing back sets result code 82 and closes the menu. Choosing an item starts the next screen
 * without closing the menu.
 */
package com.beldeto.lornevik.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldeto.lornevik.homefourmodules.RecommendRouteActivity;
import com.beldeto.lornevik.homefourmodules.SmartServiceActivity;
import com.beldeto.lornevik.map.GD_MapToiletActivity;
import com.beldeto.lornevik.ui.leftfragment.ParkingActivity;
import com.lornevik.zhhh.R;

public class HomeVoiceSearchChoiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_search_pop_window);
        findViewById(R.id.voice_search_pop_window_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result code as onBackPressed, so the caller gets one code for either way of
                // dismissing.
                setResult(82);
                finish();
            }
        });

        // These codes must match the ones HomeVoiceSearchActivity maps to labels; the fourth is
        // "5", not "4".
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item0, "1");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item1, "2");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item2, "3");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item3, "5");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item4, "游客中心");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item5, "线路");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item6, "找厕所");
        setVoiceSearchPopItemClick(R.id.voice_search_pop_window_item7, "找停车场");
    }

    /**
     * Chooses the target by exact string match on the four labels. Any other string falls to the
     * last branch and is forwarded as the "searchKey" extra; for example "2" opens
     * HomeVoiceSearchActivity with searchKey "2".
     */
    void setVoiceSearchPopItemClick(int id, final String searchKey){
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(searchKey.equals("游客中心")){
                    intent = new Intent(HomeVoiceSearchChoiceActivity.this, SmartServiceActivity.class);
                }else if(searchKey.equals("线路")){
                    intent = new Intent(HomeVoiceSearchChoiceActivity.this, RecommendRouteActivity.class);
                }else if(searchKey.equals("找厕所")){
                    intent = new Intent(HomeVoiceSearchChoiceActivity.this, GD_MapToiletActivity.class);
                }else if(searchKey.equals("找停车场")){
                    intent = new Intent(HomeVoiceSearchChoiceActivity.this, ParkingActivity.class);
                }else {
                    intent = new Intent(HomeVoiceSearchChoiceActivity.this, HomeVoiceSearchActivity.class);
                    intent.putExtra("searchKey", searchKey);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, which is when it is
        // delivered to the caller.
        setResult(82);
        super.onBackPressed();
    }
}
