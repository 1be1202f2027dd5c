package com.beldeto.core.thirdpart.auth.sina;

import com.beldeto.core.thirdpart.auth.AppKeyInfo;
import com.beldeto.core.thirdpart.auth.Thirdpart;
import com.beldeto.core.thirdpart.auth.WeiboApiRequest;
import com.beldeto.core.thirdpart.auth.WeiboAsyncRequest;
import com.beldeto.core.thirdpart.auth.WeiboException;
import com.beldeto.core.thirdpart.auth.WeiboHttpAPi;
import com.beldeto.core.thirdpart.auth.dto.AccessToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发新浪微博：有图片时用statuses/upload，否则用statuses/update
 */
public class SinaWeiboApiRequest implements WeiboApiRequest {

	@Override
	public String post(WeiboHttpAPi httpApi, Thirdpart weibo, AppKeyInfo appKeyInfo, String content, String pic,
			WeiboAsyncRequest.RequestListener listener) throws WeiboException {
		AccessToken token = weibo.getAccessToken(appKeyInfo.getType());
		if (token == null || !token.isSessionValid()) {
			throw new WeiboException("新浪微博未授权或授权已过期");
		}
		try {
			if (pic == null || pic.length() == 0) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("access_token", token.getToken()));
				params.add(new BasicNameValuePair("status", content));
				return httpApi.post(weibo.getUpdateUrl(Thirdpart.TYPE_SINA_WEIBO), params);
			}
			Charset utf8 = Charset.forName("UTF-8");
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
			entity.addPart("access_token", new StringBody(token.getToken(), utf8));
			entity.addPart("status", new StringBody(content, utf8));
			entity.addPart("pic", new FileBody(new File(pic)));
			return httpApi.post(weibo.getUploadUrl(Thirdpart.TYPE_SINA_WEIBO), entity);
		} catch (IOException e) {
			throw new WeiboException("发送新浪微博失败", e);
		}
	}
}
