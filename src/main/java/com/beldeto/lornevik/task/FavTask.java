package com.beldeto.lornevik.task;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;

/**
 * Adds a favorite through putcollection, using the name, id and type given in the constructor. A
 * reply of "0" shows a success toast, any other non-null reply shows a failure toast, and a null
 * reply shows nothing.
 */
public class FavTask extends CommonAsyncTask<String> {
	/**
	 * Kept so the success branch can check what kind of screen started the task.
	 */
	Context mContext;
    String shop_id;
    String shop_name;
    String type;

	public FavTask(Context context, int res_id, String shop_name, String shop_id, String type) {
		super(context, res_id);
        this.shop_name=shop_name;
        this.shop_id=shop_id;
        this.type=type;
        this.mContext = context;
	}

	@Override
	public void onAfterDoInBackgroup(String result) {
		if(result != null){
			if(result.equals("0")){
				ActivityUtil.showToastView(context, "收藏成功");
				if(mContext instanceof TicketsDetailActivity){
				}
			}else{
				ActivityUtil.showToastView(context, "收藏失败");
			}
		}
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		// Arguments go in the order name, id, type.
		return ZHApplication.getInstance().getApi().putcollection(shop_name,shop_id,type);
	}

}
