/*
 * Drives the endless winner ticker: the constructor attaches a WinnerListAdapter to the list, and
 * each Timer tick posts a message to a Handler that scrolls the list by one pixel.
 */
package com.beldeto.lornevik.Luckdraw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.beldeto.lornevik.model.WinnerInfo;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
	private ListView listView;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that constructs this
	 * task, so the scrolling runs there and not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.smoothScrollBy(1, 0);
		}
	};

	public TimeTaskScroll(Context context, ListView listView,
			List<WinnerInfo> list) {
		this.listView = listView;
		WinnerListAdapter adapter = new WinnerListAdapter(context,
				list);
		listView.setAdapter(adapter);
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

}
