/*
 * Turns any value StringUtil.isEmpty reports as empty into "", returning other values unchanged.
 */
package com.beldeto.lornevik.comm;

import com.beldeto.core.util.StringUtil;

/**
 * 数据检查类
 */

public class CheckValue {
    public String checkvalue(String value)
    {
    	if (StringUtil.isEmpty(value))
    	{
    		return "";
    	}
    	else
    	{
    		return value;
    	}
    }
}
