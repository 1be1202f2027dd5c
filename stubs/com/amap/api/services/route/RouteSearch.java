// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch), written from the app's callers.
// With no routing server, a route is the straight line from start to end: its length is the distance between
// them and its time that length at a typical speed (walk 4.5 km/h, bus 15 km/h, car 30 km/h); as in the SDK,
// there is no walking route over 100 km. The listener
// is called later on the main thread, as the SDK does.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/**
 * 路径规划。
 */
public class RouteSearch {

	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int WalkDefault = 0;

	private static final double WALK_SPEED = 4.5 / 3.6;
	private static final double BUS_SPEED = 15 / 3.6;
	private static final double DRIVE_SPEED = 30 / 3.6;
	private static final float MAX_WALK = 100000;

	public interface OnRouteSearchListener {
		/** rCode 为 0 表示成功 */
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	/** 起点与终点 */
	public static class FromAndTo {

		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class WalkRouteQuery {

		private final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class BusRouteQuery {

		private final FromAndTo fromAndTo;

		/** city：城市；nightFlag：是否计算夜班车（0 不计算） */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {

		private final FromAndTo fromAndTo;

		/** passedByPoints：途经点；avoidpolygons：避让区域；avoidRoad：避让道路 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		FromAndTo ft = query.fromAndTo;
		float distance = distance(ft);
		// 步行规划最远 100 公里，更远时没有方案
		final WalkRouteResult result = new WalkRouteResult(ft.from, ft.to, distance > MAX_WALK ? Collections.<WalkPath> emptyList()
				: Collections.singletonList(new WalkPath(distance, seconds(distance, WALK_SPEED))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(result, 0);
				}
			}
		});
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		FromAndTo ft = query.fromAndTo;
		float distance = distance(ft);
		final BusRouteResult result = new BusRouteResult(ft.from, ft.to, Collections.singletonList(new BusPath(distance,
				seconds(distance, BUS_SPEED))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBusRouteSearched(result, 0);
				}
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		FromAndTo ft = query.fromAndTo;
		float distance = distance(ft);
		final DriveRouteResult result = new DriveRouteResult(ft.from, ft.to, Collections.singletonList(new DrivePath(distance,
				seconds(distance, DRIVE_SPEED))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}

	private static float distance(FromAndTo ft) {
		return (float) Math.round(ft.from.distanceTo(ft.to));
	}

	private static long seconds(float distance, double speed) {
		return Math.round(distance / speed);
	}
}
