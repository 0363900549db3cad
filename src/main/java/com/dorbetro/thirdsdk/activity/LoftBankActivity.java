/*
 * Runs a bank-card payment screen. onCreate reads the order and option lists from static fields
 * that the caller fills in, and turns the price into whole yuan. initViews then wires the amount
 * grid, the card-holder form, a progress dialog, a BankHandler and the button listeners, each of
 * which is handed this activity. The pay-type list at the bottom hands control to
 * PayTypeListOnClickUtil, which gets the same static maps and payInfo. Results come back through
 * handlePayResult, which reports to the PayService callback. Leaving by back press, or opening
 * with no payInfo, calls notifyPayEnd.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.custom_views.MoneyGridAdapter;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;
import com.dorbetro.thirdsdk.utils.IOUtil;

import java.util.Map;

/**
 * Bank-card payment screen. The caller must set payInfo before starting it, because onCreate
 * reads its price at once. A non-null customPayTypeNames, denominationsMap or map is used as given.
 */
public class LoftBankActivity extends Activity {
	// 需要传入的参数
	public static PayInfo payInfo;
	/**
	 * Static, so all instances share it. Each onCreate resets it to the default labels or to
	 * customPayTypeNames before the list adapter reads it.
	 */
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	/**
	 * Raw map from a payment-method key to a String[] of amounts. The value is cast without a
	 * check, so any other value type under this screen's key throws ClassCastException in
	 * onCreate.
	 */
	public static Map denominationsMap;

	/**
	 * This map, codeMap and iconMap are only passed on, unchanged, to PayTypeAdapter (iconMap) and
	 * PayTypeListOnClickUtil (all three).
	 */
	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;
	public Context appContext;
	public Activity activity;
	Toast toast;
	/**
	 * Static and replaced in every onCreate, so it is bound to the most recently created instance
	 * of this screen.
	 */
	static Handler handler;
	/** 支付进度框 */
	ProgressDialog progressDialog;
	PayPostThread payThread;
	/**
	 * Static and never reset by onCreate, so the panel state carries over from one instance to the
	 * next within the process.
	 */
	static boolean panelHidden = false;
	/** 支付状态码 */
	String statusCode;
	/** 支付结果提示 */
	private String resultMessage;
	/** 支付结果状态 */
	private String resultCode;
	TextView productText;
	/** 商品详情 */
	TextView productInfoText;

	
	/** 显示价格 */
	private TextView moneyText;
	
	/** 支付提示 */
	private TextView promptText;
	/** 金额匹配的提示 */
	private TextView moneyMatchText;
	/** 金额选取表格 */
	private GridView moneyGridView;
	/** 金额选取 */
	private String[] moneyOptions;
	/** 收缩键 */
	ImageButton shrinkButton;

	// 银行卡信息输入框
	EditText cardIdInput;
	EditText userNameInput;
	EditText idCardInput;
	EditText phoneInput;
	EditText bankAddressInput;
	EditText idCardAddressInput;

	// 金额字符串
	private String moneyAmount;
	/** 选取的金额 */
	String selectedAmount;
	/**
	 * Public, so other classes can reach this adapter, which is built over payTypeNames in
	 * onCreate.
	 */
	public BaseAdapter adapter;

	/** 确认键 */
	private ImageButton okButton;
	/** 返回键 */
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		
		ContextHolder.setContext(appContext);
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_bank"));
		// Without an order there is nothing to pay, so the callback is told the flow has ended and
		// the screen closes before the price is parsed.
		if(payInfo == null){
			notifyPayEnd();
			finish();
			return ;
		}
		// The price is in fen and is divided as an int, so any remainder is dropped: "1050" gives
		// "10" and "99" gives "0". A non-numeric price throws NumberFormatException here.
		moneyAmount = ""
				+ (Integer.parseInt(payInfo.getPrice()) / 100);

		// 充值方式
		payTypeNames = new String[] { "一键付", "支付宝",  "银行卡", "充值卡", "骏网卡", "征途卡", "完美卡", "盛大卡", };
		
		// A non-null customPayTypeNames replaces the default list wholesale.
		if (customPayTypeNames != null) {
			payTypeNames = customPayTypeNames;
		}
		
		// This key selects this screen's entry in denominationsMap and is also passed to
		// PayTypeAdapter.
		String payMethod = "20131014185533312FztWqC" ; // 支付方式
		activity = this;
		
		// If the map has no entry under this key, moneyOptions stays null and initMoneyGrid falls
		// back to the no-match view.
		if (denominationsMap != null && denominationsMap.containsKey(payMethod)) {
			moneyOptions = (String[]) denominationsMap.get(payMethod);
		}
		// This must run after moneyAmount and moneyOptions are set, because initViews and
		// initMoneyGrid read both of them.
		this.initViews();
	

		ListView listView = (ListView) this.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		// Passing payMethod lets the adapter know which entry stands for the current screen.
		adapter = new PayTypeAdapter(this.getApplicationContext(), payTypeNames, iconMap, payMethod);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(appContext, activity // 获得当前activity
				, payTypeNames
				, iconMap
				, codeMap
				, denominationsMap
				, payCategoryMap
				, payInfo));
		
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// 显示价格
		moneyText = (TextView) this.findViewById(IdRes.getViewId("loft_thirdSDK_money"));
		// Shows the whole-yuan amount computed in onCreate, for example "50元" for a price of
		// "5000".
		moneyText.setText("" + moneyAmount + "元");

		this.productText = (TextView) this.findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		this.productInfoText = (TextView) this.findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		// payInfo is already non-null here, because onCreate returns early when it is missing.
		this.productInfoText.setText(payInfo.getProductInfo());

		// 支付提示
		if (payInfo != null) {
			// Builds the hint from the exchange rate and currency name. For a rate of 10 and
			// currency "金币" it reads "充1元得10金币".
			String hint = "● 面额单位为元，充1元得"+payInfo.getExchangeRate()+payInfo.getCurrencyName()+"。\n● 不支持信用卡。";
			promptText = (TextView) this.findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(hint);
		}

		// 银行卡信息输入框
		cardIdInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_bankCardId"));
		userNameInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_userName"));
		idCardInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_IDCardNumber"));
		phoneInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_PhoneNumber"));
		bankAddressInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_bankAddress"));
		idCardAddressInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_idCardAddress"));

		// 初始化金额
		this.initMoneyGrid();

		// 初始化Handler
		initHandler();

		// 初始化Toast
		this.toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

		// 初始化支付状态框
		this.progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));

		// The dialog's cancel, shrink, back and pay listeners each hold this activity, so they act
		// on this instance's fields.
		this.progressDialog.setOnCancelListener(new BankProgressCancelListener(this));

		// 收缩键
		this.shrinkButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));

		shrinkButton.setOnClickListener(new BankPanelToggleListener(this));

		// 返回键
		this.backButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_back"));

		backButton.setOnClickListener(new BankCloseListener(this));

		// 支付按钮
		this.okButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));

		okButton.setOnClickListener(new BankPayClickListener(this));
	}

	/**
	 * 初始化金额
	 */
	private void initMoneyGrid() {
		// 初始化金额
		moneyGridView = (GridView) this.findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));
		moneyMatchText = (TextView) this.findViewById(IdRes.getViewId("loft_thirdSDK_moneyMatchText"));

		// 查看是否与请求金额匹配
		boolean isMatched = false;
		// The null check sits in the loop condition, so a missing option array ends the loop at
		// once with isMatched still false.
		for (int index = 0; moneyOptions != null && index < moneyOptions.length; index++) {

			// This is an exact string match. A price of "5000" gives "50", which matches an option
			// "50" but not "50.0" or "050".
			if (moneyAmount.equals(moneyOptions[index])) {
				isMatched = true;
				break;
			}
		}

		// The grid is shown only when the order amount is one of the options. Otherwise the grid
		// is hidden and the mismatch text is shown instead.
		if (isMatched) {
			moneyGridView.setAdapter(new MoneyGridAdapter(this.appContext,
					moneyOptions));

			moneyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			moneyGridView.setOnItemClickListener(new BankMoneyItemClickListener(this));
		} else {
			moneyGridView.setVisibility(View.GONE);
			moneyMatchText.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 初始化消息句柄
	 */
	private void initHandler() {
		// This replaces the static handler, so messages now reach this instance rather than any
		// earlier one.
		handler = new BankHandler(this);
	}

	/**
	 * 处理支付结果
	 * 
	 * @param message
	 */
	final void handlePayResult(String message) {
		// May be null when no callback is registered. Every call on it below is guarded.
		IPayCallBack callBack = PayService.getPayCallBack();

		// Success is recognised by comparing message with a string resource. Any other text,
		// including the empty string, takes the failure branch.
		if (message.equals(appContext.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")))) {

			this.resultCode = getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english"));
			this.resultMessage = getResources().getString(StringRes.getStringId("bank_pay_success"));

			if (callBack != null) {
				try {
					callBack.onOrderSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// The result screen is started only inside the callBack != null branch. It
				// receives this activity and the payType "bank", which keeps the star icons
				// visible.
				Intent intent = new Intent(getApplication(), LoftPayResultActivity.class);
				LoftPayResultActivity.sourceActivity = activity;
				LoftPayResultActivity.payType = "bank";

				startActivity(intent);
			}

		} else {

			// An empty message is replaced with the retry text and the fixed status "999999". Any
			// other message keeps whatever statusCode was last set.
			if (message.equals("")) {
				message = getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
				statusCode = "999999";
			}

			// With an empty message this gives "<retry text> (状态码：999999)".
			resultMessage = message + " (状态码：" + statusCode + ")";

			if (callBack != null) {
				try {
					// statusCode must hold a decimal integer here, since Integer.valueOf parses
					// it.
					callBack.onOrderError(Integer.valueOf(statusCode), message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs after both branches. On success resultMessage holds the bank_pay_success text, and
		// on failure it holds the composed message.
		Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * 核对是否正确填写了信息
	 */
	final boolean checkInput() {
		// 检查输入信息
		String cardId = this.cardIdInput.getText().toString();
		String userName = this.userNameInput.getText().toString();
		String idCardId = this.idCardInput.getText().toString();
		String phone = this.phoneInput.getText().toString();
		String bankAddress = this.bankAddressInput.getText().toString();
		String idCardAddress = this.idCardAddressInput.getText().toString();

		// Both values come from toString(), so this branch does not catch empty fields. Blank
		// address fields pass on to validateInput.
		if (bankAddress == null || idCardAddress == null) {
			this.toast.setText("信息不完整");
			this.toast.show();
			return false;
		}

		
		// The address fields are checked only here. Strict checking is always requested, so the
		// length and prefix rules below always apply.
		return this.validateInput(true, cardId,
				userName, idCardId, phone);
		
	}

	/**
	 * Checks run in a fixed order, and only the first failure shows its toast. Presence checks
	 * come first, then, when isStrict is set, the format rules.
	 */
	private boolean validateInput(boolean isStrict, String cardId,
			String userName, String idCardId, String phone) {
		boolean isValid = true;

		if (this.selectedAmount == null || "".equals(selectedAmount)) { // 未选择金额

			isValid = false;
			this.toast.setText(getResources().getString(StringRes.getStringId("select_money")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(cardId)) { // 未填写卡号

			isValid = false;
			this.toast.setText(getResources().getString(StringRes.getStringId("input_bank_cardno")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(userName)) { // 未填写真实姓名
			isValid = false;
			this.toast.setText(getResources().getString(StringRes.getStringId("input_bank_user_name")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(idCardId)) { // 未填写身份证号码
			isValid = false;
			this.toast.setText(getResources().getString(StringRes.getStringId("input_id_no")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(phone)) {// 未填写手机号码
			isValid = false;
			this.toast.setText(getResources().getString(StringRes.getStringId("input_phoneno")));
			this.toast.show();

		} else if (isStrict) { // 检查严格检查输入

			// The card number must be 13 to 19 characters long. For example, "6212345678901" has
			// 13 characters and passes.
			if (cardId.length() < 13 || cardId.length() > 19) { // 检查银行卡号

				isValid = false;
				this.toast.setText(getResources().getString(StringRes.getStringId("input_bank_cardno_error")));
				this.toast.show();

			} else if (!(cardId.startsWith("62") || cardId.startsWith("45")
					|| cardId.startsWith("95") || cardId.startsWith("98"))) { // 检测是否非信用卡

				// Reached when the number does not start with 62, 45, 95 or 98. For example,
				// "4012..." fails here even though its length is valid.
				isValid = false;
				this.toast.setText(getResources().getString(StringRes.getStringId("input_cardno_error")));
				this.toast.show();

			} else if (userName.length() < 2 || userName.length() > 10) {
				isValid = false;
				this.toast.setText(getResources().getString(StringRes.getStringId("input_bank_user_name_error")));
				this.toast.show();

			} else if (!(idCardId.length() == 15 || idCardId.length() == 18)) { // 检查身份证号码

				// Reached when the ID number is neither 15 nor 18 characters long. The content of
				// the number is not checked.
				isValid = false;
				this.toast.setText(getResources().getString(StringRes.getStringId("input_idno_error")));
				this.toast.show();

			} else if (phone.length() != 11) {
				// The phone number must be exactly 11 characters. Its digits are not checked.
				isValid = false;
				this.toast.setText(getResources().getString(StringRes.getStringId("input_phoneno_error")));
				this.toast.show();

			}
		}

		// Stays true only if every check above passed.
		return isValid;
	}
	
	/**
	 * 通知后台支付完毕
	 */
	public void notifyPayEnd() {
		// A RemoteException is only printed, so a dead callback process does not stop the caller
		// from finishing or going back.
		IPayCallBack callBack = PayService.getPayCallBack();
		try {
			if (callBack != null) {
				callBack.onEnd();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The callback is told first, then the default back handling closes the screen.
		notifyPayEnd();
		super.onBackPressed();
	}
	
}
