/*
 * Exercises each card-based pay screen reached through PayFlow. For valid input it checks the
 * fields of the /sdk/pay request and the unpaid error the server answers. For invalid input it
 * checks that each rule shows its own string resource as exactly one new toast. Every test starts
 * with open, which takes the server from TestHost.server(), reports the network online and walks
 * the splash and the first screen to the wanted screen. pay and rule both go through fill, which
 * types values into field ids in order. The bank screen differs from the card screens only in the
 * field array it passes.
 */
package com.dorbetro.thirdsdk.activity;

import static com.brariria.test.R.id.loft_thirdSDK_IDCardNumber;
import static com.brariria.test.R.id.loft_thirdSDK_PhoneNumber;
import static com.brariria.test.R.id.loft_thirdSDK_bankCardId;
import static com.brariria.test.R.id.loft_thirdSDK_cardID;
import static com.brariria.test.R.id.loft_thirdSDK_cardPW;
import static com.brariria.test.R.id.loft_thirdSDK_moneyGridView;
import static com.brariria.test.R.id.loft_thirdSDK_okButton;
import static com.brariria.test.R.id.loft_thirdSDK_userName;
import static com.dorbetro.thirdsdk.activity.PayFlow.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.bravilor.thirdsdk.aidl.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

	/**
	 * Values passed with BANK must follow this order: card number, user name, ID number, phone
	 * number.
	 */
	private static final int[] BANK = { loft_thirdSDK_bankCardId, loft_thirdSDK_userName, loft_thirdSDK_IDCardNumber,
			loft_thirdSDK_PhoneNumber };
	/**
	 * Card number then password; every screen except the bank screen uses this pair.
	 */
	private static final int[] CARD = { loft_thirdSDK_cardID, loft_thirdSDK_cardPW };
	/**
	 * What the callback records for an unpaid order. PayFlow's onOrderError joins the code and the
	 * message with a space.
	 */
	private static final String UNPAID = "1003 订单未支付";

	/**
	 * Set by open, so assertUnpaid and the tests read the requests of the server created for the
	 * current test.
	 */
	private PayServer server;

	/**
	 * Calls TestHost.online(true) before PayFlow.open, because an offline splash shows a network
	 * dialog instead of reaching the pay screens.
	 */
	private <T extends Activity> T open(String name, Class<T> screen) throws Exception {
		server = TestHost.server();
		TestHost.online(true);
		return PayFlow.open(name, screen);
	}

	/** Taps 10 yuan on a scrolled grid, fills the fields, pays and waits until the callback hears the outcome. */
	private void pay(Activity a, int[] fields, String outcome, String... values) throws Exception {
		PayFlow.tapScrolled((AbsListView) a.findViewById(loft_thirdSDK_moneyGridView), "10");
		fill(a, fields, values);
		// Clearing heard just before the click stops an outcome from an earlier pay in the same
		// test from ending the wait early, as in the recharge card loop.
		heard.clear();
		PayFlow.click(a, loft_thirdSDK_okButton);
		PayFlow.awaitHeard(outcome);
	}

	private static void fill(Activity a, int[] fields, String... values) {
		// values needs at least fields.length entries, or the indexing throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i++) {
			PayFlow.type(a, fields[i], values[i]);
		}
	}

	/** With these values, paying shows the rule's own toast (and no progress). */
	private static void rule(Activity a, int[] fields, int toast, String... values) {
		fill(a, fields, values);
		// Counting toasts before the click proves that exactly one new toast appeared. A rule that
		// shows a second toast, or none, fails here.
		int shown = ShadowToast.shownToastCount();
		PayFlow.click(a, loft_thirdSDK_okButton);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(a.getString(toast), PayFlow.toast());
	}

	private void assertUnpaid(String payType, String cardType, String cardNo) {
		// All parts must occur in one recorded request. money=1000& follows from PayFlow.pay
		// asking for 1000 fen.
		PayFlow.assertHas(server.requests(), "/sdk/pay?", "payType=" + payType + "&", "cardType=" + cardType + "&",
				"cardNo=" + cardNo + "&", "money=1000&");
		// The screen's toast puts the message first and the code in brackets, while the callback
		// string UNPAID puts the code first.
		assertEquals("订单未支付 (状态码：1003)", PayFlow.toast());
	}

	@Test
	public void bankPaysUnpaidThenPaidWithStars() throws Exception {
		LoftBankActivity bank = open(null, LoftBankActivity.class);
		// Pays 10 yuan with valid bank details, then expects payType 05 and cardType 00 along with
		// the typed user name, ID number and phone number.
		pay(bank, BANK, UNPAID, "6212345678901234", "张三", "110101199001011234", "13800138000");
		assertUnpaid("05", "00", "6212345678901234");
		PayFlow.assertHas(server.requests(), "userName=张三", "idNo=110101199001011234", "phoneNo=13800138000");
		// Once the server reports paid, a second tap of the same button reaches the result screen.
		// The success callback has then fired, and the star and text views are visible.
		server.setPaid(true);
		PayFlow.click(bank, loft_thirdSDK_okButton);
		LoftPayResultActivity result = TestHost.started(LoftPayResultActivity.class);
		assertTrue(heard.contains("success"));
		assertTrue(PayFlow.shown(result, R.id.loft_thirdSDK_payresult_starIcon1));
		assertTrue(PayFlow.shown(result, R.id.loft_thirdSDK_payresult_textOne));
	}

	@Test
	public void bankChecksItsInput() throws Exception {
		LoftBankActivity bank = open(null, LoftBankActivity.class);
		// No amount is selected yet, so the money rule must fire even though every field is valid.
		rule(bank, BANK, R.string.select_money, "6212345678901234", "张三", "110101199001011234", "13800138000");
		// An amount is selected from here on. Each following row breaks one field, and a lone
		// space in the card number counts as empty.
		PayFlow.tap((AdapterView<?>) bank.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(bank, BANK, R.string.input_bank_cardno, " ", "张三", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_bank_user_name, "6212345678901234", "", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_id_no, "6212345678901234", "张三", "", "13800138000");
		rule(bank, BANK, R.string.input_phoneno, "6212345678901234", "张三", "110101199001011234", "");
		// Card numbers of 12 and 20 digits fail the bank card length rule. 1212345678901234 has an
		// accepted length but fails input_cardno_error.
		rule(bank, BANK, R.string.input_bank_cardno_error, "621234567890", "张三", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_bank_cardno_error, "62123456789012345678", "张三", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_cardno_error, "1212345678901234", "张三", "110101199001011234", "13800138000");
		// Names of 1 and of 11 characters fail the name rule. The next row breaks the ID number
		// with 17 digits. The last row keeps a 15-digit ID number, which must pass, so that the
		// 10-digit phone number is what fails.
		rule(bank, BANK, R.string.input_bank_user_name_error, "4512345678901", "张", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_bank_user_name_error, "9512345678901", "张三李四王五赵六钱七孙", "110101199001011234", "13800138000");
		rule(bank, BANK, R.string.input_idno_error, "9812345678901", "张三", "11010119900101123", "13800138000");
		rule(bank, BANK, R.string.input_phoneno_error, "9812345678901", "张三", "110101900101123", "1380013800");
	}

	@Test
	public void rechargeCardPaysWithEachCardType() throws Exception {
		LoftRechargeCardActivity card = open("充值卡", LoftRechargeCardActivity.class);
		// Each button picks a card type before paying. Button i must send cardType 1 followed by
		// i+1, so the third button sends cardType=13 with cardNo=1002.
		int[] buttons = { R.id.loft_thirdSDK_button_shengzhouxingCard, R.id.loft_thirdSDK_button_unicomCard,
				R.id.loft_thirdSDK_button_telecomCard };
		for (int i = 0; i < buttons.length; i++) {
			PayFlow.click(card, buttons[i]);
			// pay taps the amount again and clears heard on each round, so the loop needs no reset
			// between card types.
			pay(card, CARD, UNPAID, "100" + i, "pw" + i);
			assertUnpaid("01", "1" + (i + 1), "100" + i);
		}
	}

	@Test
	public void rechargeCardChecksItsInput() throws Exception {
		LoftRechargeCardActivity card = open("充值卡", LoftRechargeCardActivity.class);
		// The money rule comes before any field rule here as well, even with a filled card number
		// and password.
		rule(card, CARD, R.string.select_money, "1001", "pw");
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(card, CARD, R.string.input_cardno, "", "pw");
		// A password of one space is rejected as empty, just like an empty card number.
		rule(card, CARD, R.string.input_passwd, "1001", " ");
	}

	@Test
	public void junWangCardPays() throws Exception {
		LoftJunWangCardActivity card = open("骏网卡", LoftJunWangCardActivity.class);
		// Card number and password are both 16 digits. The password must also reach the request as
		// cardPwd.
		pay(card, CARD, UNPAID, "1234567890123456", "6543210987654321");
		assertUnpaid("03", "31", "1234567890123456");
		PayFlow.assertHas(server.requests(), "cardPwd=6543210987654321");
	}

	@Test
	public void junWangCardChecksItsInput() throws Exception {
		LoftJunWangCardActivity card = open("骏网卡", LoftJunWangCardActivity.class);
		rule(card, CARD, R.string.select_money, "1234567890123456", "6543210987654321");
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(card, CARD, R.string.input_cardno, "", "6543210987654321");
		rule(card, CARD, R.string.input_passwd, "1234567890123456", "");
		// A 15-digit card number and a 17-digit password each fail their length rule, while 16
		// digits of each pay in junWangCardPays.
		rule(card, CARD, R.string.input_cardno_error, "123456789012345", "6543210987654321");
		rule(card, CARD, R.string.input_passwd_error, "1234567890123456", "65432109876543210");
	}

	@Test
	public void cancellingTheProgressDialogInterruptsThePayment() throws Exception {
		LoftJunWangCardActivity card = open("骏网卡", LoftJunWangCardActivity.class);
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		fill(card, CARD, "1234567890123456", "6543210987654321");
		PayFlow.click(card, loft_thirdSDK_okButton);
		// Captured before cancelling, because cancelling clears payThread.
		Thread request = card.payThread;
		assertTrue(card.progressDialog.isShowing());
		card.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(card.progressDialog.isShowing());
		assertNull(card.payThread);
		// Cancelling must interrupt the request thread. The join and the last idle let that thread
		// finish and its posted work run before the test ends.
		assertTrue(request.isInterrupted());
		request.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shengDaCardPays() throws Exception {
		LoftShengDaCardActivity card = open("盛大卡", LoftShengDaCardActivity.class);
		// Paid with a 15-digit card number and an 8-digit password; expects payType 02 and
		// cardType 21.
		pay(card, CARD, UNPAID, "123456789012345", "12345678");
		assertUnpaid("02", "21", "123456789012345");
	}

	@Test
	public void shengDaCardChecksItsInput() throws Exception {
		LoftShengDaCardActivity card = open("盛大卡", LoftShengDaCardActivity.class);
		rule(card, CARD, R.string.select_money, "123456789012345", "12345678");
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(card, CARD, R.string.input_cardno, "", "12345678");
		rule(card, CARD, R.string.input_passwd, "123456789012345", "");
		// A 17-digit card number fails where the 15-digit one in shengDaCardPays pays.
		rule(card, CARD, R.string.input_cardno_error, "12345678901234567", "12345678");
		rule(card, CARD, R.string.input_passwd_error, "12345678901234567890123", "1234567");
		rule(card, CARD, R.string.input_passwd_error, "1234567890123456", "1234567890");
	}

	@Test
	public void zhengTuCardPays() throws Exception {
		LoftZhengTuCardActivity card = open("征途卡", LoftZhengTuCardActivity.class);
		pay(card, CARD, UNPAID, "0123456789012345", "12345678");
		// Checks the unpaid first attempt before the server is switched to paid for the second
		// attempt.
		assertUnpaid("02", "22", "0123456789012345");
		server.setPaid(true);
		PayService.setPayCallBack(null); // a game that pays without a callback
		PayFlow.click(card, loft_thirdSDK_okButton);
		TestHost.started(LoftPayResultActivity.class);
	}

	@Test
	public void zhengTuCardChecksItsInput() throws Exception {
		LoftZhengTuCardActivity card = open("征途卡", LoftZhengTuCardActivity.class);
		rule(card, CARD, R.string.select_money, "0123456789012345", "12345678");
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(card, CARD, R.string.input_cardno, "", "12345678");
		rule(card, CARD, R.string.input_passwd, "0123456789012345", "");
		// A 15-digit card number and a 9-digit password fail, where 16 digits and 8 digits pay in
		// zhengTuCardPays.
		rule(card, CARD, R.string.input_cardno_error, "012345678901234", "12345678");
		rule(card, CARD, R.string.input_passwd_error, "0123456789012345", "123456789");
	}

	@Test
	public void wanMeiCardPays() throws Exception {
		LoftWanMeiCardActivity card = open("完美卡", LoftWanMeiCardActivity.class);
		pay(card, CARD, UNPAID, "1234567890", "123456789012345");
		// Expects payType 01, the same as the recharge card screen, with its own cardType 14.
		assertUnpaid("01", "14", "1234567890");
	}

	@Test
	public void wanMeiCardChecksItsInput() throws Exception {
		LoftWanMeiCardActivity card = open("完美卡", LoftWanMeiCardActivity.class);
		rule(card, CARD, R.string.select_money, "1234567890", "123456789012345");
		PayFlow.tap((AdapterView<?>) card.findViewById(loft_thirdSDK_moneyGridView), "10");
		rule(card, CARD, R.string.input_cardno, "", "123456789012345");
		// Only the empty checks apply to this screen.
		rule(card, CARD, R.string.input_passwd, "1234567890", "");
	}

	@Test
	public void eachScreenShowsThePaymentTogglesAndCloses() throws Exception {
		// names and screens are parallel arrays. Index 0 is the bank screen, which open reaches by
		// passing null because it is the first screen shown.
		String[] names = { "银行卡", "充值卡", "骏网卡", "盛大卡", "征途卡", "完美卡" };
		Class<?>[] screens = { LoftBankActivity.class, LoftRechargeCardActivity.class, LoftJunWangCardActivity.class,
				LoftShengDaCardActivity.class, LoftZhengTuCardActivity.class, LoftWanMeiCardActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Activity a = open(i == 0 ? null : names[i], screens[i].asSubclass(Activity.class));
			// 10元 comes from the 1000 fen that PayFlow.pay asks for, and 剑 × 2 from its product
			// name and count 2.
			assertEquals("10元", text(a, R.id.loft_thirdSDK_money));
			assertEquals("剑 × 2", text(a, R.id.loft_thirSDK_productInfoText));
			assertTrue(names[i], text(a, R.id.loft_thirdSDK_prompt).startsWith("● 面额单位为元，") && text(a, R.id.loft_thirdSDK_prompt).contains("得1元宝"));
			// The shrink button toggles: the first click hides both product views and the second
			// shows both again.
			PayFlow.click(a, R.id.loft_thirdSDK_shrink);
			assertFalse(names[i], PayFlow.shown(a, R.id.loft_thirSDK_productText) || PayFlow.shown(a, R.id.loft_thirSDK_productInfoText));
			PayFlow.click(a, R.id.loft_thirdSDK_shrink);
			assertTrue(names[i], PayFlow.shown(a, R.id.loft_thirSDK_productText) && PayFlow.shown(a, R.id.loft_thirSDK_productInfoText));
			heard.clear();
			// The back button fires onEnd and finishes the screen. The later onBackPressed fires
			// onEnd again, so heard holds exactly two end entries.
			PayFlow.click(a, R.id.loft_thirdSDK_back);
			assertTrue(names[i], a.isFinishing());
			a.onBackPressed();
			assertEquals(names[i], Arrays.asList("end", "end"), heard);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
