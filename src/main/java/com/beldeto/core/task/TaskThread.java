/*
 * Runs a TaskItem's listener on a background thread, then hands the result to a shared Handler for
 * delivery. run() fetches a list or an object depending on the listener type and packs the item
 * and result into a message. handleMessage then calls the matching update.
 */
package com.beldeto.core.task;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 请求多一层封装
 */
public class TaskThread extends Thread {
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Index 0 holds the item and index 1 the result, which is null for plain listeners.
			Object[] data = (Object[]) msg.obj;
			TaskItem item = (TaskItem) data[0];
			Object result = data[1];
			if (item.getListener() instanceof TaskListListener)
				((TaskListListener) item.getListener()).update((List) result);
			else if (item.getListener() instanceof TaskObjectListener)
				((TaskObjectListener) item.getListener()).update(result);
			else
				item.getListener().update();
		}
	};

	public TaskItem item = null;

	/**
	 * Thread.start may run only once, so each instance serves one item.
	 */
	public void execute(TaskItem item) {// 在后台线程执行请求
		this.item = item;
		start();
	}

	public void run() {
		if (item != null && item.getListener() != null) {
			Object result;
			if (item.getListener() instanceof TaskListListener)
				result = ((TaskListListener) item.getListener()).getList();
			else if (item.getListener() instanceof TaskObjectListener)
				result = ((TaskObjectListener) item.getListener()).getObject();
			else
				result = null;
			Message msg = handler.obtainMessage();
			msg.obj = new Object[] { item, result };
			handler.sendMessage(msg);
		}
	}

}
