package com.beldeto.lornevik.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 讯飞语音听写结果的解析
 */
public class JsonParser {

	/**
	 * 听写结果：{"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":"词"}]}]}，
	 * 按顺序取出每个词（候选词取第一个）拼成文字；解析不了时返回已拼好的部分
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
