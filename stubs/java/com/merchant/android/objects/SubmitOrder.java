// Stand-in for payeco's merchant SDK class com.merchant.android.objects.SubmitOrder (the SDK
// cannot be had): the order message YiLianUtils.getSubmitOrder fills and SubmitOrderTask sends to
// the MerchantServlet; the servlet's reply comes back as one too (respCode, merchantOrderId).
package com.merchant.android.objects;

public class SubmitOrder extends MerchantObject {
	private String version;
	private String backEndUrl;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setBackEndUrl(String backEndUrl) {
		this.backEndUrl = backEndUrl;
	}
}
