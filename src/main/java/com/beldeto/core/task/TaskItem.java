package com.beldeto.core.task;

/**
 * 交给TaskPool或TaskThread执行的任务：后台取数据、主线程更新界面都由listener完成
 */
public class TaskItem {

	private TaskListener listener;

	public TaskItem(TaskListener listener) {
		this.listener = listener;
	}

	public TaskListener getListener() {
		return listener;
	}
}
