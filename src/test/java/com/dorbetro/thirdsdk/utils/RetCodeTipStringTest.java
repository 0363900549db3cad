/*
 * Checks that isRetCodeOK accepts only "0" among the listed codes, and rejects "", null and "00".
 * getRetCodeTipString maps each known code to its tip and gives "" for 999999, 1005 and null.
 */
package com.dorbetro.thirdsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RetCodeTipStringTest {

	@Test
	public void onlyZeroIsOkAndEachServerCodeHasItsTip() {
		assertTrue(RetCodeTipString.isRetCodeOK("0"));
		for (String notOk : new String[] { "1003", "00", "999999", "", null }) {
			assertFalse(notOk, RetCodeTipString.isRetCodeOK(notOk));
		}
		String[][] tips = { { "0", "支付成功" }, { "1001", "卡号或密码错误" }, { "1002", "卡内余额不足" },
				{ "1003", "订单未支付" }, { "1004", "参数错误" }, { "9999", "系统繁忙，请稍后再试" },
				{ "999999", "" }, { "1005", "" }, { null, "" } };
		for (String[] tip : tips) {
			// The code itself is the assertion message, so a failure names the code whose tip
			// differed.
			assertEquals(tip[0], tip[1], RetCodeTipString.getRetCodeTipString(tip[0]));
		}
	}
}
