/*
 * Fixes the connection settings of the inherited HTTP client and wraps its get and post calls into
 * typed helpers that turn a response body into an object, a list or a string. Every network helper
 * works in the same order. It first checks connectivity through AppUtil and throws
 * NetworkUnavailableException when offline. It then runs the inherited get or post and wraps any
 * failure in HttpApiException. Last, it parses the body and wraps any parse failure in
 * HttpParseException, which carries the raw body. Parsing targets the runtime class of the sample
 * argument t, using fastjson for post results and lists, and JSONObject plus ReflectUtil.copy for
 * getWithObject; the only shared state is the Context given to the constructor.
 */
package com.beldeto.core.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.bean.VersionInfo;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONObject;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.reflect.ReflectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subclasses must supply getAppNewVersion; every other method here is concrete and delegates the
 * transport to the get and post methods of BaseHttpAPI.
 */
public abstract class HttpAPIAdapter extends BaseHttpAPI {
	/**
	 * Used both for the connectivity check before each request and as the source of the digest
	 * header, so it must be the application object, not just any Context.
	 */
	private Context context;

	public HttpAPIAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Adds header "d" after the base headers, so a request prepared by this hook carries the
	 * application digest alongside whatever the superclass sets. A context that is not a
	 * BaseApplication makes the cast throw ClassCastException.
	 */
	@Override
	protected void setDeaultRequestHeader(AbstractHttpMessage request) {
		super.setDeaultRequestHeader(request);
		request.addHeader(
				"d",
				((BaseApplication) context)
						.getDigest());
	}

	/**
	 * Connection timeout handed to the base class: 1000 * 10 gives 10000.
	 */
	@Override
	public int setConnectTimeOut() {
		return 1000 * 10;
	}

	@Override
	public String setCharEncode() {
		return "UTF-8";
	}

	@Override
	public boolean setUSEGIZP() {
		return true;
	}

	/**
	 * Standard ports, 80 for plain HTTP and 443 for HTTPS, reported to the base class.
	 */
	@Override
	public int setHttpPort() {
		return 80;
	}

	@Override
	public int setHttpsPort() {
		return 443;
	}

	/**
	 * Writes the inherited CHARENCODE field directly and does not change what setCharEncode
	 * returns, which stays "UTF-8".
	 */
	public void setEncode(String str) {
		CHARENCODE = str;
	}

	/**
	 * 对服务端发送post请求,返回对象
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @return 返回的对象
	 * @throws HttpApiException
	 *             , 网络,http错误
	 * @throws HttpParseException
	 *             ,解析异常
	 * @throws NetworkUnavailableException
	 *             ,网络不存在或没有打开
	 */
	public <T> T postWithObject(String url, List<NameValuePair> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// The connectivity check runs before any I/O, so an offline device gets
		// NetworkUnavailableException and no request is attempted.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			// Any exception from the transport, checked or runtime, becomes HttpApiException with
			// the original as cause, so callers see one type for every request failure.
			content = post(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			// t serves only to supply a class: if t is an Order instance, the body is parsed into
			// an Order and t itself is not used further. A null t throws NullPointerException
			// here, inside the try, so it is reported as HttpParseException.
			return JSON.parseObject(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			// The raw body is appended to the message, so a failed parse shows exactly what the
			// server returned.
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送post请求,返回对象
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @return 返回的对象
	 * @throws HttpApiException
	 *             , 网络,http错误
	 * @throws HttpParseException
	 *             ,解析异常
	 * @throws NetworkUnavailableException
	 *             ,网络不存在或没有打开
	 */
	public <T> T postWithObject(String url, MultipartEntity params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Same flow as the list overload, but the multipart entity is handed to the multipart post
		// overload instead of name-value pairs.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = post(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			return JSON.parseObject(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * Left to subclasses; nothing in this class calls it.
	 */
	public abstract VersionInfo getAppNewVersion();

	/**
	 * 对服务端发送post请求,参数为Map格式,返回对象
	 * 
	 * @param url
	 * @param params
	 * @param t
	 *            被转化的对象
	 * @return 返回的对象
	 * @throws HttpParseException
	 *             解析异常
	 */
	public <T> T postWithObject(String url, Map<String, String> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			// The map is flattened into name-value pairs inside the request try block, so a null
			// key or value, whose toString throws, surfaces as HttpApiException rather than a bare
			// NullPointerException; a null params map fails the same way.
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();

			Entry<String, String> ent;
			// Pair order follows the map's iteration order: a HashMap gives no fixed order, while
			// a LinkedHashMap keeps insertion order, e.g. {a=1, b=2} becomes a=1 then b=2.
			for (Iterator<Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				ent = it.next();
				pairs.add(new BasicNameValuePair(ent.getKey().toString(), ent
						.getValue().toString()));
			}
			content = post(url, pairs);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			return JSON.parseObject(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送post请求,返回List格式
	 * 
	 * @param url
	 * @param params
	 * @param t
	 *            被转化的对象
	 * @return 返回的集合
	 */
	public <T> List<T> postWithList(String url, List<NameValuePair> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = post(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			// parseArray expects a JSON array body: for a body holding two objects and a t of
			// class Item, it returns a list of two Item objects.
			return JSON.parseArray(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送post请求,返回List格式
	 * 
	 * @param url
	 * @param entity
	 * @param t
	 *            被转化的对象
	 * @return 返回的集合
	 */
	public <T> List<T> postWithList(String url, MultipartEntity entity, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Multipart variant of the list post: connectivity check, post of the entity, then
		// parseArray into the class of t.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = post(url, entity);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			return JSON.parseArray(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * Same steps and same result as postWithObject with a MultipartEntity; both parse with
	 * JSON.parseObject into the class of t.
	 */
	public <T> T postWith_Object(String url, MultipartEntity p, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = post(url, p);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			return JSON.parseObject(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送get请求,返回String格式
	 * 
	 * @param url
	 * @param params
	 * @return 返回的字符串
	 * @throws HttpApiException
	 *             网络 http失败
	 */
	public String getWithString(String url, Map<String, String> params)
			throws HttpApiException, NetworkUnavailableException {
		// Returns the body unparsed, so no HttpParseException can arise; a null params map or
		// entry fails inside the try and is reported as HttpApiException.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			Entry<String, String> ent;
			for (Iterator<Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				ent = it.next();
				pairs.add(new BasicNameValuePair(ent.getKey().toString(), ent
						.getValue().toString()));
			}
			content = get(url, pairs);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		return content;
	}

	/**
	 * Same as the two-argument map version but passes timeOutval to the three-argument base get.
	 */
	public String getWithString(String url, Map<String, String> params,
			int timeOutval) throws HttpApiException,
			NetworkUnavailableException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			Entry<String, String> ent;
			for (Iterator<Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				ent = it.next();
				pairs.add(new BasicNameValuePair(ent.getKey().toString(), ent
						.getValue().toString()));
			}
			content = get(url, pairs, timeOutval);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		return content;
	}

	/**
	 * List form: the pairs go to get unchanged, with no conversion step.
	 */
	public String getWithString(String url, List<NameValuePair> params)
			throws HttpApiException, NetworkUnavailableException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		return content;

	}

	public String getWithString(String url, List<NameValuePair> params,
			int timeOutValue) throws HttpApiException,
			NetworkUnavailableException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params, timeOutValue);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		return content;

	}

	/**
	 * 对服务端发送get请求,返回对象,可设置连接超时
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @param timeValue
	 *            超时时间
	 * @return 返回的对象
	 * @throws HttpApiException
	 *             网络 http失败
	 * @throws HttpParseException
	 *             解析失败
	 */
	public <T> T getWithObject(String url, List<NameValuePair> params, T t,
			int timeValue) throws HttpApiException,
			NetworkUnavailableException, HttpParseException {
		// Unlike the post helpers, the body is parsed into the library's own JSONObject, and
		// ReflectUtil.copy receives the class of t, not t, to build the result.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params, timeValue);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		JSONObject jsonObj;
		try {
			// Both the JSONObject construction and the copy sit in one try, so a body that is not
			// a JSON object and a failed copy both become HttpParseException carrying the body.
			jsonObj = new JSONObject(content);
			// The cast to T is unchecked here, so a copy of another type would only fail where the
			// caller assigns the result, with ClassCastException.
			@SuppressWarnings("unchecked")
			T second = (T) ReflectUtil.copy(t.getClass(), jsonObj);
			return second;
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送get请求,返回对象
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @return 返回的对象
	 * @throws HttpApiException
	 *             网络 http失败
	 * @throws HttpParseException
	 *             解析失败
	 */
	public <T> T getWithObject(String url, List<NameValuePair> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(content);
			@SuppressWarnings("unchecked")
			T second = (T) ReflectUtil.copy(t.getClass(), jsonObj);
			return second;
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送get请求,返回反转义后的字符串
	 */
	public String getWithObjectZhuanYi(String url, List<NameValuePair> params)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Returns a string rather than a parsed object, so the declared HttpParseException is
		// never thrown by this body.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params);
			// unescapeJava turns Java-style escape sequences in the body back into characters, for
			// example a backslash followed by n becomes a newline.
			return StringEscapeUtils.unescapeJava(content);
		} catch (Exception e) {
			// Because unescaping sits in the same try as the request, an unescape failure is
			// reported as HttpApiException, not HttpParseException.
			throw new HttpApiException("请求无响应", e);
		}
	}

	/**
	 * 对服务端发送get请求,返回对象
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @return 返回的对象
	 * @throws HttpApiException
	 *             网络 http失败
	 * @throws HttpParseException
	 *             解析失败
	 */
	public <T> T getWithObject(String url, Map<String, String> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		// Map version of getWithObject: flattens params like the map post, then parses with
		// JSONObject and ReflectUtil.copy.
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			Entry<String, String> ent;
			for (Iterator<Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				ent = it.next();
				pairs.add(new BasicNameValuePair(ent.getKey().toString(), ent
						.getValue().toString()));
			}
			content = get(url, pairs);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(content);
			@SuppressWarnings("unchecked")
			T second = (T) ReflectUtil.copy(t.getClass(), jsonObj);
			return second;
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 对服务端发送get请求,返回集合
	 * 
	 * @param url
	 *            参数
	 * @param params
	 *            参数
	 * @param t
	 *            被转化的对象
	 * @return 返回的集合
	 * @throws HttpApiException
	 *             ,网络,http失败
	 */
	public <T> List<T> getWithList(String url, List<NameValuePair> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			content = get(url, params);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			// Lists from get use fastjson parseArray, unlike single objects from get, which go
			// through JSONObject and ReflectUtil.
			return JSON.parseArray(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}

	/**
	 * 将字符串解析为集合
	 * 
	 * @param str
	 * @param t
	 * @return
	 * @throws HttpParseException
	 */
	public <T> List<T> getListWithString(String str, T t)
			throws HttpParseException {
		// Needs no network or context: it only parses a string already in hand, with the same
		// parseArray rules and the string included in the error message.
		try {
			return JSON.parseArray(str, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + str, e);
		}
	}

	/**
	 * Map form of getWithList; null keys or values fail during conversion and surface as
	 * HttpApiException.
	 */
	public <T> List<T> getWithList(String url, Map<String, String> params, T t)
			throws HttpApiException, NetworkUnavailableException,
			HttpParseException {
		if (!AppUtil.isNetConnect(context)) {
			throw new NetworkUnavailableException("网络连接失败");
		}
		String content = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			Entry<String, String> ent;
			for (Iterator<Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				ent = it.next();
				pairs.add(new BasicNameValuePair(ent.getKey().toString(), ent
						.getValue().toString()));
			}
			content = get(url, pairs);
		} catch (Exception e) {
			throw new HttpApiException("请求无响应", e);
		}
		try {
			return JSON.parseArray(content, (Class<T>) t.getClass());
		} catch (Exception e) {
			throw new HttpParseException("数据解析失败" + content, e);
		}
	}
}
