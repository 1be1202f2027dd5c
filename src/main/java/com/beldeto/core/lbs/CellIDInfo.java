package com.beldeto.core.lbs;

public class CellIDInfo {
	/** 基站无线类型. */
	public String radioType;
	public String mobileCountryCode;// 移动国家代码（中国的为460）
	/**
	 * Kept as a string so leading zeros such as 00 survive.
	 */
	public String mobileNetworkCode;// 移动网络号码（中国移动为00，中国联通为01）
	public int locationAreaCode;// 位置区域码
	public int cellId;// 小区识别码cell id
}
