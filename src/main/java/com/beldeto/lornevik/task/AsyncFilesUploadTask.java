/*
 * Uploads a list of local image files, together with form parameters, as one multipart post to an
 * endpoint built from a fixed base address and the given path. The server reply is parsed as a
 * BaseResult: "1" shows an error toast, using the server's message when one is present. "0" closes
 * whichever upload screen is the context, shows a success toast and then runs a LoginTask on a new
 * thread. The wording of the progress text and of every toast depends on
 * PhotoUpLoadActivity.fromSightComment, which switches between comment submission and photo
 * upload.
 */
package com.beldeto.lornevik.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.ui.tickets.UpPhotoAcitvity;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncFilesUploadTask extends CommonAsyncTask<String> {
	private Map<String, String> parameter;
	private List<String> mPhotoList;
	/**
	 * This is a static field, so it is computed once, when the class is first loaded; later
	 * changes to fromSightComment do not change the progress text.
	 */
	static int loading=PhotoUpLoadActivity.fromSightComment?
			R.string.commiting:R.string.uploading;
	protected boolean isUploadSuccess = false;
	private int ok = 1;
	private Context context;
	private String path;
	public AsyncFilesUploadTask(Context context, String action, Map<String, String> param, List<String> photoList) {
		super(context, loading);
		this.mPhotoList=photoList;
		this.parameter=param;
		this.context=context;
		this.path=action;
	}

	@Override
	public void onAfterDoInBackgroup(String result) {
		// An empty reply counts as a failure.
		if(TextUtils.isEmpty(result)){
			if(PhotoUpLoadActivity.fromSightComment){
				ActivityUtil.showToast(context,"评论提交失败，请重试", R.layout.toast);
			}else{
				ActivityUtil.showToast(context, "上传图片失败,请重试", R.layout.toast);
			}
		}else{
			BaseResult res = JSON.parseObject(result, BaseResult.class);
			// A reply of "1" means the server rejected the upload, and its message text is shown
			// when it is not empty.
			if(res.getA().equals("1")){
				isUploadSuccess = false;
				if(TextUtils.isEmpty(res.getD())){
					if(PhotoUpLoadActivity.fromSightComment){
						ActivityUtil.showToast(context,"评论提交失败，请重试", R.layout.toast);
					}else{
						ActivityUtil.showToast(context, "上传图片失败,请重试", R.layout.toast);
					}
				}else{
					ActivityUtil.showToast(context, res.getD(), R.layout.toast);
					
				}
			}else if(res.getA().equals("0")){
				// When the upload screen is the context, it is closed with result code 1, and the
				// picture type is passed back to the caller.
				if(context instanceof UpPhotoAcitvity){
					Intent intent = new Intent();
					intent.putExtra("type", UpPhotoAcitvity.pictype);
					((UpPhotoAcitvity)context).setResult(ok, intent);
					((UpPhotoAcitvity)context).finish();
				}
				// For the photo upload screen, two broadcasts tell the photo lists to reload
				// before that screen closes.
				if(context instanceof PhotoUpLoadActivity){
					isUploadSuccess = true;
					context.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_HANDSPHOTO));
					context.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO));
					((PhotoUpLoadActivity)context).finish();
				}
				
				if(PhotoUpLoadActivity.fromSightComment){
					ActivityUtil.showToast(context,"评论成功", R.layout.toast);
				}else{
					ActivityUtil.showToast(context, "上传成功", R.layout.toast);
				}
				
				// After success, LoginTask is started to load the user's data again.
				Thread thread = new Thread(runnable);
				thread.start();
			}
		}
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		String action = "https://app.upload-host.example/zhhh_app/"+path;
		List<Map<String, File>> files = new ArrayList<Map<String,File>>();
		// A null or empty photo list still makes the post, with no files attached.
		if (mPhotoList != null && mPhotoList.size() > 0) {
			for (int i = 0; i < mPhotoList.size(); i++) {
				// Each file goes in its own map, so the shared ".jpg" key never collides between
				// photos.
				Map<String, File> file = new HashMap<String, File>();
				String file_key = ".jpg";
				File file_list = new File(mPhotoList.get(i));
				file.put(file_key, file_list);
				files.add(file);
			}
		}
		String result = BaseHttpAPI.postUploadFile(action, parameter, files);
		return result;
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			new LoginTask(context).execute();
		}
	}; 
}
