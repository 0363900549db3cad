/*
 * Demo screen that wires three buttons to listeners, each holding this activity and reaching back
 * into its package-private fields and methods. A payment reads the product and amount fields,
 * builds an order id from the current time, and hands everything, along with the fixed order
 * fields and a new PayCallback, to AppConnect. The action tracker is set up once in onCreate,
 * while the payment SDK is initialised in every onResume and torn down in onDestroy. Messages from
 * any thread go through showMessage, which posts a ToastRunnable to the UI thread. Back, Home and
 * the menu item all end the whole process.
 */
package com.brariria.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.bravilor.thirdpay.AppConnect;
import com.bravilor.thirdpay.FeeCallBack;
import com.dorbetro.thirdsdk.action.BRARIRIAAction;

public class MainActivity extends Activity {

	private String orderId = "1200";
	private String appKey = "YOUR_APP_KEY";
	private String appSecret = "YOUR_APP_SECRET";
	private String productId = "100";
	private String notifyUrl = "http://www.baidu.com";
	private String extra = null;
	private String amount = "100";
	private String currencyName = "元宝";
	private String goodsName = "霜之哀伤";
	private String goodsCount = "2";
	private String channelId = "10002";
	private String dateTime = "20121026120312";
	private String remark = null;

	/**
	 * Shared with the register and login listeners, which overwrite it from emailEdit on each
	 * click; pay overwrites it too.
	 */
	String email;

	private EditText productIdEdit = null;
	private EditText amountEdit = null;
	/**
	 * Package-private so the listeners can read it directly; it stays null until bindViews runs in
	 * onCreate.
	 */
	EditText emailEdit;

	private String tag = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");
		// Must come before bindViews, since findViewById only finds the views once this layout is
		// inflated.
		setContentView(R.layout.activity_main);

		//初始化
		bindViews();
		//初始化UUCUNAction
		BRARIRIAAction.initAction(getApplicationContext(), appKey, "brariria_test");

	}

	/**
	 * 绑定视图
	 */
	private void bindViews(){

		productIdEdit = (EditText) findViewById(R.id.productId_editText);
		amountEdit = (EditText) findViewById(R.id.amount_editText);
		emailEdit = (EditText) findViewById(R.id.email_editText);

		Button payButton = (Button) findViewById(R.id.pay_btn);
		Button registerButton = (Button) findViewById(R.id.register_btn);
		Button loginButton = (Button) findViewById(R.id.login_btn);

		payButton.setOnClickListener(new PayClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Field text is read on every click. An amount that is empty or not a whole number is refused
	 * with a message, while goodsCount is fixed at 2.
	 */
	final void pay(){
		productId = productIdEdit.getText().toString();
		amount = amountEdit.getText().toString();
		email = emailEdit.getText().toString();
		int fen;
		try {
			// A value beyond int range, such as 3000000000, also throws here and is refused the
			// same way.
			fen = Integer.valueOf(amount);
		} catch (NumberFormatException e) {
			showMessage("请输入支付金额（分）");
			return;
		}

		// A blank email field falls back to a fixed placeholder address, so the payment call never
		// receives an empty email.
		if(TextUtils.isEmpty(email)){
			email = "demo.user@example.com";
		}

		// Milliseconds since the epoch give each click its own order id, replacing the initial
		// fixed value.
		orderId = String.valueOf(System.currentTimeMillis());
		Log.d("订单号:", orderId);
		// fen is the parsed amount, goodsCount is parsed from its fixed string, and a fresh
		// callback is created for each payment.
		AppConnect.getInstance(this).pay(orderId, appKey, appSecret, productId, notifyUrl, extra, fen, currencyName, goodsName, Integer.valueOf(goodsCount), channelId, dateTime,null,createFeeCallback(),remark,email);		
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(tag, "onResume");
		// This runs on every return to the foreground, not just once, so the SDK is initialised
		// again after each pause.
		AppConnect.getInstance(this).initSdk(appKey, "brariria_test");		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).finalize();
	}

	/**
	 * 创建计费回调的监听器
	 */
	private FeeCallBack createFeeCallback() {
		return new PayCallback(this);
	}

	/**
	 * 显示消息
	 * 
	 * @param msg 要显示的消息
	 */
	public void showMessage(String msg) {
		// Posting through runOnUiThread lets SDK callbacks on other threads show toasts; on the UI
		// thread it runs at once.
		this.runOnUiThread(new ToastRunnable(this, msg));
	}

	/**
	 * 程序菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// menu.add with no id gives the item id Menu.NONE (0), which is what case Menu.NONE below matches.
		menu.add("退出应用程序");

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.NONE:
			/**
			 * 结束该进程
			 */
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		// Returns true for every item, marking the selection handled even when no case matched.
		return true;
	}

	/**
	 * 捕捉退出按键按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both Home and Back end the process before the default handling; other keys go straight
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			android.os.Process.killProcess(android.os.Process.myPid());
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
