package com.beldeto.core.http;

import android.content.Context;

/**
 * Process-wide holder of one BaseHttpClient that every caller shares for asynchronous requests.
 */
public class HttpUtil {
    private Context mContext;
    private static HttpUtil mHttpUtil = null;
    /**
     * http请求客户端
     */
    private BaseHttpClient client = null;

    private HttpUtil(Context context) {
        mContext = context;
        client = new BaseHttpClient(mContext);
    }

    /**
     * 获取http请求工具单例
     * @param context
     * @return
     */
    public static HttpUtil getInstance(Context context) {
        // Only the first caller's context is kept. Later calls ignore their context argument and
        // return the same instance for the rest of the process.
        if (mHttpUtil == null) {
            mHttpUtil = new HttpUtil(context);
        }
        return mHttpUtil;
    }
    /**
     * get请求
     * @param url
     * @param listener
     */
    public void get(String url, HttpResponseListener listener) {
    	client.get(url, listener);
    }
    /**
     * get请求
     * @param url
     * @param params
     * @param listener
     */
    public void get(String url, RequestParams params, HttpResponseListener listener) {
    	client.get(url, params, listener);
    }
    /**
     * get请求
     * @param url
     * @param listener
     */
    public void get(String url, BinaryHttpResponseListener listener) {
    	client.get(url, listener);
    }
    /**
     * get请求
     * @param url
     * @param params
     * @param listener
     */
    public void get(String url, RequestParams params, FileHttpResponseListener listener) {
    	client.get(url, params, listener);
    }
    /**
     * post请求
     * @param url
     * @param listener
     */
    public void post(String url, HttpResponseListener listener) {
    	client.post(url, listener);
    }
    /**
     * post请求
     * @param url
     * @param params
     * @param listener
     */
    public void post(String url, RequestParams params, HttpResponseListener listener) {
    	client.post(url, params, listener);
    }
    /**
     * post请求
     * @param url
     * @param params
     * @param listener
     */
    public void post(String url, RequestParams params, FileHttpResponseListener listener) {
    	client.post(url, params, listener);
    }
    /**
     * 设置超时时间
     * @param timeout
     */
    public void setTimeout(int timeout) {
    	// The client is shared, so this changes the timeout for every user of the singleton, not
    	// just the caller.
    	client.setTimeout(timeout);
    }
    
    public void setDebug(boolean debug) {
    	// This flag is also shared by all callers.
    	client.setDebug(debug);
    }
}
