// Stand-in for payeco's merchant SDK class com.merchant.android.a_2 (the SDK cannot be had):
// a(amount) gives the order amount as the order message carries it, yuan with two decimals
// ("1" -> "1.00"), as YiLianUtils.getSubmitOrder sets merchantOrderAmt.
package com.merchant.android;

import java.math.BigDecimal;

public class a_2 {

	public static String a(String amount) {
		return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
