/*
 * Fetches content from a URL in two ways: as text from a cookie-bearing POST, or as a raw stream
 * saved to a file. The one-argument downFile posts with a cookie whose name comes from AppConfig
 * and whose value comes from SharedPreferenceUtil, then returns the response body. The
 * three-argument downFile skips the download when the target file exists; otherwise it hands the
 * stream from getInputStreamFormUrl to FileUtils. Errors are printed, not thrown.
 */
package com.beldeto.lornevik.util;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 功能：文件下载类
 *
 */
public class HttpDownloadUtil {

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlstr
	 * @return
	 */
	public String downFile(final String urlstr) {
		URL url;
		HttpURLConnection conn;
		// A fresh random boundary is made on each call and sent only in the Content-Type header.
		String BOUNDARY = UUID.randomUUID().toString(); //randomUUID是一个通用的字符串生成器  
		String MULTIPART_FROM_DATA = "multipart/form-data";
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try {
			url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			// 50 * 10000 = 500,000 ms, which is 500 seconds.
			conn.setReadTimeout(50 * 10000); // 毫秒

			conn.setDoInput(true); // 打开输入流
			conn.setDoOutput(true); // 打开输出流
			conn.setUseCaches(false); // 不使用缓存

			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);

			// 获取cookie信息
			String strCookieKey = AppConfig.getAppCookieKey();
			// When no cookie value is stored, the default "" makes the header just "key=".
			String strCookieVal = SharedPreferenceUtil.getString(strCookieKey, "");
			conn.setRequestProperty("Cookie", strCookieKey + "="
					+ strCookieVal);
			
			// getInputStream sends the request, so any connection or HTTP error surfaces here as
			// an IOException.
			buffer = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = buffer.readLine()) != null) {
				// readLine strips line terminators, so "a\nb" is returned as "ab".
				sb.append(line);
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// buffer is still null when the failure came before the reader was built.
				if(null != buffer){
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlstr
	 * @return 1：文件已存在；0：下载成功；-1：下载失败
	 */
	public int downFile(final String urlstr, final String path,
			final String fileName) {
		// The result stays 0 (success) unless the file exists (1) or the writer returns null (-1).
		int succeessful = 0;
		FileUtils fileUtils = new FileUtils();
		// path and fileName are joined with no separator, so path must end with one.
		if (fileUtils.isFileExist(path + fileName)) {
			succeessful = 1;
		} else {

			InputStream inputStream = getInputStreamFormUrl(urlstr);
			File resultFile = fileUtils.writeToSDfromInput(path, fileName,
					inputStream);
			if (resultFile == null) {
				succeessful = -1;
			}

		}
		return succeessful;
	}

	/**
	 * 获取InputStream
	 * 
	 * @param urlstr
	 * @return
	 */
	public InputStream getInputStreamFormUrl(final String urlstr) {
		InputStream inputStream = null;
		URL url;
		HttpURLConnection urlConn;
		try {
			url = new URL(urlstr);
			LogUtil.DEBUG("******urlstr****"+urlstr);
			urlConn = (HttpURLConnection) url.openConnection();
			// The default method is GET, and the returned stream is left open for the caller.
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is null when the URL is malformed or the connection fails.
		return inputStream;
	}
}
