/*
 * Converts a longitude/latitude point to pixel coordinates on an image map whose two corners have
 * known longitude/latitude, assuming a linear mapping. getImgMapX and getImgMapY get a scale in
 * arc-seconds per pixel from getScale. They then divide the point's arc-second offset from the
 * western edge (minimum longitude) or the northern edge (maximum latitude) by that scale.
 * getDouble and getInt parse leniently and fall back to 0.
 */
package com.beldeto.lornevik.util;

public class MapUtil {


	//根据地图坐标和图片地图中经纬度信息，计算图片X坐标
	public static double getImgMapX(Double strLon, Double strLat,
									String strImgMapW, String strImgMapH,
									Double strLeftTopLon, Double strLeftTopLat,
									Double strRightBottomLon, Double strRightBottomLat){
		double dbImgMapX = 0;
		double dbScale = 0;
		double dbMinLon = 0;
		dbScale = getScale(strImgMapW, strImgMapH,
						   strLeftTopLon, strLeftTopLat,
						   strRightBottomLon, strRightBottomLat,
						   "X");
		dbMinLon = getMinLon(strLeftTopLon,strRightBottomLon);
		// Example: the corners are at longitude 118.0 and 118.1 and the width is "1000", so the
		// scale is 0.36. A longitude of 118.05 then gives 0.05*3600/0.36 = 500 px. A null strLon
		// throws NullPointerException on unboxing.
		dbImgMapX =((strLon-dbMinLon)*3600)/dbScale;
		return dbImgMapX;
	}

	//根据地图坐标和图片地图中经纬度信息，计算图片y坐标
	public static double getImgMapY(Double strLon, Double strLat,
									String strImgMapW, String strImgMapH,
									Double strLeftTopLon, Double strLeftTopLat,
									Double strRightBottomLon, Double strRightBottomLat) {
		double dbImgMapY = 0;
		double dbScale = 0;
		double dbMaxLat = 0;
		dbScale = getScale(strImgMapW, strImgMapH,
				   		   strLeftTopLon, strLeftTopLat,
				           strRightBottomLon, strRightBottomLat,
				           "Y");
		dbMaxLat = getMaxLat(strLeftTopLat, strRightBottomLat);
		// Example: the corners are at latitude 32.1 and 32.0 and the height is "500", so the scale
		// is 0.72. A latitude of 32.05 gives 0.05*3600/0.72 = 250 px, counted downward from the
		// top.
		dbImgMapY =((dbMaxLat-strLat)*3600)/dbScale;
		return dbImgMapY;
	}

	// 从左上角、右下角两个经纬度坐标中，找出最大的纬度
	public static double getMaxLat(Double leftTopLat, Double rightBottomLat) {
		double dbMaxLat = 0;
		// Both arguments are unboxed, so a null corner throws NullPointerException here, unlike
		// getScale and getMinLon.
		if (leftTopLat > rightBottomLat) {
			dbMaxLat = leftTopLat;
		} else {
			dbMaxLat = rightBottomLat;
		}
		return dbMaxLat;
	}

	public static double getDouble(Object str) {
		double dbStr = 0;
		try {
			// Any failure returns 0, including a null argument (the toString call throws) and text
			// such as "abc".
			dbStr = Double.parseDouble(str.toString());
		} catch (Exception e) {

		}
		return dbStr;
	}
	public static int getInt(Object str) {
		int dbStr = 0;
		try {
			// Decimal text such as "3.5" is rejected by parseInt and yields 0.
			dbStr = Integer.parseInt(str.toString());
		} catch (Exception e) {

		}
		return dbStr;
	}

	/**
	 * 计算比例尺
	 *
	 * @param strImgMapW
	 * @param strImgMapH
	 * @param leftTopLon
	 * @param leftTopLat
	 * @param rightBottomLon
	 * @param rightBottomLat
	 * @param scaleXY
	 * @return

	 */
	public static double getScale(String strImgMapW, String strImgMapH,
								  Double leftTopLon, Double leftTopLat,
								  Double rightBottomLon, Double rightBottomLat,
								  String scaleXY) {
		// 地图实际像素
		double dbImgMapW = getDouble(strImgMapW);// 图片地图的宽
		// Unparseable width or height text becomes 0, which makes the scale infinite or NaN.
		double dbImgMapH = getDouble(strImgMapH);// 图片地图的高
		double dbLeftTopLon = getDouble(leftTopLon);// 左上角经度
		double dbLeftTopLat = getDouble(leftTopLat);// 左上角纬度
		double dbRightbottomLon = getDouble(rightBottomLon);// 右下角经度
		double dbRightbottomLat = getDouble(rightBottomLat);// 右下角纬度

		// 比例尺
		double dbScale = 0;
		double dbMaxLon = 0;
		double dbMinLon = 0;
		double dbMaxLat = 0;
		double dbMinLat = 0;
		// Sorting each pair into max and min lets the corners be given in either order.
		if (dbRightbottomLon > dbLeftTopLon) {
			dbMaxLon = dbRightbottomLon;
			dbMinLon = dbLeftTopLon;
		} else {
			dbMaxLon = dbLeftTopLon;
			dbMinLon = dbRightbottomLon;
		}

		if (dbLeftTopLat > dbRightbottomLat) {
			dbMaxLat = dbLeftTopLat;
			dbMinLat = dbRightbottomLat;
		} else {
			dbMaxLat = dbRightbottomLat;
			dbMinLat = dbLeftTopLat;
		}

		// Only "X" selects longitude over width; any other value uses latitude over height, and a
		// null scaleXY throws.
		if (scaleXY.equals("X")) {
			dbScale = ((dbMaxLon - dbMinLon) * 3600) / dbImgMapW;
		} else {
			dbScale = ((dbMaxLat - dbMinLat) * 3600) / dbImgMapH;
		}
		return dbScale;
	}
	// 从左上角、右下角两个经纬度坐标中，找出最小的经度
	public static double getMinLon(Double leftTopLon, Double rightBottomLon) {
		// getDouble turns a null corner into 0 rather than throwing.
		double dbLeftTopLon = getDouble(leftTopLon);// 左上角经度
		double dbRightbottomLon = getDouble(rightBottomLon);// 右下角经度
		double dbMinLon = 0;
		if (dbRightbottomLon > dbLeftTopLon) {
			dbMinLon = dbLeftTopLon;
		} else {
			dbMinLon = dbRightbottomLon;
		}
		return dbMinLon;
	}
}
