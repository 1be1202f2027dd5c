/*
 * Runs listener work on a shared fixed thread pool and delivers each result back through a
 * Handler. execute calls the listener's getList or getObject on a pool thread, stores the value in
 * the static result map keyed by item.toString(), and posts the item. handleMessage reads that
 * entry, calls the matching update, then removes it. The single instance is built in the static
 * block, and shutdown and shutdownNow block until the pool has terminated.
 */
package com.beldeto.core.task;

import android.os.Handler;
import android.os.Message;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 线程池任务管理
 */
public class TaskPool {

	private static String TAG = "TaskPool";

	private static TaskPool taskPool = null;

	/**
	 * Overwritten with the core count in the static block before the pool is built.
	 */
	private static int nThreads = 4;// 设置线程池数量

	private static ExecutorService executorService = null;

	/**
	 * Shared by pool threads and the handler; every access is synchronized on the map, and items
	 * with equal toString() values share one entry.
	 */
	private static HashMap<String, Object> result;

	/**
	 * Created during static initialization, so it is bound to the looper of the thread that first
	 * loads TaskPool.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TaskItem item = (TaskItem) msg.obj;
			Object value;
			synchronized (result) {
				value = result.get(item.toString());
			}
			// The type checks mirror execute, so each update receives the value its matching get
			// method produced.
			if (item.getListener() instanceof TaskListListener) {
				((TaskListListener) item.getListener()).update((List<?>) value);
			} else if (item.getListener() instanceof TaskObjectListener) {
				((TaskObjectListener) item.getListener()).update(value);
			} else {
				item.getListener().update();
			}
			synchronized (result) {
				result.remove(item.toString());
			}
		}
	};

	static {
		nThreads = AppUtil.getNumCores();
		// The pool gets ten threads per core, e.g. 4 cores give 40 threads.
		taskPool = new TaskPool(nThreads * 10);
	}

	/**
	 * 构造方法
	 * 
	 * @param nThreads
	 *            线程池数量
	 */
	protected TaskPool(int nThreads) {
		result = new HashMap<String, Object>();
		executorService = Executors.newFixedThreadPool(nThreads);
	}

	/**
	 * 获取线程池客户端
	 * 
	 * @return
	 */
	public static TaskPool getInstance() {
		return taskPool;
	}

	/**
	 * 执行Task线程
	 * 
	 * @param item
	 */
	public void execute(final TaskItem item) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// Items without a listener are skipped: nothing is stored or posted.
					if (item.getListener() != null) {
						Object value;
						if (item.getListener() instanceof TaskListListener) {
							value = ((TaskListListener) item.getListener()).getList();
						} else if (item.getListener() instanceof TaskObjectListener) {
							value = ((TaskObjectListener) item.getListener()).getObject();
						} else {
							// Plain TaskListeners store null and later get only the no-argument
							// update.
							value = null;
						}
						synchronized (result) {
							result.put(item.toString(), value);
						}
						Message msg = handler.obtainMessage();
						msg.obj = item;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// If getList or getObject throws, no message is sent, so update is never
					// called for that item.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取线程池
	 * 
	 * @return
	 */
	public static ExecutorService getExecutorService() {
		return executorService;
	}

	/**
	 * Both variants block the caller in listenShutdown until termination; afterwards the shared
	 * executor rejects new tasks.
	 */
	public void shutdownNow() {
		if (!executorService.isTerminated()) {
			executorService.shutdownNow();
			listenShutdown();
		}
	}

	public void shutdown() {
		if (!executorService.isTerminated()) {
			executorService.shutdown();
			listenShutdown();
		}
	}

	/**
	 * 线程池关闭监听
	 */
	public void listenShutdown() {
		try {
			// Polls every millisecond with no overall timeout, logging on each pass.
			while (!executorService.awaitTermination(1, TimeUnit.MILLISECONDS)) {
				LogUtil.DEBUG(TAG, "线程池未关闭");
			}
			LogUtil.DEBUG(TAG, "线程池已关闭");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
