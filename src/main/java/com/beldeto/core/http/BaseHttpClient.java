package com.beldeto.core.http;

import android.content.Context;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 异步HTTP客户端：请求在线程池中执行，结果通过HttpResponseListener回调到主线程
 */
public class BaseHttpClient {

	private static final String TAG = "BaseHttpClient";
	private static final String CHARSET = "UTF-8";

	private Context context;
	private int timeout = 10000;
	private boolean debug;
	private final CloseableHttpClient httpClient = HttpClients.custom().useSystemProperties().build();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public BaseHttpClient(Context context) {
		this.context = context;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void get(String url, HttpResponseListener listener) {
		get(url, null, listener);
	}

	public void get(String url, RequestParams params, HttpResponseListener listener) {
		if (params != null) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(params.getParamsList(), CHARSET);
		}
		request(new HttpGet(url), listener);
	}

	public void post(String url, HttpResponseListener listener) {
		post(url, null, listener);
	}

	public void post(String url, RequestParams params, HttpResponseListener listener) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			try {
				post.setEntity(params.getEntity());
			} catch (IOException e) {
				listener.sendFailureMessage(0, e.getMessage(), e);
				return;
			}
		}
		request(post, listener);
	}

	private void request(final HttpRequestBase request, final HttpResponseListener listener) {
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.sendStartMessage();
				try {
					if (!AppUtil.isNetConnect(context)) {
						throw new IOException("网络连接失败");
					}
					if (debug) {
						LogUtil.DEBUG(TAG, request.getMethod() + " " + request.getURI());
					}
					HttpResponse response = httpClient.execute(request);
					int status = response.getStatusLine().getStatusCode();
					HttpEntity entity = response.getEntity();
					if (status != 200) {
						String content = entity == null ? null : EntityUtils.toString(entity, CHARSET);
						listener.sendFailureMessage(status, content, new IOException("HTTP " + status));
					} else if (listener instanceof StringHttpResponseListener) {
						String content = entity == null ? "" : EntityUtils.toString(entity, CHARSET);
						((StringHttpResponseListener) listener).sendSuccessMessage(status, content);
					} else if (listener instanceof BinaryHttpResponseListener) {
						byte[] content = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
						((BinaryHttpResponseListener) listener).sendSuccessMessage(status, content);
					} else if (listener instanceof FileHttpResponseListener) {
						FileHttpResponseListener fileListener = (FileHttpResponseListener) listener;
						saveFile(entity, fileListener.getFile());
						fileListener.sendSuccessMessage(status, fileListener.getFile());
					}
					EntityUtils.consumeQuietly(entity);
				} catch (IOException e) {
					LogUtil.ERROR(e);
					listener.sendFailureMessage(0, e.getMessage(), e);
				} finally {
					listener.sendFinishMessage();
				}
			}
		});
	}

	private void saveFile(HttpEntity entity, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
