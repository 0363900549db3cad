// Stand-in for payeco's merchant SDK class com.merchant.android.objects.UpPay (the SDK cannot be
// had): the message YiLianUtils hands the payeco plugin as "upPay.Req", and the one the plugin
// stand-in broadcasts back as "upPay.Rsp" (respCode, merchantOrderId).
package com.merchant.android.objects;

public class UpPay extends MerchantObject {
	private String backAction;

	public String getBackAction() {
		return backAction;
	}

	public void setBackAction(String backAction) {
		this.backAction = backAction;
	}
}
