/*
 * Part of the stand-in for the app's backend server (see BackendServer): the in-memory store, seeded from
 * backend/seed.json; keeps accounts, sessions, SMS codes and everything users write while it runs.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内存数据：表名 -> 记录（JSONObject）。seed.json 的 "defaults" 给出各表记录缺省的属性值，
 * 载入和新增记录时补齐；其余顶层数组为表，其余顶层值为设置项。
 */
public class Store {

	private static final Pattern FILE_URL = Pattern.compile(Pattern.quote(BackendServer.UPLOAD_BASE)
			+ "([^\"'\\s<>]+)");

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final JSONObject defaults;
	private final JSONObject settings = new JSONObject();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Set<String> seedFiles = new HashSet<String>();
	private final Random random = new Random();
	private String lastLoginUserId;
	private long nextId = 1000000;

	private Store(JSONObject seed) {
		JSONObject d = seed.getJSONObject("defaults");
		defaults = d == null ? new JSONObject() : d;
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if ("defaults".equals(e.getKey())) {
				continue;
			}
			if (e.getValue() instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				JSONArray array = (JSONArray) e.getValue();
				for (int i = 0; i < array.size(); i++) {
					JSONObject row = array.getJSONObject(i);
					complete(e.getKey(), row);
					rows.add(row);
				}
				tables.put(e.getKey(), rows);
			} else {
				settings.put(e.getKey(), e.getValue());
			}
		}
		collectFiles(seed);
	}

	/**
	 * 从类路径 backend/seed.json 载入
	 */
	public static Store load() throws IOException {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("backend/seed.json not on the classpath");
		}
		return new Store(JSON.parseObject(new String(readAll(in), "UTF-8")));
	}

	// ------------------------------------------------------------------ tables

	/**
	 * @return 表的记录（可修改的列表；没有该表时为新的空表）
	 */
	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/**
	 * @return 表中key属性等于value的第一条记录，没有为null
	 */
	public JSONObject find(String table, String key, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		for (JSONObject row : table(table)) {
			if (value.equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * @return 表中key属性等于value的全部记录
	 */
	public List<JSONObject> all(String table, String key, String value) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.getString(key))) {
				result.add(row);
			}
		}
		return result;
	}

	/**
	 * 新增记录（补齐缺省属性）
	 */
	public JSONObject insert(String table, JSONObject row) {
		complete(table, row);
		table(table).add(row);
		return row;
	}

	public boolean remove(String table, JSONObject row) {
		return table(table).remove(row);
	}

	public String setting(String key) {
		String v = settings.getString(key);
		return v == null ? "" : v;
	}

	/**
	 * @return 新的数字编号
	 */
	public String newId() {
		return String.valueOf(nextId++);
	}

	public Random random() {
		return random;
	}

	/**
	 * @return 当前时间 yyyyMMddHHmmss
	 */
	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private void complete(String table, JSONObject row) {
		JSONObject d = defaults.getJSONObject(table);
		if (d == null) {
			return;
		}
		for (Map.Entry<String, Object> e : d.entrySet()) {
			if (!row.containsKey(e.getKey())) {
				Object v = e.getValue();
				row.put(e.getKey(), v instanceof JSONArray ? new JSONArray() : v);
			}
		}
	}

	// ------------------------------------------------------------------ users, sessions, SMS codes

	/**
	 * 登录成功后建立会话
	 */
	public String openSession(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(token, userId);
		lastLoginUserId = userId;
		return token;
	}

	public void closeSession(String token) {
		String userId = sessions.remove(token);
		if (userId != null && userId.equals(lastLoginUserId) && !sessions.containsValue(userId)) {
			lastLoginUserId = null;
		}
	}

	public JSONObject sessionUser(String token) {
		String userId = sessions.get(token);
		return userId == null ? null : find("users", "userId", userId);
	}

	/**
	 * 上传请求不带会话cookie（上传走另一个主机和另一个HttpClient），归到最近登录且未退出的用户
	 */
	public JSONObject lastLoginUser() {
		return lastLoginUserId == null ? null : find("users", "userId", lastLoginUserId);
	}

	/**
	 * 生成并保存手机号的短信验证码；短信网关的部分由日志代替
	 */
	public String newSmsCode(String phone, String purpose) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		BackendServer.log("SMS to " + phone + " (" + purpose + "): 验证码 " + code);
		return code;
	}

	/**
	 * 校验验证码，正确时作废（只能用一次）
	 */
	public boolean checkSmsCode(String phone, String code) {
		String kept = smsCodes.get(phone);
		if (kept != null && kept.equals(code)) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ files

	/**
	 * 保存上传的文件
	 * 
	 * @return 文件的访问地址
	 */
	public synchronized String saveUpload(String dir, String originalName, byte[] data) {
		String ext = ".jpg";
		int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
		if (dot >= 0 && originalName.length() - dot <= 5) {
			ext = originalName.substring(dot).toLowerCase();
		}
		String path = dir + "/" + newId() + ext;
		uploads.put(path, data);
		return BackendServer.UPLOAD_BASE + path;
	}

	/**
	 * @param path
	 *            upload/之后的路径
	 * @return 文件内容；不是种子数据引用的文件也不是上传的文件时为null
	 */
	public synchronized byte[] file(String path) {
		byte[] data = uploads.get(path);
		if (data != null) {
			return data;
		}
		if (!seedFiles.contains(path)) {
			return null;
		}
		JSONObject map = find("guideMaps", "smallMapZip", BackendServer.UPLOAD_BASE + path);
		if (map != null) {
			return Files.mapPack(path, map.getIntValue("width"), map.getIntValue("height"));
		}
		return Files.generate(path);
	}

	/**
	 * 种子数据引用的文件大小（字节）
	 */
	public int fileSize(String url) {
		if (url == null || !url.startsWith(BackendServer.UPLOAD_BASE)) {
			return 0;
		}
		byte[] data = file(url.substring(BackendServer.UPLOAD_BASE.length()));
		return data == null ? 0 : data.length;
	}

	private void collectFiles(Object node) {
		if (node instanceof JSONObject) {
			for (Object v : ((JSONObject) node).values()) {
				collectFiles(v);
			}
		} else if (node instanceof JSONArray) {
			Iterator<Object> it = ((JSONArray) node).iterator();
			while (it.hasNext()) {
				collectFiles(it.next());
			}
		} else if (node instanceof String) {
			// 属性值本身是地址，或HTML内容中的图片地址
			Matcher m = FILE_URL.matcher((String) node);
			while (m.find()) {
				String path = m.group(1);
				seedFiles.add(path);
				// 景点图片的缩略图地址去掉"_small"即为原图
				if (path.contains("_small.")) {
					seedFiles.add(path.replace("_small.", "."));
				}
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
