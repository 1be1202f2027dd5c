/*
 * Stand-in for the app's backend server (http://app.tourguide.example/zhhh_app/actionDispatcher.do and
 * https://app.upload-host.example/zhhh_app/<name>.do), which can't be had. A small working replacement:
 * com.sun.net.httpserver on 127.0.0.1 (ports 80 and 443 by default), content seeded from backend/seed.json,
 * everything users write kept in memory. The app reaches it through settings only (hosts file, trust store).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 后台替身服务器：start()每个JVM只启动一次（重复调用无副作用），main()供启动命令使用
 * （HttpServer的分发线程不是守护线程，main返回后进程继续服务）。
 * main参数：[http端口 [https端口]]，缺省80和443；https使用-Dbackend.keystore指定的PKCS12密钥库（密码changeit）。
 * <p>
 * 路径：/zhhh_app/actionDispatcher.do（reqUrl/reqMethod选择接口），/zhhh_app/viewspotRemark.do（带图点评），
 * /zhhh_app/xxxUpload.do（上传），/zhhh_app/upload/...（种子数据引用的文件与上传的文件），
 * 主机tour.example的任何路径（VR全景游页面），app打开的其他网页（webPage）。
 * 会话：登录时下发cookie JSESSIONID（app的HttpClient保存并随后续请求发送）；上传请求不带cookie，归到最近登录的用户。
 */
public class BackendServer {

	public static final String CONTEXT = "/zhhh_app/";
	public static final String UPLOAD_BASE = "http://app.tourguide.example/zhhh_app/upload/";
	/** 不带城市的网页（观灯路线、景区舒适度）所在的城市：app的缺省城市南通 */
	private static final String CITY = "3206";

	private static final String RUNNING = "backend.running";

	private static BackendServer instance;

	private final Store store;
	private final Actions[] actions;
	private HttpServer http;
	private HttpsServer https;

	private BackendServer(Store store) {
		this.store = store;
		this.actions = new Actions[] { new UserActions(store), new ShopActions(store), new ContentActions(store) };
	}

	/**
	 * 在80和443端口启动；已启动时（包括由另一个类加载器启动时）什么也不做
	 */
	public static void start() {
		start(80, 443);
	}

	/**
	 * 在指定端口启动；httpsPort小于等于0或没有密钥库时不启动https。
	 * 每个JVM只启动一次：系统属性backend.running记下已启动的端口，Robolectric沙箱等另一个类加载器再调用时不会重复绑定端口。
	 */
	public static void start(int httpPort, int httpsPort) {
		// 锁System.class：各类加载器共用
		synchronized (System.class) {
			if (instance != null || System.getProperty(RUNNING) != null) {
				return;
			}
			BackendServer server = null;
			try {
				server = new BackendServer(Store.load());
				server.listen(httpPort, httpsPort);
				instance = server;
				System.setProperty(RUNNING, httpPort + "," + httpsPort);
			} catch (Exception e) {
				if (server != null && server.http != null) {
					server.http.stop(0);
				}
				throw new IllegalStateException("backend replacement failed to start: " + e, e);
			}
		}
	}

	/**
	 * 停止（只对本类加载器启动的实例有效）
	 */
	public static void stop() {
		synchronized (System.class) {
			if (instance != null) {
				if (instance.http != null) {
					instance.http.stop(0);
				}
				if (instance.https != null) {
					instance.https.stop(0);
				}
				instance = null;
				System.clearProperty(RUNNING);
			}
		}
	}

	/**
	 * 测试准备数据：向表中加一行（JSON文本），返回把它移除的Runnable
	 */
	public static Runnable addRow(final String table, String json) {
		final JSONObject row = instance.store.insert(table, JSON.parseObject(json));
		return new Runnable() {
			@Override
			public void run() {
				instance.store.remove(table, row);
			}
		};
	}

	public static void main(String[] args) {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		start(httpPort, httpsPort);
	}

	private void listen(int httpPort, int httpsPort) throws Exception {
		ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		};
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		http.createContext("/", handler);
		http.setExecutor(executor);
		http.start();
		log("http on 127.0.0.1:" + http.getAddress().getPort());
		String keystore = System.getProperty("backend.keystore");
		if (httpsPort > 0 && keystore != null && keystore.length() > 0) {
			char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keystore);
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", handler);
			https.setExecutor(executor);
			https.start();
			log("https on 127.0.0.1:" + https.getAddress().getPort());
		} else {
			log("https not started (no -Dbackend.keystore)");
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("tour.example")) {
				send(ex, 200, "text/html;charset=UTF-8", tourPage(), null);
				return;
			}
			byte[] page = webPage(String.valueOf(ex.getRequestHeaders().getFirst("Host")), path);
			if (page != null) {
				send(ex, 200, "text/html;charset=UTF-8", page, null);
				return;
			}
			if (path.startsWith(CONTEXT + "upload/") && "GET".equals(ex.getRequestMethod())) {
				byte[] file = store.file(path.substring((CONTEXT + "upload/").length()));
				if (file == null) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"), null);
				} else {
					send(ex, 200, Files.contentType(path), file, null);
				}
				return;
			}
			if (!path.startsWith(CONTEXT) || !path.endsWith(".do")) {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"), null);
				return;
			}
			String name = path.substring(CONTEXT.length(), path.length() - 3);
			Req r = new Req(ex, store);
			JSONObject answer;
			synchronized (store) {
				answer = dispatch(name, r);
			}
			log(ex.getRequestMethod() + " " + ("actionDispatcher".equals(name) ? r.action() : name + ".do") + " -> a="
					+ answer.getString("a") + ("1".equals(answer.getString("a")) ? " " + answer.getString("c") : ""));
			send(ex, 200, "application/json;charset=UTF-8", json(answer), r.newCookie());
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject answer = Actions.fail("服务器繁忙，请稍后再试");
			send(ex, 200, "application/json;charset=UTF-8", json(answer), null);
		}
	}

	/**
	 * VR全景游页面（http://tour.example/，hosts文件指到本机）：有导览图的景区及其全景图
	 */
	private byte[] tourPage() throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>VR全景游</title></head><body>");
		synchronized (store) {
			for (JSONObject m : store.table("guideMaps")) {
				JSONObject shop = store.find("shops", "shopId", m.getString("shopId"));
				html.append("<h3>").append(shop != null ? shop.getString("shopName") : m.getString("name")).append("</h3>");
				html.append("<img src=\"").append(m.getString("imgUrl")).append("\">");
			}
		}
		return html.append("</body></html>").toString().getBytes("UTF-8");
	}

	/**
	 * app打开的网页（hosts文件指到本机）：app.example的用户协议（文件backend/protocol.html）和观灯路线，
	 * service.example的景区舒适度，推荐与广告链接的/zhhh_app/page/xxx.html；不是这些网页时为null
	 */
	private byte[] webPage(String host, String path) throws IOException {
		StringBuilder html = new StringBuilder();
		synchronized (store) {
			if (host.startsWith("app.example") && path.equals(CONTEXT + "protocol.html")) {
				return Store.readAll(BackendServer.class.getResourceAsStream("protocol.html"));
			} else if (host.startsWith("app.example") && path.equals("/app/resource/route.html")) {
				routePage(html);
			} else if (host.startsWith("service.example") && path.equals("/app/system/comfort.jsp")) {
				comfortPage(html);
			} else if (path.startsWith(CONTEXT + "page/")) {
				String url = "http://" + host + path;
				for (JSONObject o : store.table("recommends")) {
					if (url.equals(o.getString("relateContent")) || url.equals(o.getString("butRelateContent"))) {
						html.append("<h3>").append(o.getString("recommendDesc")).append("</h3><p>")
								.append(o.getString("introduce")).append("</p>");
					}
				}
				for (JSONObject o : store.all("ads", "url", url)) {
					html.append("<h3>").append(o.getString("title")).append("</h3><p>").append(o.getString("introduce"))
							.append("</p>");
				}
			}
		}
		return html.length() == 0 ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + html
				+ "</body></html>").getBytes("UTF-8");
	}

	/**
	 * 观灯路线：本市（app缺省城市南通）的线路及其沿途各站
	 */
	private void routePage(StringBuilder html) {
		for (JSONObject tour : store.all("tours", "cityId", CITY)) {
			html.append("<h3>").append(tour.getString("goodsName")).append("（").append(tour.getString("wholeCourse"))
					.append("）</h3><p>").append(tour.getString("introduction")).append("</p><ol>");
			for (Object day : tour.getJSONArray("tourContentList")) {
				for (Object stop : ((JSONObject) day).getJSONArray("contentList")) {
					html.append("<li>").append(((JSONObject) stop).getString("detailName")).append("：")
							.append(((JSONObject) stop).getString("content")).append("</li>");
				}
			}
			html.append("</ol>");
		}
	}

	/**
	 * 景区引导：本市各景区最新的舒适度（景区页面读的viewspotBroadcast，5为不显示）和最近一次播报的内容
	 */
	private void comfortPage(StringBuilder html) {
		String[] levels = { "", "舒适", "较舒适", "拥挤", "非常拥挤" };
		html.append("<h3>景区舒适度</h3><p>").append(store.setting("fitnessNotice")).append("</p><ul>");
		for (JSONObject shop : store.all("shops", "cityId", CITY)) {
			int level = Actions.num(shop.getString("viewspotBroadcast"));
			if ("1".equals(shop.getString("isPublicPlace")) && level >= 1 && level <= 4) {
				List<JSONObject> reports = store.all("placeBroadcasts", "shopId", shop.getString("shopId"));
				Actions.newestFirst(reports, "createDate");
				html.append("<li>").append(shop.getString("shopName")).append("：").append(levels[level]);
				if (!reports.isEmpty() && !Actions.empty(reports.get(0).getString("content"))) {
					html.append("（").append(reports.get(0).getString("content")).append("）");
				}
				html.append("</li>");
			}
		}
		html.append("</ul>");
	}

	private JSONObject dispatch(String name, Req r) {
		JSONObject answer = null;
		if ("actionDispatcher".equals(name)) {
			String action = r.action();
			for (int i = 0; i < actions.length && answer == null; i++) {
				answer = actions[i].handle(action, r);
			}
			if (answer == null) {
				answer = Actions.fail("不支持的请求：" + action);
			}
		} else {
			// viewspotRemark.do（点评带图）与 *Upload.do（上传）
			for (int i = 0; i < actions.length && answer == null; i++) {
				answer = actions[i].handle(name + ".do", r);
			}
			if (answer == null) {
				answer = Actions.fail("不支持的请求：" + name + ".do");
			}
		}
		return answer;
	}

	/**
	 * 答复的JSON（同一记录在答复中出现两次时也完整写出，不用$ref引用）
	 */
	private static byte[] json(JSONObject answer) throws IOException {
		return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String cookie)
			throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (cookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", cookie);
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void log(String msg) {
		System.out.println("[backend] " + msg);
	}
}
