// Stand-in for payeco's payment plugin screen com.payeco.android.plugin.PayecoPluginLoadingActivity
// (the plugin cannot be had). It reads the UpPay XML that YiLianUtils.startYiLian puts in the
// intent extra "upPay.Req", shows the order in a TextView, and answers unpaid at once, as a billing
// stand-in does: it broadcasts the request's backAction ("com.payeco.plugin.payend.broadcast")
// with the extra "upPay.Rsp", an UpPay XML (application "UpPay.Rsp", respCode UNPAID, the
// request's merchantId, merchantOrderId and merchantOrderAmt), then finishes.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.merchant.android.e;
import com.merchant.android.objects.UpPay;

public class PayecoPluginLoadingActivity extends Activity {
	/** 未支付 (any respCode but "0000" is a failure to BRARIRIAPayecoReceiver) */
	public static final String UNPAID = "0001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpPay req = (UpPay) e.a(getIntent().getStringExtra("upPay.Req"), UpPay.class, 1);

		TextView text = new TextView(this);
		text.setText("易联支付\n订单号：" + req.getMerchantOrderId() + "\n金额：" + req.getMerchantOrderAmt() + "元\n未支付");
		setContentView(text);

		UpPay rsp = new UpPay();
		rsp.setApplication("UpPay.Rsp");
		rsp.setMerchantId(req.getMerchantId());
		rsp.setMerchantOrderId(req.getMerchantOrderId());
		rsp.setMerchantOrderAmt(req.getMerchantOrderAmt());
		rsp.setRespCode(UNPAID);
		Intent intent = new Intent(req.getBackAction());
		intent.putExtra("upPay.Rsp", e.a(rsp));
		sendBroadcast(intent);
		finish();
	}
}
