package com.beldeto.core.http;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.SchemePortResolver;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求基类：GET/POST（表单参数或multipart），返回响应文本。
 * 同一实例的请求共用cookie（会话）；连接超时、字符集、gzip、默认端口由子类设置。
 * 非200的响应作为IOException抛出。
 */
public abstract class BaseHttpAPI {

	/**
	 * 请求参数和响应的字符集
	 */
	protected String CHARENCODE;

	private final CookieStore cookieStore = new BasicCookieStore();
	private CloseableHttpClient httpClient;

	public BaseHttpAPI() {
		CHARENCODE = setCharEncode();
	}

	/**
	 * @return 连接和读取超时（毫秒）
	 */
	public abstract int setConnectTimeOut();

	/**
	 * @return 默认字符集
	 */
	public abstract String setCharEncode();

	/**
	 * @return 是否接受gzip压缩的响应
	 */
	public abstract boolean setUSEGIZP();

	/**
	 * @return URL中未写端口时http使用的端口
	 */
	public abstract int setHttpPort();

	/**
	 * @return URL中未写端口时https使用的端口
	 */
	public abstract int setHttpsPort();

	/**
	 * 设置每个请求的默认请求头
	 */
	protected void setDeaultRequestHeader(AbstractHttpMessage request) {
		String userAgent = AppConfig.getAppUserAgent();
		if (userAgent != null) {
			request.setHeader("User-Agent", userAgent);
		}
		request.setHeader("Accept-Charset", CHARENCODE);
	}

	private synchronized CloseableHttpClient getHttpClient() {
		if (httpClient == null) {
			int timeout = setConnectTimeOut();
			HttpClientBuilder builder = HttpClients.custom().useSystemProperties()
					.setDefaultCookieStore(cookieStore).setSchemePortResolver(new SchemePortResolver() {
						@Override
						public int resolve(HttpHost host) {
							if (host.getPort() > 0) {
								return host.getPort();
							}
							return "https".equalsIgnoreCase(host.getSchemeName()) ? setHttpsPort() : setHttpPort();
						}
					}).setDefaultRequestConfig(
							RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
			if (!setUSEGIZP()) {
				builder.disableContentCompression();
			}
			httpClient = builder.build();
		}
		return httpClient;
	}

	private String execute(HttpRequestBase request) throws IOException {
		setDeaultRequestHeader(request);
		HttpResponse response = getHttpClient().execute(request);
		try {
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			String content = entity == null ? "" : EntityUtils.toString(entity, CHARENCODE);
			if (status != 200) {
				throw new IOException("HTTP " + status + " " + request.getURI());
			}
			return content;
		} finally {
			EntityUtils.consumeQuietly(response.getEntity());
		}
	}

	private String buildUrl(String url, List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(params, CHARENCODE);
	}

	/**
	 * GET请求，参数拼在URL后
	 */
	public String get(String url, List<NameValuePair> params) throws IOException {
		return execute(new HttpGet(buildUrl(url, params)));
	}

	/**
	 * GET请求，使用指定的超时（毫秒）
	 */
	public String get(String url, List<NameValuePair> params, int timeout) throws IOException {
		HttpGet request = new HttpGet(buildUrl(url, params));
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		return execute(request);
	}

	/**
	 * POST表单
	 */
	public String post(String url, List<NameValuePair> params) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, CHARENCODE));
		return execute(request);
	}

	/**
	 * POST multipart
	 */
	public String post(String url, MultipartEntity entity) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
		return execute(request);
	}

	/**
	 * 清除会话cookie
	 */
	public void clearCookies() {
		cookieStore.clear();
	}

	/**
	 * 上传文件（multipart POST，可为https）
	 * 
	 * @param url
	 *            上传地址
	 * @param params
	 *            文本参数
	 * @param files
	 *            文件，每个Map的key为表单项名
	 * @return 响应文本，失败时为null
	 */
	public static String postUploadFile(String url, Map<String, String> params, List<Map<String, File>> files) {
		Charset utf8 = Charset.forName("UTF-8");
		CloseableHttpClient client = HttpClients.custom().useSystemProperties().build();
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue(), utf8));
				}
			}
			if (files != null) {
				for (Map<String, File> file : files) {
					for (Map.Entry<String, File> e : file.entrySet()) {
						entity.addPart(e.getKey(), new FileBody(e.getValue()));
					}
				}
			}
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			String content = EntityUtils.toString(response.getEntity(), utf8);
			if (response.getStatusLine().getStatusCode() != 200) {
				LogUtil.ERROR("上传失败:HTTP " + response.getStatusLine().getStatusCode() + " " + url);
				return null;
			}
			return content;
		} catch (IOException e) {
			LogUtil.ERROR(e);
			return null;
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				LogUtil.ERROR(e);
			}
		}
	}
}
