package com.beldeto.core.lbs;

import com.baidu.location.BDLocation;

/**
 * 位置变化监听器.
 *
 */
public interface OnLocationChangeListener{
			/**
			 * 当改变时触发.
			 *
			 * @param location the location
			 */
			public void onGetLocation(BDLocation location);
			
			/**
			 * 当改变Poi以后触发.
			 *
			 * @param location the location
			 */
			public void onGetPoi(BDLocation location);
}
