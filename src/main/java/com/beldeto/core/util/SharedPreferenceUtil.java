package com.beldeto.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeto.core.json.JSONArray;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.json.JSONObject;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.util.reflect.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首选项工具。
 * 
 * 静态方法读写应用的全局首选项（先调用init）；实例方法读写构造时给定的首选项，
 * 对象以其属性的JSON文本保存，列表以JSON数组文本保存。
 */
public class SharedPreferenceUtil {

	private static SharedPreferences sPrefs;

	private SharedPreferences prefs;

	/**
	 * 初始化全局首选项
	 * 
	 * @param name
	 *            首选项文件名
	 */
	public static void init(String name, Context context) {
		sPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sPrefs.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		sPrefs.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sPrefs.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sPrefs.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		sPrefs.edit().putInt(key, value).commit();
	}

	/**
	 * 使用应用的默认首选项
	 */
	public SharedPreferenceUtil(Context context) {
		this(PreferenceManager.getDefaultSharedPreferences(context));
	}

	public SharedPreferenceUtil(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * 保存对象（其属性的JSON文本）
	 */
	public void putObject(String key, Object object) {
		if (object == null) {
			clean(key);
			return;
		}
		prefs.edit().putString(key, new JSONObject(object).toString()).commit();
	}

	/**
	 * 读取对象
	 * 
	 * @param defValue
	 *            没有保存过时返回此对象，保存过时按其类型新建对象
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, T defValue) throws SharedPreferenceException {
		String text = prefs.getString(key, null);
		if (text == null) {
			return defValue;
		}
		return (T) readObject(key, text, defValue.getClass());
	}

	/**
	 * 读取对象，没有保存过时返回null
	 */
	public <T> T getObject(String key, Class<T> clazz) throws SharedPreferenceException {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		return readObject(key, text, clazz);
	}

	private <T> T readObject(String key, String text, Class<T> clazz) throws SharedPreferenceException {
		try {
			return ReflectUtil.copy(clazz, new JSONObject(text));
		} catch (JSONException e) {
			throw new SharedPreferenceException("无法读取" + key, e);
		} catch (ReflectException e) {
			throw new SharedPreferenceException("无法读取" + key, e);
		}
	}

	/**
	 * 删除key保存的内容
	 */
	public void clean(String key) {
		prefs.edit().remove(key).commit();
	}

	/**
	 * 在key保存的列表末尾加入一项
	 */
	public void addListItem(String key, Object item) {
		List<String> items = getItems(key);
		items.add(new JSONObject(item).toString());
		putItems(key, items);
	}

	/**
	 * 列表中是否有与item属性相同的项
	 */
	public boolean hasListItem(String key, Object item) {
		return getItems(key).contains(new JSONObject(item).toString());
	}

	/**
	 * 删除列表中与item属性相同的项
	 */
	public void removeListItem(String key, Object item) {
		List<String> items = getItems(key);
		String text = new JSONObject(item).toString();
		while (items.remove(text)) {
		}
		putItems(key, items);
	}

	/**
	 * 读取列表，每一项按example的类型新建
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getListWithCast(T example, String key) throws ReflectException, JSONException {
		List<T> result = new ArrayList<T>();
		String text = prefs.getString(key, null);
		if (text == null) {
			return result;
		}
		JSONArray array = new JSONArray(text);
		for (int i = 0; i < array.length(); i++) {
			result.add((T) ReflectUtil.copy(example.getClass(), (JSONObject) array.get(i)));
		}
		return result;
	}

	/**
	 * 列表各项的JSON文本
	 */
	private List<String> getItems(String key) {
		List<String> items = new ArrayList<String>();
		String text = prefs.getString(key, null);
		if (text == null) {
			return items;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				items.add(array.get(i).toString());
			}
		} catch (JSONException e) {
			LogUtil.ERROR(e);
		}
		return items;
	}

	private void putItems(String key, List<String> items) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(items.get(i));
		}
		sb.append(']');
		prefs.edit().putString(key, sb.toString()).commit();
	}
}
