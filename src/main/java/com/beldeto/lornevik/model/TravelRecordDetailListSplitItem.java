package com.beldeto.lornevik.model;

/**
 * 游记详情列表的一项（同一天的第一项显示日期，其余不显示）
 */
public class TravelRecordDetailListSplitItem {

	public String tourDay;	// 第几天，不显示时为"notShowTime"
	public String timeRange;	// 时间段
	public String time;	// 时间
	public String detailName;	// 地点名称
	public String content;	// html内容

}
