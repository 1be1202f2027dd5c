package com.beldeto.lornevik.map;

import com.lornevik.zhhh.R;

/**
 * 周边交通：定位后在地图上标出周边2公里内的公交车站
 */
public class NearTrafficAddressLocationMapActivity extends GD_MapParkActivity {

	@Override
	protected String getPoiType() {
		return "公交车站";
	}

	@Override
	protected String getMapTitle() {
		return "周边交通";
	}

	@Override
	protected int getPoiIcon() {
		return R.drawable.poi_bus;
	}
}
