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
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the given photos in one API call, sending their ids as a comma-joined string. A reply of
 * "0" shows a success toast and broadcasts INTENT_DELETE_MYPHO_SUCCESS so photo lists can reload.
 * A null reply or any other value shows a failure toast.
 */
public class DeleteMyPhotoTask extends CommonAsyncTask<String> {

	private Context context;
	private List<ImageWatcherInfo> id = new ArrayList<ImageWatcherInfo>();
	/**
	 * Built up inside onDoInBackgroup; it starts empty for each new task instance.
	 */
	private String value = "";
	public DeleteMyPhotoTask(Context context,List<ImageWatcherInfo> mResultList) {
		super(context);
		this.context = context;
		this.id = mResultList;
	}

	@Override
	public void onAfterDoInBackgroup(String result) {
		if(result!=null&&result.equals("0")){
			ActivityUtil.showToastView(context, "删除成功");
			Intent intent = new Intent(ActionCode.INTENT_DELETE_MYPHO_SUCCESS);
			context.sendBroadcast(intent);
		}else{
			ActivityUtil.showToastView(context, "删除失败");
		}
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		// Appends each id followed by a comma: ids 3 and 7 give "3,7,", which the next step trims
		// to "3,7".
		for(int i = 0;i<id.size();i++){
			value += id.get(i).getId()+",";
		}
		// drop the trailing comma
		value = value.subSequence(0, value.length()-1).toString();
		return ZHApplication.getInstance().getApi().deleteMyPhoto(value);
	}

}
