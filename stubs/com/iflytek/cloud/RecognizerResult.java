// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult): a recognition result in the JSON
// form of iFlytek dictation ({"sn":1,"ls":true,...,"ws":[{"bg":0,"cw":[{"sc":0,"w":"..."}]}]}), which the
// app's util.JsonParser.parseIatResult reads. The text is what the user typed in place of speech.
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听写结果。
 */
public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	/** 把一段文字做成听写结果（最后一段） */
	public static RecognizerResult fromText(String text) {
		try {
			JSONObject word = new JSONObject();
			word.put("sc", 0);
			word.put("w", text);
			JSONObject ws = new JSONObject();
			ws.put("bg", 0);
			ws.put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("bg", 0);
			result.put("ed", 0);
			result.put("ws", new JSONArray().put(ws));
			return new RecognizerResult(result.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getResultString() {
		return resultString;
	}
}
