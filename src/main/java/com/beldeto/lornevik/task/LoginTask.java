package com.beldeto.lornevik.task;

import android.content.Context;
import android.content.Intent;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.model.UserInfo;

/**
 * Logs in again with the "mobile" and "wtf" values kept in shared preferences, using an empty
 * string for a value that is missing. A non-null user is stored on the application, and
 * INTENT_FACE_METHOD is broadcast so other screens can react.
 */
public class LoginTask extends CommonAsyncTask<UserInfo> {

	public LoginTask(Context context) {
		super(context);
	}

	@Override
	public void onAfterDoInBackgroup(UserInfo result) {
		if(result != null){
			// If setUser throws, the exception is only printed and the broadcast is skipped, so
			// listeners are told only after the user has been stored.
			try {
				ZHApplication.getInstance().setUser(result);
				context.sendBroadcast(new Intent(ActionCode.INTENT_FACE_METHOD));
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		return ZHApplication.getInstance().getApi().login(SharedPreferenceUtil.getString("mobile", ""),SharedPreferenceUtil.getString("wtf", ""));
	}
}
