/*
 * Builds formatted date strings for today and the days before it. Call setTimeLength, then dowork.
 * Each dowork appends to the same list, so repeated calls add duplicates.
 */
package com.beldeto.lornevik.comm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateCom {
    private List<String> timeList = new ArrayList<String>();
    /**
     * Static, so every instance shares one formatter.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");// 设置日期格式
    private int timeLength;

    public void setTimeLength(int timeLength) {
	this.timeLength = timeLength;
    }

    public List<String> getTimeList() {
	return timeList;
    }

    private void getlist() {
	String time;
	for (int i = 0; i < timeLength; i++) {
	    // Steps back i days from now; 24L keeps the product in long arithmetic, e.g. i=2 subtracts
	    // 172,800,000 ms.
	    time = dateFormat.format(new Date().getTime() - i * 24L * 60 * 60
		    * 1000);
	    timeList.add(time);
	}
    }

    public void dowork() {
	getlist();
    }

}
