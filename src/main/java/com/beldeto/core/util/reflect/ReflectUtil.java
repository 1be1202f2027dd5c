package com.beldeto.core.util.reflect;

import com.beldeto.core.json.JSONArray;
import com.beldeto.core.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 反射工具：按属性名把JSONObject中的值复制到新建的对象中
 */
public class ReflectUtil {

	/**
	 * 新建clazz的对象，把json中与属性同名的值赋给属性（包括父类的属性）。
	 * String属性遇到对象或数组时保存其JSON文本；对象属性遇到JSONObject时递归复制；
	 * List属性按泛型类型逐个转换；json中没有或为null的属性保持默认值。
	 * 
	 * @param clazz
	 *            目标类型，需有无参构造方法
	 * @param json
	 *            数据
	 * @return 新对象
	 * @throws ReflectException
	 *             无法创建对象或值与属性类型不符
	 */
	public static <T> T copy(Class<T> clazz, JSONObject json) throws ReflectException {
		T obj = newInstance(clazz);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Field field = findField(clazz, key);
			if (field == null) {
				continue;
			}
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL) {
				continue;
			}
			Object converted = convert(field.getType(), field.getGenericType(), value, key);
			try {
				field.setAccessible(true);
				field.set(obj, converted);
			} catch (IllegalAccessException e) {
				throw new ReflectException("无法给属性赋值:" + clazz.getName() + "." + key, e);
			}
		}
		return obj;
	}

	private static <T> T newInstance(Class<T> clazz) throws ReflectException {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new ReflectException("无法创建对象:" + clazz.getName(), e);
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		Class<?> c = clazz;
		while (c != null && c != Object.class) {
			try {
				Field f = c.getDeclaredField(name);
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
					return null;
				}
				return f;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		return null;
	}

	private static Object convert(Class<?> type, Type genericType, Object value, String key) throws ReflectException {
		try {
			if (type.isInstance(value) && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
				return value;
			}
			if (type == String.class) {
				return value.toString();
			}
			if (type == JSONObject.class || type == JSONArray.class) {
				if (type.isInstance(value)) {
					return value;
				}
				throw new ReflectException("类型不符:" + key);
			}
			if (type == int.class || type == Integer.class) {
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
			}
			if (type == long.class || type == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
			}
			if (type == double.class || type == Double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
			}
			if (type == float.class || type == Float.class) {
				return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
			}
			if (type == short.class || type == Short.class) {
				return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(value.toString().trim());
			}
			if (type == boolean.class || type == Boolean.class) {
				if (value instanceof Boolean) {
					return value;
				}
				String s = value.toString().trim();
				return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
			}
			if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
				Class<?> itemType = Object.class;
				Type itemGeneric = Object.class;
				if (genericType instanceof ParameterizedType) {
					itemGeneric = ((ParameterizedType) genericType).getActualTypeArguments()[0];
					if (itemGeneric instanceof Class) {
						itemType = (Class<?>) itemGeneric;
					} else if (itemGeneric instanceof ParameterizedType) {
						itemType = (Class<?>) ((ParameterizedType) itemGeneric).getRawType();
					}
				}
				JSONArray array = (JSONArray) value;
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					Object item = array.opt(i);
					if (item == null || item == JSONObject.NULL) {
						list.add(null);
					} else if (itemType == Object.class) {
						list.add(item);
					} else {
						list.add(convert(itemType, itemGeneric, item, key));
					}
				}
				return list;
			}
			if (value instanceof JSONObject) {
				return copy(type, (JSONObject) value);
			}
		} catch (NumberFormatException e) {
			throw new ReflectException("类型不符:" + key + "=" + value, e);
		}
		throw new ReflectException("类型不符:" + key + "=" + value);
	}
}
