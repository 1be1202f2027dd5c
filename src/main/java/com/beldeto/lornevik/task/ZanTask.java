/*
 * Sends a like for a scenic spot through the app API in the background. When the server answers
 * "0", it increments the count shown in the supplied TextView and shows a toast.
 */
package com.beldeto.lornevik.task;

import android.content.Context;
import android.widget.TextView;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;

import java.util.regex.Pattern;

public class ZanTask extends CommonAsyncTask<String> {
	int no ;
	String shopname,shopid,type;
	TextView textView ;
	public ZanTask(Context ctx, int progressId,String  shopname,String shopid,String type,TextView textView) {
		super(ctx, progressId);
		this.shopname = shopname;//景区名
		this.shopid = shopid;//景区id
		this.type = type;//点赞类型 id
		this.textView = textView;//点赞内容显示
	}

	@Override
	public void onAfterDoInBackgroup(String result){
		if (result!=null){
			// Any other answer, including null, leaves the label unchanged and shows no toast.
			if (result.equals("0")){
				// Strips every non-digit, so a label like "赞(12)" gives "12", becomes 13 and is
				// shown as "赞(13)". A label with no digits makes parseInt throw
				// NumberFormatException.
				String regEx ="[^0-9]";
				Pattern p = Pattern.compile(regEx);
				String value = p.matcher(textView.getText().toString()).replaceAll("").trim();//获取数目
				no = Integer.parseInt(value);
				no++;
				textView.setText("赞("+ no +")");
				ActivityUtil.showToastView(context, "点赞成功");
			}
		}
	}
	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException { 
		return ZHApplication.getInstance().getApi().commentTask(shopname,shopid,"1",type);
		
	}
}
