package com.beldeto.core.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步请求的参数：文本参数和文件。有文件时以multipart提交
 */
public class RequestParams {

	private static final String CHARSET = "UTF-8";

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

	List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	HttpEntity getEntity() throws UnsupportedEncodingException {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), CHARSET);
		}
		Charset charset = Charset.forName(CHARSET);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, charset);
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue(), charset));
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			entity.addPart(e.getKey(), new FileBody(e.getValue()));
		}
		return entity;
	}
}
