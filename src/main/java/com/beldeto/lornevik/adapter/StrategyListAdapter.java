/*
 * Binds StrategyListInfo entries into list rows with a name, a description, a small cached image
 * and a distance from a reference point given at construction. getView calls distanceByLngLat when
 * both the item's coordinates and the reference coordinates are non-null and non-zero. It shows
 * the result in kilometres above 1000 metres and in metres otherwise.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

/**
 * 攻略列表适配器
 * 
 */
public class StrategyListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The reference point comes from the constructor; a null or zero value turns off distance
	 * display for every row.
	 */
	private Double lnt;
	private Double lat;
	/**
	 * Shared across all rows and overwritten on each bind, so it only holds the kilometre value of
	 * the row bound most recently.
	 */
	private double dis = 0;

	public StrategyListAdapter(Context context, Double lat, Double lnt) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lat = lat;
		this.lnt = lnt;
	}

	class Viewholder {

		TextView travelhead;
		TextView travelhead_des;
		TextView name;
		TextView time;
		TextView distance;
		TextView place;

		ImageView imageUrl;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Viewholder viewholder;
		if (v == null) {
			viewholder = new Viewholder();
			v = inflater.inflate(R.layout.item_strategy_list, parent, false);
			viewholder.travelhead = (TextView) v.findViewById(R.id.travelhead);
			viewholder.travelhead_des = (TextView) v.findViewById(R.id.travelhead_des);

			viewholder.distance = (TextView) v.findViewById(R.id.distance);

			viewholder.imageUrl = (ImageView) v.findViewById(R.id.image);
			v.setTag(viewholder);
		} else {
			viewholder = (Viewholder) v.getTag();
		}

		StrategyListInfo info = getItem(position);
		// Empty or null names and descriptions are set to "" so a recycled row does not keep the
		// previous item's text.
		if (!StringUtil.isEmpty(info.getStrategyName())) {
			viewholder.travelhead.setText(info.getStrategyName());
		} else {
			viewholder.travelhead.setText("");
		}
		if (!StringUtil.isEmpty(info.getStrategyDesc())) {
			viewholder.travelhead_des.setText(info.getStrategyDesc());
		} else {
			viewholder.travelhead_des.setText("");
		}

		// Zero counts as missing, so any coordinate equal to 0 on either side shows the "...km"
		// placeholder.
		if (info.getLongitude() != null && info.getLatitude() != null && info.getLongitude() != 0
				&& info.getLatitude() != 0 && lnt != null && lat != null && lnt != 0 && lat != 0) {
			// For example, 2345 m passes the check, 2345 / 100.0 = 23.45 rounds to 23, and 23 /
			// 10.0 gives "2.3km"; exactly 1000 m falls to the metre branch as "距离:1000米".
			if ((int) this.distanceByLngLat(info.getLongitude(), info.getLatitude(), lnt, lat) > 1000) {
				dis = (Math.round((int) this.distanceByLngLat(info.getLongitude(), info.getLatitude(), lnt, lat) / 100.0) / 10.0);
				viewholder.distance.setText(dis + "km");
			} else {
				viewholder.distance.setText("距离:" + (int) this.distanceByLngLat(info.getLongitude(), info.getLatitude(), lnt, lat) + "米");
			}

		} else {
			viewholder.distance.setText("...km");
		}
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, viewholder.imageUrl, info.getImgUrl());

		return v;
	}

	/**
	 * Haversine distance in metres: latitudes and the longitude gap are converted to radians, the
	 * central angle is 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))), and it is scaled
	 * by the 6378137 m equatorial radius.
	 */
	public double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.PI * lat1 / 180;
		double radLat2 = Math.PI * lat2 / 180;
		double a = radLat1 - radLat2;
		double b = Math.PI * lng1 / 180 - Math.PI * lng2 / 180;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137;
		// Math.round returns a long, so dividing by the int 10000 is integer division and the
		// result is truncated to whole metres.
		s = Math.round(s * 10000) / 10000;
		return s;
	}
}
