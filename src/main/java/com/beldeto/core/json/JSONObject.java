package com.beldeto.core.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 无序的名称/值集合。可由JSON文本解析得到，也可由一个对象的属性生成；toString()输出JSON文本。
 * 值可以是 Boolean、Number、String、JSONObject、JSONArray 或 JSONObject.NULL。
 */
public class JSONObject {

	/**
	 * JSON中的null
	 */
	private static final class Null {
		@Override
		public boolean equals(Object o) {
			return o == null || o == this;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public String toString() {
			return "null";
		}
	}

	public static final Object NULL = new Null();

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject() {
	}

	/**
	 * 解析JSON文本
	 */
	public JSONObject(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	public JSONObject(JSONTokener x) throws JSONException {
		if (x.nextClean() != '{') {
			throw x.syntaxError("A JSONObject text must begin with '{'");
		}
		while (true) {
			char c = x.nextClean();
			String key;
			switch (c) {
			case 0:
				throw x.syntaxError("A JSONObject text must end with '}'");
			case '}':
				return;
			default:
				x.back();
				Object k = x.nextValue();
				if (k instanceof JSONObject || k instanceof JSONArray) {
					throw x.syntaxError("Bad key");
				}
				key = k.toString();
			}
			c = x.nextClean();
			if (c != ':' && c != '=') {
				throw x.syntaxError("Expected a ':' after a key");
			}
			map.put(key, x.nextValue());
			c = x.nextClean();
			if (c == ';' || c == ',') {
				if (x.nextClean() == '}') {
					return;
				}
				x.back();
			} else if (c == '}') {
				return;
			} else {
				throw x.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	/**
	 * 由对象的属性生成（包括父类的属性，不含static、transient属性，值为null的属性不输出）
	 */
	public JSONObject(Object bean) {
		Class<?> c = bean.getClass();
		while (c != null && c != Object.class) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				if (map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object value = f.get(bean);
					if (value != null) {
						map.put(f.getName(), wrap(value));
					}
				} catch (IllegalAccessException e) {
					// 无法读取的属性不输出
				}
			}
			c = c.getSuperclass();
		}
	}

	/**
	 * 把Java对象转为可放入JSONObject/JSONArray的值
	 */
	private static Object wrap(Object o) {
		if (o == null) {
			return NULL;
		}
		if (o instanceof JSONObject || o instanceof JSONArray || o == NULL || o instanceof JSONString
				|| o instanceof String || o instanceof Number || o instanceof Boolean) {
			return o;
		}
		if (o instanceof Character) {
			return o.toString();
		}
		if (o instanceof Enum) {
			return ((Enum<?>) o).name();
		}
		if (o instanceof Collection) {
			JSONArray ja = new JSONArray();
			for (Object item : (Collection<?>) o) {
				ja.put(wrap(item));
			}
			return ja;
		}
		if (o.getClass().isArray()) {
			JSONArray ja = new JSONArray();
			int len = Array.getLength(o);
			for (int i = 0; i < len; i++) {
				ja.put(wrap(Array.get(o, i)));
			}
			return ja;
		}
		if (o instanceof Map) {
			JSONObject jo = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				jo.put(String.valueOf(e.getKey()), wrap(e.getValue()));
			}
			return jo;
		}
		return new JSONObject(o);
	}

	public JSONObject put(String key, Object value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
		return this;
	}

	public Object opt(String key) {
		return key == null ? null : map.get(key);
	}

	public Iterator<String> keys() {
		return map.keySet().iterator();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			sb.append(quote(e.getKey())).append(':').append(valueToString(e.getValue()));
		}
		return sb.append('}').toString();
	}

	static String valueToString(Object value) {
		if (value == null || value == NULL) {
			return "null";
		}
		if (value instanceof JSONString) {
			return ((JSONString) value).toJSONString();
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (Double.isInfinite(d) || Double.isNaN(d)) {
				return "null";
			}
			return value.toString();
		}
		if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		return quote(value.toString());
	}

	/**
	 * 加上双引号并转义
	 */
	private static String quote(String string) {
		if (string == null) {
			return "\"\"";
		}
		StringBuilder sb = new StringBuilder(string.length() + 2);
		sb.append('"');
		char prev = 0;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\').append(c);
				break;
			case '/':
				if (prev == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u2000' && c < '\u2100')) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) {
						sb.append('0');
					}
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
			prev = c;
		}
		return sb.append('"').toString();
	}
}
