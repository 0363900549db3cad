/*
 * Tests the YiLian pay path. The pay screen, opened through WeiXinShouXinPayTest.open, hands an
 * XML order to the plugin loading activity under "upPay.Req". The test decodes that XML with e.a
 * and checks the order id, the amount and the signature. BRARIRIAPayecoReceiver turns the plugin's
 * result broadcast into a notify request to the server and a FeeCallBack call.
 * YiLianUtils.getSubmitOrder is also tested on its own, checking the order it builds, signs and
 * sends.
 */
package com.dorbetro.thirdsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.util.Base64;

import com.bravilor.thirdpay.FeeCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.thirdreceiver.BRARIRIAPayecoReceiver;
import com.dorbetro.thirdsdk.utils.YiLianUtils;
import com.merchant.android.e;
import com.merchant.android.objects.UpPay;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class YiLianPayTest {

	@Test
	public void yiLianPayReachesThePluginAndComesBack() throws Exception {
		final PayServer server = TestHost.server();
		LoftYiLianActivity.payStarted = false; // a new process
		LoftYiLianActivity yiLian = WeiXinShouXinPayTest.open("易联支付", LoftYiLianActivity.class);
		int before = server.requests().size();
		WeiXinShouXinPayTest.click(yiLian, "loft_thirdSDK_okButton");

		PayecoPluginLoadingActivity plugin = TestHost.started(PayecoPluginLoadingActivity.class);
		// e.a parses the XML extra back into an UpPay. The third argument is passed as 1, as the
		// other callers pass it.
		UpPay req = (UpPay) e.a(plugin.getIntent().getStringExtra("upPay.Req"), UpPay.class, 1);
		final String orderId = req.getMerchantOrderId();
		assertTrue(orderId, orderId.matches("\\d{18}"));
		assertEquals("1.00", req.getMerchantOrderAmt());
		// The signature has to verify against the certificate shipped in the app's assets.
		assertTrue(signedBy(req, RuntimeEnvironment.getApplication().getAssets().open("312000100816359-Signature.cer")));
		assertTrue(WeiXinShouXinPayTest.since(server, before).contains("payType=04"));

		// Waits until the server has seen the notify for this order with result 0001. That result
		// reaches the callback as error 88084.
		TestHost.await("eco-pay notify", new TestHost.Condition() {
			public boolean met() {
				return server.requests().contains("/sdk/ecoPayNotify?eventNumber=" + orderId + "&resCode=0001");
			}
		});
		assertTrue(ShadowToast.showedToast("callback:支付错误:88084 易联状态码:0001"));
		assertFalse(yiLian.isFinishing());

		// As with WeiXin, only the resume after a pause ends the pay and finishes the screen.
		new Instrumentation().callActivityOnPause(yiLian);
		new Instrumentation().callActivityOnResume(yiLian);
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(yiLian.isFinishing());
	}

	@Test
	public void yiLianOrderErrorReachesTheCallback() throws Exception {
		TestHost.server();
		LoftYiLianActivity yiLian = WeiXinShouXinPayTest.open("易联支付", LoftYiLianActivity.class);
		LoftYiLianActivity.payInfo.setAppId("");
		WeiXinShouXinPayTest.click(yiLian, "loft_thirdSDK_okButton");
		WeiXinShouXinPayTest.awaitToast("callback:支付错误:1004 支付失败");
		// The screen also shows the 1004 tip together with its code.
		assertTrue(ShadowToast.showedToast("参数错误 (状态码：1004)"));
	}

	@Test
	public void receiverReadsResultCodeAndOrderId() throws Exception {
		final PayServer server = TestHost.server();
		final List<String> calls = new ArrayList<String>();
		// The callback records calls in order, so the final assertion checks both the order and
		// the content.
		PayService.setPayCallBack(new FeeCallBack() {
			public void onStart() {}
			public void onEnd() {}
			public void onOrderSuccess() { calls.add("success"); }
			public void onOrderError(int code, String msg) { calls.add(code + " " + msg); }
		});
		BRARIRIAPayecoReceiver receiver = new BRARIRIAPayecoReceiver();
		// A 0000 result calls onOrderSuccess. A 0001 result calls onOrderError with 88084 and the
		// code in the message.
		receiver.onReceive(RuntimeEnvironment.getApplication(), response("0000", "20240102030405"));
		awaitRequest(server, "/sdk/ecoPayNotify?eventNumber=20240102030405&resCode=0000");
		receiver.onReceive(RuntimeEnvironment.getApplication(), response("0001", "A-1"));
		// Each broadcast is also posted as a notify carrying the order id as given, such as "A-1",
		// and the result code.
		awaitRequest(server, "/sdk/ecoPayNotify?eventNumber=A-1&resCode=0001");
		assertEquals("[success, 88084 易联状态码:0001]", calls.toString());
	}

	@Test
	public void submitOrderSignsTheDemoOrderAndOpensThePlugin() throws Exception {
		PayServer server = TestHost.server();
		// Builds and signs the order itself, sends it to MerchantServlet as XML, and opens the
		// plugin.
		new YiLianUtils().getSubmitOrder(RuntimeEnvironment.getApplication());
		PayecoPluginLoadingActivity plugin = TestHost.started(PayecoPluginLoadingActivity.class);
		UpPay req = (UpPay) e.a(plugin.getIntent().getStringExtra("upPay.Req"), UpPay.class, 1);
		assertEquals("1.00", req.getMerchantOrderAmt());
		assertEquals("模拟商户", req.getMerchantName());
		assertTrue(server.requests().toString().contains("/payeco_imsi/servlet/MerchantServlet?<?xml"));
		// Verifies the signature with the certificate embedded in the message, which is Base64
		// DER.
		assertTrue(signedBy(req, new ByteArrayInputStream(Base64.decode(req.getMerchantPublicCert(), Base64.DEFAULT))));
	}

	private static Intent response(String code, String orderId) {
		UpPay rsp = new UpPay();
		rsp.setApplication("UpPay.Rsp");
		rsp.setMerchantOrderId(orderId);
		rsp.setRespCode(code);
		// The receiver reads the XML of an UpPay under the "upPay.Rsp" extra of a broadcast with
		// this action.
		return new Intent("com.payeco.plugin.payend.broadcast").putExtra("upPay.Rsp", e.a(rsp));
	}

	private static void awaitRequest(final PayServer server, final String request) throws Exception {
		TestHost.await(request, new TestHost.Condition() {
			public boolean met() {
				return server.requests().contains(request);
			}
		});
	}

	/** Whether the message's sign is the certificate's key's SHA1withRSA signature of its fields. */
	private static boolean signedBy(UpPay req, java.io.InputStream cer) throws Exception {
		Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(cer);
		// Rebuilds the signed text from the fields in this fixed order. getBytes() uses the
		// platform default charset.
		String text = "merchantName=" + req.getMerchantName() + "&merchantId=" + req.getMerchantId()
				+ "&merchantOrderId=" + req.getMerchantOrderId() + "&merchantOrderTime=" + req.getMerchantOrderTime()
				+ "&merchantOrderAmt=" + req.getMerchantOrderAmt() + "&merchantOrderDesc=" + req.getMerchantOrderDesc()
				+ "&transTimeout=" + req.getTransTimeout();
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(certificate);
		signature.update(text.getBytes());
		return signature.verify(Base64.decode(req.getSign(), Base64.DEFAULT));
	}
}
