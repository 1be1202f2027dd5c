package com.beldeto.core.thirdpart.auth.qqwb;

import com.beldeto.core.json.JSONException;
import com.beldeto.core.json.JSONObject;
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
 * 发腾讯微博：有图片时用t/add_pic，否则用t/add；返回ret不为0时作为失败
 */
public class QQWeiboApiRequest implements WeiboApiRequest {

	@Override
	public String post(WeiboHttpAPi httpApi, Thirdpart weibo, AppKeyInfo appKeyInfo, String content, String pic,
			WeiboAsyncRequest.RequestListener listener) throws WeiboException {
		AccessToken token = weibo.getAccessToken(appKeyInfo.getType());
		if (token == null || !token.isSessionValid()) {
			throw new WeiboException("腾讯微博未授权或授权已过期");
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oauth_consumer_key", appKeyInfo.getApp_key()));
		params.add(new BasicNameValuePair("access_token", token.getToken()));
		params.add(new BasicNameValuePair("openid", token.getOpenId()));
		params.add(new BasicNameValuePair("oauth_version", "2.a"));
		params.add(new BasicNameValuePair("scope", "all"));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("content", content));
		String resp;
		try {
			if (pic == null || pic.length() == 0) {
				resp = httpApi.post(weibo.getUpdateUrl(Thirdpart.TYPE_QQ_WEIBO), params);
			} else {
				Charset utf8 = Charset.forName("UTF-8");
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
				for (NameValuePair p : params) {
					entity.addPart(p.getName(), new StringBody(p.getValue() == null ? "" : p.getValue(), utf8));
				}
				entity.addPart("pic", new FileBody(new File(pic)));
				resp = httpApi.post(weibo.getUploadUrl(Thirdpart.TYPE_QQ_WEIBO), entity);
			}
		} catch (IOException e) {
			throw new WeiboException("发送腾讯微博失败", e);
		}
		try {
			JSONObject json = new JSONObject(resp);
			Object ret = json.opt("ret");
			if (ret != null && !"0".equals(ret.toString())) {
				throw new WeiboException("发送腾讯微博失败:" + json.opt("msg"));
			}
		} catch (JSONException e) {
			throw new WeiboException("腾讯微博返回内容无法解析", e);
		}
		return resp;
	}
}
