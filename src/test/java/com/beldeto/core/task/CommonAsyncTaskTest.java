package com.beldeto.core.task;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's HttpApi failing inside a CommonAsyncTask: each failure reaches its handler and message. */
@RunWith(AppTestRunner.class)
public class CommonAsyncTaskTest {

	private static String failure;

	private static class Probe extends CommonAsyncTask<BaseResult> {
		private final String url;

		Probe(Activity activity, String url) {
			super(activity);
			this.url = url;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return api().getWithObject(url, new ArrayList<NameValuePair>(), new BaseResult());
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			failure = "none";
		}

		@Override
		protected void onHttpRequestError() {
			super.onHttpRequestError();
			failure = "http";
		}

		@Override
		protected void onParseError() {
			super.onParseError();
			failure = "parse";
		}
	}

	private static void run(String url, String expected, int message) throws Exception {
		failure = null;
		ShadowToast.reset();
		new Probe(Robolectric.buildActivity(Activity.class).setup().get(), url).execute();
		waitFor("the task", new Callable<Boolean>() {
			public Boolean call() {
				return failure != null;
			}
		});
		assertEquals(expected, failure);
		assertEquals(RuntimeEnvironment.getApplication().getString(message), TestSupport.toastText());
	}

	@Test
	public void aServerThatIsDownOrAnswersGarbageReachesItsHandler() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		run("http://127.0.0.1:" + port + "/zhhh_app/actionDispatcher.do", "http", R.string.text_http_request_error);

		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbage.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, page.length);
				OutputStream out = exchange.getResponseBody();
				out.write(page);
				out.close();
			}
		});
		garbage.start();
		try {
			run("http://127.0.0.1:" + garbage.getAddress().getPort() + "/zhhh_app/actionDispatcher.do", "parse",
					R.string.text_http_parse_error);
		} finally {
			garbage.stop(0);
		}
	}
}
