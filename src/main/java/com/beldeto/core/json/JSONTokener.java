package com.beldeto.core.json;

/**
 * 把JSON文本逐个字符读出，解析为JSONObject、JSONArray、字符串、数字、布尔值或JSONObject.NULL
 */
public class JSONTokener {

	private final String source;
	private int index;

	public JSONTokener(String source) {
		this.source = source == null ? "" : source;
		this.index = 0;
	}

	/**
	 * 跳过空白，取下一个字符，结束时返回0
	 */
	public char nextClean() {
		while (index < source.length()) {
			char c = source.charAt(index++);
			if (c > ' ') {
				return c;
			}
		}
		return 0;
	}

	public void back() {
		if (index > 0) {
			index--;
		}
	}

	public JSONException syntaxError(String message) {
		return new JSONException(message + " at " + index + " [" + source + "]");
	}

	/**
	 * 读取引号内的字符串，处理转义
	 */
	public String nextString(char quote) throws JSONException {
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (index >= source.length()) {
				throw syntaxError("Unterminated string");
			}
			char c = source.charAt(index++);
			if (c == quote) {
				return sb.toString();
			}
			if (c == '\\') {
				if (index >= source.length()) {
					throw syntaxError("Unterminated string");
				}
				c = source.charAt(index++);
				switch (c) {
				case 'b':
					sb.append('\b');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'u':
					if (index + 4 > source.length()) {
						throw syntaxError("Illegal escape");
					}
					try {
						sb.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
					} catch (NumberFormatException e) {
						throw syntaxError("Illegal escape");
					}
					index += 4;
					break;
				case '"':
				case '\'':
				case '\\':
				case '/':
					sb.append(c);
					break;
				default:
					throw syntaxError("Illegal escape");
				}
			} else if (c == '\n' || c == '\r') {
				throw syntaxError("Unterminated string");
			} else {
				sb.append(c);
			}
		}
	}

	/**
	 * 读取下一个值
	 */
	public Object nextValue() throws JSONException {
		char c = nextClean();
		switch (c) {
		case '"':
		case '\'':
			return nextString(c);
		case '{':
			back();
			return new JSONObject(this);
		case '[':
			back();
			return new JSONArray(this);
		default:
			break;
		}
		if (c == 0 || ",:]}/\\\"[{;=#".indexOf(c) >= 0) {
			throw syntaxError("Missing value");
		}
		int start = index - 1;
		while (index < source.length()) {
			char d = source.charAt(index);
			if (d < ' ' || ",:]}/\\\"[{;=#".indexOf(d) >= 0) {
				break;
			}
			index++;
		}
		String word = source.substring(start, index).trim();
		return stringToValue(word);
	}

	/**
	 * 不带引号的文本：true、false、null或数字，其余视为格式错误
	 */
	static Object stringToValue(String word) throws JSONException {
		if (word.equals("true")) {
			return Boolean.TRUE;
		}
		if (word.equals("false")) {
			return Boolean.FALSE;
		}
		if (word.equals("null")) {
			return JSONObject.NULL;
		}
		char b = word.charAt(0);
		if ((b >= '0' && b <= '9') || b == '-') {
			try {
				if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0) {
					return Double.valueOf(word);
				}
				Long l = Long.valueOf(word);
				if (l.longValue() == l.intValue()) {
					return Integer.valueOf(l.intValue());
				}
				return l;
			} catch (NumberFormatException e) {
				throw new JSONException("Bad number: " + word);
			}
		}
		throw new JSONException("Unexpected text: " + word);
	}
}
