/*
 * Holds mutable static state shared app-wide: a default image cap and an activity list.
 */
package com.beldeto.lornevik.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay
{
	/** 默认提交图片最大数量 */
	public static int num=6;
	/** 存放所有的一个activity */
    public static List<Activity> activityList = new ArrayList<Activity>();
}
