/*
 * Part of the stand-in for the app's backend server (see BackendServer): one request's parameters
 * (query string, form body or multipart body with files) and its session.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数与会话。会话以cookie（JSESSIONID）识别：登录时下发，退出时作废。
 */
public class Req {

	public static final String COOKIE = "JSESSIONID";

	private final Map<String, String> params = new HashMap<String, String>();
	private final List<String> fileNames = new ArrayList<String>();
	private final List<byte[]> files = new ArrayList<byte[]>();
	private final Store store;
	private String session;
	private String newCookie;

	public Req(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		parseQuery(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			byte[] body = Store.readAll(ex.getRequestBody());
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, type);
			} else {
				parseQuery(new String(body, "ISO-8859-1"));
			}
		}
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && COOKIE.equals(kv[0])) {
						session = kv[1];
					}
				}
			}
		}
	}

	/**
	 * @return 参数值，没有时为""
	 */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/**
	 * @return 整数参数，没有或不是数字时为def
	 */
	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * @return 小数参数（经纬度、距离），没有或不是数字时为0
	 */
	public double d(String name) {
		try {
			double v = Double.parseDouble(p(name).trim());
			return Double.isNaN(v) ? 0 : v;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return "reqUrl/reqMethod"
	 */
	public String action() {
		return p("reqUrl") + "/" + p("reqMethod");
	}

	public int fileCount() {
		return files.size();
	}

	public byte[] file(int index) {
		return files.get(index);
	}

	public String fileName(int index) {
		return fileNames.get(index);
	}

	/**
	 * @return 当前会话的用户，未登录为null
	 */
	public JSONObject user() {
		return session == null ? null : store.sessionUser(session);
	}

	public String session() {
		return session;
	}

	/**
	 * 登录成功：下发新的会话cookie
	 */
	public void startSession(String token) {
		session = token;
		newCookie = COOKIE + "=" + token + "; Path=/";
	}

	/**
	 * 退出：作废会话cookie
	 */
	public void endSession() {
		newCookie = COOKIE + "=; Path=/; Max-Age=0";
	}

	public String newCookie() {
		return newCookie;
	}

	private void parseQuery(String query) throws UnsupportedEncodingException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	private void parseMultipart(byte[] body, String type) throws UnsupportedEncodingException {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headerEnd > 0 && headerEnd < next) {
				String headers = new String(body, start, headerEnd - start, "UTF-8");
				int contentStart = headerEnd + 4;
				int contentEnd = next - 2; // CRLF before the delimiter
				byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
				System.arraycopy(body, contentStart, content, 0, content.length);
				String name = headerValue(headers, "name");
				String filename = headerValue(headers, "filename");
				if (filename != null) {
					fileNames.add(filename);
					files.add(content);
				} else if (name != null && !params.containsKey(name)) {
					params.put(name, new String(content, "UTF-8"));
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String lower = headers.toLowerCase();
		int i = lower.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 4;
		int end = headers.indexOf('"', start);
		return end < 0 ? null : headers.substring(start, end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
