package com.beldeto.core.util;

import com.beldeto.core.global.AppConfig;

/**
 * 列表加载状态：refresh为true时重新加载第一页，否则加载下一页；page为当前页（从1开始），avgpage为每页条数
 */
public class RefreshInfo {

	public boolean refresh = true;
	public int page = 1;
	private int avgpage = AppConfig.avgpage;

	public boolean isRefresh() {
		return refresh;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAvgpage() {
		return avgpage;
	}

	public void setAvgpage(int avgpage) {
		this.avgpage = avgpage;
	}
}
