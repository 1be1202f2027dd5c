package com.beldeto.core.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 有序的值序列，可由JSON文本解析得到；toString()输出JSON文本
 */
public class JSONArray {

	private final List<Object> list = new ArrayList<Object>();

	public JSONArray() {
	}

	public JSONArray(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	public JSONArray(JSONTokener x) throws JSONException {
		if (x.nextClean() != '[') {
			throw x.syntaxError("A JSONArray text must start with '['");
		}
		char c = x.nextClean();
		if (c == 0) {
			throw x.syntaxError("A JSONArray text must end with ']'");
		}
		if (c == ']') {
			return;
		}
		x.back();
		while (true) {
			c = x.nextClean();
			if (c == ',') {
				x.back();
				list.add(JSONObject.NULL);
			} else {
				x.back();
				list.add(x.nextValue());
			}
			c = x.nextClean();
			if (c == ',' || c == ';') {
				c = x.nextClean();
				if (c == 0) {
					throw x.syntaxError("A JSONArray text must end with ']'");
				}
				if (c == ']') {
					return;
				}
				x.back();
			} else if (c == ']') {
				return;
			} else {
				throw x.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	public int length() {
		return list.size();
	}

	public Object opt(int index) {
		return index < 0 || index >= list.size() ? null : list.get(index);
	}

	public Object get(int index) throws JSONException {
		Object o = opt(index);
		if (o == null) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return o;
	}

	public JSONArray put(Object value) {
		list.add(value == null ? JSONObject.NULL : value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(JSONObject.valueToString(list.get(i)));
		}
		return sb.append(']').toString();
	}
}
