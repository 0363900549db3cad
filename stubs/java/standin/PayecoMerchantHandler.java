// Stand-in for payeco's order servlet (http://test.payeco.com:9080/payeco_imsi/servlet/MerchantServlet),
// which cannot be had. PayServer registers it on /payeco_imsi/servlet/MerchantServlet.
// SubmitOrderTask POSTs a URL-encoded SubmitOrder XML; the answer is the same order, URL-encoded
// XML too, with application "SubmitOrder.Rsp" and respCode "0000" (order accepted), every field
// it was sent echoed (SubmitOrderTask reads respCode and merchantOrderId).
package standin;

import com.merchant.android.e;
import com.merchant.android.objects.SubmitOrder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PayecoMerchantHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		String xml = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");

		SubmitOrder order = (SubmitOrder) e.a(xml, SubmitOrder.class, 1);
		order.setApplication("SubmitOrder.Rsp");
		order.setRespCode("0000");
		byte[] reply = URLEncoder.encode(e.a(order), "UTF-8").getBytes("UTF-8");

		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
