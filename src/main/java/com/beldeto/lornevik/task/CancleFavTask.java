package com.beldeto.lornevik.task;

import android.content.Context;
import android.content.Intent;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;

/**
 * Removes the favorite for shopid through the API. On a reply of "0" it shows a toast and
 * broadcasts INTENT_DELETE_MYFAV, carrying the list position, so the screen that receives it can
 * drop that row. Other replies show nothing.
 */
public class CancleFavTask extends CommonAsyncTask<String> {
	private String shopid;
	private int mPosition;
	/**
	 * shop_name is accepted but not stored, and res_id is the progress text handed to the base
	 * task.
	 */
	public CancleFavTask(Context context, int res_id, String shop_name, String shopid, int position) {
		super(context, res_id);
		this.shopid = shopid;
		this.mPosition = position;
	}

	@Override
	public void onAfterDoInBackgroup(String result) {
		if(result.equals("0")){
			ActivityUtil.showToastView(context, "已经取消收藏！");
			Intent intent = new Intent(ActionCode.INTENT_DELETE_MYFAV);
			intent.putExtra("position", mPosition);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		return ZHApplication.getInstance().getApi().CancleFavTask(shopid);
	}

}
