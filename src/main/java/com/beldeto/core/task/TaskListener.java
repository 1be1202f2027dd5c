/*
 * Base listener; for plain instances TaskPool calls only the no-argument update.
 */
package com.beldeto.core.task;

/**
 * 
 * 异步加载业务接口
 * 
 * 
 */
public class TaskListener {

	/**
	 * 从后台获取返回值
	 */
	public void get() {

	};

	/**
	 * 刷新UI方法
	 */
	public void update() {

	}

	public void onProgressUpdate(Integer... values) {

	}

}
