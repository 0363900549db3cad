/*
 * Runs a prepaid-card payment screen, where the user enters a card number and password and picks
 * an amount. Like the bank screen, onCreate reads the order and option lists from static fields
 * that the caller fills in. It sets the amount options, then calls initViews, initShrinkButton and
 * initMoneyGrid in that order, then builds the pay-type list. Listeners and a CardHandler hold
 * this activity, and payment results come back through handlePayResult to the PayService callback.
 * Back press and a missing payInfo both call notifyPayEnd.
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
 * Game-card payment screen. Like the bank screen, it reads static fields the caller must set
 * before starting it, and payInfo is read at once.
 */
public class LoftJunWangCardActivity extends Activity {

	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	public static Map denominationsMap;

	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;
	/**
	 * Defaults to six amounts in onCreate unless denominationsMap supplies an array under this
	 * screen's key.
	 */
	public String[] moneyOptions;
	public Context appContext;
	public Activity activity;
	public BaseAdapter adapter;

	/** 收缩键 */
	ImageButton shrinkButton;
	/**
	 * Static, so the panel state is shared with, and survives, later instances.
	 */
	static boolean panelHidden = false;
	TextView productText;
	/** 商品详情 */
	TextView productInfoText;

	/** 确认键 */
	private ImageButton okButton;
	/** 返回键 */
	private ImageButton backButton;

	/** 金额选取表格 */
	private GridView moneyGridView;
	Toast toast;
	/**
	 * Static, and replaced with a CardHandler bound to this instance in initViews.
	 */
	static Handler handler;
	/** 显示价格 */
	private TextView moneyText;
	/** 支付进度框 */
	ProgressDialog progressDialog;
	PayPostThread payThread;
	/** 支付状态码 */
	String statusCode;
	private TextView promptText;
	String selectedAmount;
	EditText cardPwInput;
	EditText cardIdInput;

	private String moneyAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_junwangcard"));
		if(payInfo == null){
			notifyPayEnd();
			finish();
			return ;
		}

		// Integer division turns fen into whole yuan, so "1999" becomes "19".
		moneyAmount = "" + Integer.parseInt(payInfo.getPrice())/100;
		
		payTypeNames = new String[] { "一键支付", "支付宝",  "银行卡", "充值卡", "骏网卡", "征途卡", "完美卡", "盛大卡", };

		if (customPayTypeNames != null) {
			payTypeNames = customPayTypeNames;
		}

		// Default amounts, replaced wholesale when denominationsMap has a String[] under payMethod.
		// Unlike the bank screen, the grid is always shown and no option has to match the order
		// price.
		moneyOptions = new String[] {"500","100","50","30","20","10"};

		// This key selects this screen's amounts in denominationsMap and marks its entry in
		// PayTypeAdapter.
		String payMethod = "20131014191026031QCmiNs"  ; // 支付方式
		if (denominationsMap != null && denominationsMap.containsKey(payMethod)) {
			moneyOptions = (String[]) denominationsMap.get(payMethod);
		}

		activity = this;
		// initViews must run first, because initShrinkButton uses shrinkButton and initMoneyGrid
		// uses moneyGridView, and both are found there.
		this.initViews();
		this.initShrinkButton();
		this.initMoneyGrid();


		ListView listView = (ListView) this.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(this.getApplicationContext(), payTypeNames, iconMap, payMethod);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(appContext // 当前上下文
				, activity // 获得当前activity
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
		moneyText.setText("" + moneyAmount + "元");

		this.shrinkButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));
		this.productText = (TextView) this.findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		this.productInfoText = (TextView) this.findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		// payInfo is known to be non-null here, because onCreate returns early when it is missing.
		this.productInfoText.setText(payInfo.getProductInfo());

		// 支付提示
		if (payInfo != null) {
			String hint = "● 面额单位为元，充1元得"+payInfo.getExchangeRate()+payInfo.getCurrencyName()+"。\n● 系统不支持骏网一卡通**专属卡（此卡种不通用），请您在购买时咨询当地商家。\n● 请仔细核对面额、卡号和密码，以免充值失败或卡作废！";
			promptText = (TextView) this.findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(hint);
		}

		cardIdInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_cardID"));
		cardPwInput = (EditText) this.findViewById(IdRes.getViewId("loft_thirdSDK_cardPW"));

		this.moneyGridView = (GridView) this.findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));

		this.toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

		// 初始化支付状态框
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));

		this.progressDialog.setOnCancelListener(new CardCancelListener(this));

		// 初始化Handler
		handler = new CardHandler(this);

		// 返回键
		this.backButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new CardBackListener(this));

		// 支付按钮
		this.okButton = (ImageButton) this.findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new CardOkListener(this));
	}

	/**
	 * 初始化金额
	 */
	private void initMoneyGrid() {
		// A null array from denominationsMap would reach the adapter unchanged, since no null
		// check comes first.
		moneyGridView.setAdapter(new MoneyGridAdapter(this.appContext, this.moneyOptions));

		moneyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		moneyGridView.setOnItemClickListener(new CardMoneyItemListener(this));
	}

	/**
	 * 处理支付结果
	 * 
	 * @param message
	 */
	final void handlePayResult(String message) {
		IPayCallBack callBack = PayService.getPayCallBack();

		// Success is recognised by comparing message with the same string resource the bank screen
		// uses.
		if (message.equals(appContext.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")))) {

			try {
				if (callBack != null) {
					callBack.onOrderSuccess();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// Unlike the bank screen, the result screen opens even when no callback is registered.
			Intent intent = new Intent(getApplication(), LoftPayResultActivity.class);
			LoftPayResultActivity.sourceActivity = activity;
			// An empty payType makes the result screen hide its stars and text.
			LoftPayResultActivity.payType = ""; // 无星星

			startActivity(intent);

		} else {

			// An empty message becomes the retry text with status "999999", and the toast shows it
			// without a status suffix.
			if (message.equals("")) {
				message = getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
				this.toast.setText(message);
				statusCode = "999999";
			} else {
				// A non-empty message is shown with the statusCode set earlier, for example "卡号错误
				// (状态码：1001)".
				this.toast.setText(message + " (状态码：" + statusCode + ")");
			}
			

			if (callBack != null) {
				System.out.println("payCallBack " + callBack);
				try {
					// statusCode must be a decimal integer string, since Integer.valueOf parses
					// it.
					callBack.onOrderError(Integer.valueOf(statusCode), message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("payCallBack is null");
			}

			this.toast.show();
		}
	}

	/**
	 * 核对是否正确填写了信息
	 */
	final boolean checkInput() {
		// Starts false and is set true only in the final else, so any failing check returns false
		// after showing its toast.
		boolean isValid = false;
		String cardId = this.cardIdInput.getText().toString();
		String cardPW = this.cardPwInput.getText().toString();

		if (selectedAmount == null || "".equals(selectedAmount)) { // 未选择金额
			this.toast.setText(getResources().getString(StringRes.getStringId("select_money")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(cardId)) { // 未填写卡号
			this.toast.setText(getResources().getString(StringRes.getStringId("input_cardno")));
			this.toast.show();

		} else if (IOUtil.isNullAndBlank(cardPW)) {// 未填写密码
			this.toast.setText(getResources().getString(StringRes.getStringId("input_passwd")));
			this.toast.show();

		} else if (cardId.length() != 16) { // 检查卡号
			// The card number must be exactly 16 characters. For example, a 15-character number
			// stops here.
			this.toast.setText(getResources().getString(StringRes.getStringId("input_cardno_error")));
			this.toast.show();

		} else if (cardPW.length() != 16) { // 检查密码
			// The password must also be exactly 16 characters, and its content is not checked.
			this.toast.setText(getResources().getString(StringRes.getStringId("input_passwd_error")));
			this.toast.show();

		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * 初始化收缩物品讯息框的收缩物按钮
	 */
	private void initShrinkButton() {

		shrinkButton.setOnClickListener(new CardShrinkListener(this));
	}
	
	
	/**
	 * 通知后台支付完毕
	 */
	public void notifyPayEnd() {
		// Any RemoteException is only printed, so closing the screen still proceeds.
		IPayCallBack callBack = PayService.getPayCallBack();
		try {
			if(callBack != null){
				callBack.onEnd();
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The callback learns of the exit before the default back handling closes the screen.
		notifyPayEnd();
		super.onBackPressed();
	}
}
