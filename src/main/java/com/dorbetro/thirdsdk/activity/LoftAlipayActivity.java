/*
 * Shows the Alipay payment screen for the PayInfo and lookup maps that callers store in its static
 * fields before launching it. When payInfo is null, onCreate reports the end of the payment and
 * closes. Otherwise it converts the price to yuan, fills the views, and lists the pay types
 * through a PayTypeAdapter and a PayTypeListOnClickUtil that receive the same static maps.
 * startPay runs AlipayCheckThread, whose result goes to the static handler, an AlipayPayHandler.
 * The back key also reports onEnd to the callback registered in PayService.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;

import java.util.Map;

/**
 * 支付宝支付：向服务器取wap订单号，再打开支付宝网页支付
 */
public class LoftAlipayActivity extends Activity {

	// 需要传入的参数
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	public static Map iconMap;
	public static Map codeMap;
	public static Map denominationsMap;
	public static Map payCategoryMap;

	/** 商品详情是否收起 */
	static boolean panelHidden = false;

	/**
	 * Static and replaced by each onCreate, so it points at the newest instance of the screen.
	 */
	static Handler handler;

	public Context context;
	public Activity activity;

	TextView productText;
	TextView productInfoText;
	private TextView promptText;
	private TextView moneyText;
	ImageButton shrinkButton;
	private ImageButton backButton;
	private ImageButton okButton;

	Toast toast;
	ProgressDialog loadingDialog;
	Thread payThread;

	/** 金额，单位为元 */
	String money;
	/** 服务器返回的wap订单号(event_number) */
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		ContextHolder.setContext(context);

		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_alipay"));
		// Checked after setContentView but before anything reads payInfo; the app's callback gets
		// onEnd, and the screen closes.
		if(payInfo == null){
			notifyEnd();
			finish();
			return ;
		}
		// The price is in fen and the division is on ints, so "650" gives "6" and "99" gives "0".
		money = Integer.parseInt(payInfo.getPrice()) / 100 + "";
		// The default names are set on every onCreate and replaced whole when customPayTypeNames
		// is non-null.
		payTypeNames = new String[]{"一键付", "支付宝", "银行卡", "充值卡", "骏网卡", "征途卡", "完美卡", "盛大卡"};
		if (customPayTypeNames != null) {
			payTypeNames = customPayTypeNames;
		}

		String currentCode = "20131014185804062dq0yBl";
		activity = this;

		// Created before initViews wires the pay button, so a pay click that reaches startPay
		// finds the handler already set.
		handler = new AlipayPayHandler(this);
		initViews();

		//渠道找支付项
		ListView listView = (ListView) findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		listView.setAdapter(new PayTypeAdapter(context, payTypeNames, iconMap, currentCode));
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(context, activity, payTypeNames, iconMap, codeMap, denominationsMap, payCategoryMap, payInfo));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		moneyText = (TextView) findViewById(IdRes.getViewId("loft_thirdSDK_money"));
		// money must already be computed in onCreate; "6" shows as "6元".
		moneyText.setText(money + "元");

		productText = (TextView) findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		productInfoText = (TextView) findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		productInfoText.setText(payInfo.getProductInfo());

		// For example, exchangeRate "10" and currencyName "金币" give "●面额单位为元，充1元得10金币。";
		// exchangeRate is "1" when the app passed null to AppConnect.pay.
		String prompt = "●面额单位为元，充1元得" + payInfo.getExchangeRate() + payInfo.getCurrencyName() + "。";
		promptText = (TextView) findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
		promptText.setText(prompt);

		shrinkButton = (ImageButton) findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));
		shrinkButton.setOnClickListener(new AlipayPanelToggleListener(this));

		// One toast object is reused for every message on this screen.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		loadingDialog.setOnCancelListener(new AlipayProgressCancelListener(this));

		backButton = (ImageButton) findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new AlipayCloseListener(this));

		okButton = (ImageButton) findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new AlipayPayClickListener(this));
	}

	/**
	 * 向服务器取wap订单号，结果由handler处理
	 */
	public void startPay() {
		// Each call creates a new thread, and the field keeps only the latest one.
		payThread = new AlipayCheckThread(this);
		payThread.start();
	}

	/**
	 * notify the payment has ended
	 */
	public void notifyEnd() {
		// Read at call time, so it reaches whatever callback the latest AppConnect.pay registered;
		// with none registered nothing is sent, and a RemoteException is only printed.
		IPayCallBack payCallBack = PayService.getPayCallBack();
		try {
			if (payCallBack != null) {
				payCallBack.onEnd();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 按返回键取消支付
	 */
	@Override
	public void onBackPressed() {
		// Sent before super closes the screen.
		notifyEnd();
		super.onBackPressed();
	}
}
