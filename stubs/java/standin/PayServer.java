package standin;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the payment server (a billing stand-in): the SDK's own server (pay types, orders,
 * card/bank payments, wap Alipay, the payeco notify, user actions, plugin update and file),
 * ShouXin's (PayEase) order submit and bank page, and payeco's MerchantServlet (PayecoMerchantHandler).
 * Payments answer unpaid ("1003") until a test calls setPaid(true).
 *
 * Clients reach it as their HTTP proxy (http.proxyHost/http.proxyPort = 127.0.0.1:port), so each
 * request carries the full address of the real server; only its path is looked at.
 *
 * Run standalone: java standin.PayServer [port] (default 18765). System properties:
 * standin.data (directory of paytypes.json, default stubs/data), standin.pluginFile (the plugin
 * APK served, default target/resources.ap_), standin.pluginVersion (default 1).
 */
public class PayServer {

	/** SDK server paths, as the client's PayRequests names them. */
	static final String PAY_TYPES = "/sdk/payTypes";
	static final String RECEIVE_MONEY = "/sdk/receiveMoney";
	static final String ORDER = "/sdk/order";
	static final String PAY = "/sdk/pay";
	static final String USER_ACTION = "/sdk/userAction";
	static final String WAP_ALIPAY_ORDER = "/sdk/wapAlipayOrder";
	static final String WAP_ALIPAY_PAGE = "/sdk/wapAlipay";
	static final String ECO_PAY_NOTIFY = "/sdk/ecoPayNotify";
	static final String PLUGIN_UPDATE = "/sdk/pluginUpdate";
	static final String PLUGIN_FILE = "/sdk/plugin.apk";
	/** ShouXin (PayEase): OrderSubmitTask's address 203.0.113.69, and the bank page on pay.beijing.com.cn. */
	static final String SHOUXIN_SUBMIT = "/apple/receive.php";
	static final String SHOUXIN_BANK = "/customer/gb/pay_bank.jsp";
	/** payeco's order servlet on test.payeco.com. */
	static final String PAYECO_MERCHANT = "/payeco_imsi/servlet/MerchantServlet";

	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final AtomicInteger sequence = new AtomicInteger();
	private final File dataDir = new File(System.getProperty("standin.data", "stubs/data"));
	private final File pluginFile = new File(System.getProperty("standin.pluginFile", "target/resources.ap_"));
	private volatile int pluginVersion = Integer.getInteger("standin.pluginVersion", 1);
	private volatile boolean paid;

	public PayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new Answers()).getFilters().add(new Recorder());
		server.createContext(PAYECO_MERCHANT, new PayecoMerchantHandler()).getFilters().add(new Recorder());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		new PayServer(port).start();
		System.out.println("PayServer listening on 127.0.0.1:" + port);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Tests only: payments answer paid ("0") instead of unpaid ("1003"). */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Tests only: the plugin version the update info offers. */
	public void setPluginVersion(int version) {
		this.pluginVersion = version;
	}

	/** What reached the server so far: path + "?" + decoded query or form body. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Keeps every request's path and parameters; the handler still reads the body. */
	class Recorder extends Filter {
		@Override
		public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
			byte[] body = readAll(exchange.getRequestBody());
			exchange.setStreams(new ByteArrayInputStream(body), null);
			String query = exchange.getRequestURI().getRawQuery();
			String text = body.length > 0 ? new String(body, "UTF-8") : query;
			if (query != null && body.length > 0) {
				text = query + "&" + text;
			}
			String seen = exchange.getRequestURI().getPath() + (text == null ? "" : "?" + decode(text));
			synchronized (requests) {
				requests.add(seen);
			}
			chain.doFilter(exchange);
		}

		@Override
		public String description() {
			return "records requests";
		}
	}

	/** The SDK server's and ShouXin's answers, each made from the request's parameters. */
	class Answers implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> p = params(exchange);
			String answer;
			String type = "text/plain";
			if (PAY_TYPES.equals(path)) {
				// the data file is a JSON object holding "payType"
				String data = new String(Files.readAllBytes(new File(dataDir, "paytypes.json").toPath()), "UTF-8");
				answer = blank(p.get("appId")) ? "{\"resultCode\":\"1004\"}"
						: "{\"resultCode\":\"0\"," + data.substring(data.indexOf('{') + 1);
				type = "application/json";
			} else if (RECEIVE_MONEY.equals(path) || ORDER.equals(path)) {
				answer = blank(p.get("appId")) ? "1004" : newOrderId();
			} else if (PAY.equals(path)) {
				answer = blank(p.get("appId")) || blank(p.get("money")) || blank(p.get("cardNo")) ? "1004" : status();
			} else if (USER_ACTION.equals(path)) {
				answer = blank(p.get("eventName")) ? "1004" : "0";
			} else if (WAP_ALIPAY_ORDER.equals(path)) {
				answer = blank(p.get("money")) ? "{\"resultCode\":\"1004\"}"
						: "{\"resultCode\":\"0\",\"event_number\":\"" + newOrderId() + "\"}";
				type = "application/json";
			} else if (WAP_ALIPAY_PAGE.equals(path)) {
				// the page reports to the Alipay JavaScript interface: "1" paid, else not
				answer = page("支付宝", p.get("event_number"), "<button onclick=\"window.alipay.callBack('"
						+ (paid ? "1" : "0") + "')\">完成</button>");
				type = "text/html";
			} else if (ECO_PAY_NOTIFY.equals(path)) {
				answer = blank(p.get("eventNumber")) ? "1004" : "0";
			} else if (PLUGIN_UPDATE.equals(path)) {
				answer = "{\"resultCode\":\"0\",\"version\":" + pluginVersion + ",\"url\":\"http://"
						+ exchange.getRequestHeaders().getFirst("Host") + PLUGIN_FILE + "\"}";
				type = "application/json";
			} else if (PLUGIN_FILE.equals(path) && pluginFile.isFile()) {
				send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(pluginFile.toPath()));
				return;
			} else if (SHOUXIN_SUBMIT.equals(path)) {
				// OrderSubmitTask reads v_messagestates as a JSON number: 1 = order accepted
				int state = blank(p.get("v_oid")) || blank(p.get("v_amount")) ? 0 : 1;
				answer = "{\"v_messagestates\":" + state + ",\"v_oid\":\"" + json(p.get("v_oid")) + "\"}";
				type = "application/json";
			} else if (SHOUXIN_BANK.equals(path)) {
				// the page reports to the ShouXin JavaScript interface: "1" paid, else not
				answer = page("首信易支付", p.get("v_oid"), "<button onclick=\"window.shouxin.callBack('"
						+ (paid ? "1" : "0") + "')\">完成</button>");
				type = "text/html";
			} else {
				send(exchange, 404, "text/plain", ("no page " + path).getBytes("UTF-8"));
				return;
			}
			send(exchange, 200, type, answer.getBytes("UTF-8"));
		}
	}

	/** A payment's status code: paid "0", unpaid "1003". */
	private String status() {
		return paid ? "0" : "1003";
	}

	private String newOrderId() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", sequence.incrementAndGet());
	}

	private String page(String title, String orderId, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><p>" + title
				+ " 订单:" + orderId + "</p><p>" + (paid ? "已支付" : "未支付") + "</p>" + body + "</body></html>";
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The query's and the form body's parameters, decoded. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text; // not URL-encoded: keep as sent
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String json(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
