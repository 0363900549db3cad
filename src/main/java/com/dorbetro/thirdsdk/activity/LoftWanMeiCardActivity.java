/*
 * A card-payment screen: the user picks an amount from a grid, enters a card number and password
 * and confirms, while a side list offers other pay types. Callers must set the static payInfo, and
 * optionally the maps and customPayTypeNames, before launching; without payInfo the screen sends
 * onEnd and closes. The listeners and WanMeiResultHandler are each given this activity, which
 * offers validateInput, handlePayResult and notifyEnd. Those methods relay outcomes to the remote
 * IPayCallBack held by PayService and to toasts or the result screen.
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
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.custom_views.MoneyGridAdapter;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;
import com.dorbetro.thirdsdk.utils.IOUtil;

import java.util.Map;

public class LoftWanMeiCardActivity extends Activity{

	/**
	 * Static, so its value persists across instances of this screen.
	 */
	static boolean panelHidden = false;

	TextView productText;
	TextView productInfoText;
	private TextView promptText;
	
	private GridView moneyGrid;
	public BaseAdapter adapter;
	
	public static String[] payTypeNames;
	public String[] amounts;
	public static String[] customPayTypeNames;
	/**
	 * Integer price divided by 100 as text, so any remainder is dropped: a price of "1050" gives
	 * "10".
	 */
	private String amountYuan;//元为单位
	
	public static PayInfo payInfo;
	public static Map denominationsMap;
	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;

    private TextView moneyText; //金额单位为元

	/**
	 * Static and replaced on each successful onCreate, so it refers to the handler bound to the
	 * newest screen.
	 */
	static Handler resultHandler;
	ProgressDialog loadingDialog;
	
	PayPostThread payHelper;
	
	EditText cardIdInput;
	EditText cardPwInput;
	
	Toast toast;
	/**
	 * Used by handlePayResult both in the failure toast and as the error code passed to
	 * Integer.valueOf, so it must hold a numeric string there unless msg is empty, which sets it
	 * to "999999".
	 */
	String statusCode;
	/**
	 * The amount chosen in the grid; while it is null or empty, validateInput fails on its first
	 * check.
	 */
	String selectedMoney;
	
	private ImageButton backButton;
	private ImageButton okButton;
	ImageButton shrinkButton;
	
	public Context appContext;
	public Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_wanmeicard"));
		// Checked before anything reads payInfo; ending here tells the caller the flow is over
		// without showing the form.
		if(payInfo == null){
			notifyEnd();
			finish();
			return ;
		}
		// Integer.parseInt throws NumberFormatException if the price is not a plain integer
		// string.
		amountYuan = Integer.parseInt(payInfo.getPrice())/100 + "";
		payTypeNames = new String[]{"一键支付", "支付宝", "银行卡", "充值卡","骏网卡", "征途卡", "完美卡", "盛大卡"};
		amounts = new String[]{"500", "100", "50", "30", "20", "10"};
		if(customPayTypeNames != null)
		{
			payTypeNames = customPayTypeNames;
		}
		
		// A fixed key for this screen, used to look up its own amount list and also given to the
		// pay-type adapter.
		String currentCode = "20131014185958843GJpBaj";
		if(denominationsMap != null && denominationsMap.containsKey(currentCode)){
			// The map value stored under this key must be a String[]; any other type fails at this
			// cast. Without an entry, the six default amounts stay.
			amounts = (String[]) denominationsMap.get(currentCode);
		}
		activity = this;
		
		initViews();
		bindShrinkButton();
		initGrid();
		//渠道找支付项
		ListView listView = (ListView) findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(this.getApplicationContext(), payTypeNames, iconMap, currentCode);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(appContext, activity, payTypeNames, iconMap, codeMap, denominationsMap, payCategoryMap, payInfo));
	}
    
    /**
     * 初始化控件
     */
	private void initViews() {
		moneyText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_money"));
		moneyText.setText(amountYuan + "元");
		
		shrinkButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));
		
		productText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		
		productInfoText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		productInfoText.setText(payInfo.getProductInfo());
		
		if(payInfo != null){
			// The exchange rate and currency name are concatenated as they are into the first
			// bullet; the other two bullets are fixed text.
			String prompt = "● 面额单位为元，充1元得" + payInfo.getExchangeRate() + payInfo.getCurrencyName() +
				"。\n● 支持全国官方完美卡，卡号为10位，密码为15位的阿拉伯数字。" + 
				"\n● 请仔细核对面额、卡号和密码，以免充值失败或卡作废！";
			promptText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(prompt);
		}
		
		cardIdInput = (EditText)findViewById(IdRes.getViewId("loft_thirdSDK_cardID"));
		cardPwInput = (EditText)findViewById(IdRes.getViewId("loft_thirdSDK_cardPW"));
		
		moneyGrid = (GridView)findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		loadingDialog.setOnCancelListener(new WanMeiCancelListener(this));
		resultHandler = new WanMeiResultHandler(this);
		
		backButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new WanMeiCloseListener(this));
		
		okButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new WanMeiPayClickListener(this));
	}

	private void initGrid() {
		moneyGrid.setAdapter(new MoneyGridAdapter(appContext, amounts));
		moneyGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		moneyGrid.setOnItemClickListener(new WanMeiMoneyItemClickListener(this));
	}
	
	/**
	 * Checks run in a fixed order and only the first problem is shown: amount, then card number,
	 * then password. With no amount selected, the amount hint appears even if both card fields are
	 * empty too.
	 */
	final boolean validateInput()
	{
		boolean result = false;
		String cardID = cardIdInput.getText().toString();
		String cardPW = cardPwInput.getText().toString();
		
		if (selectedMoney == null || "".equals(selectedMoney)) {
			toast.setText(getResources().getString(StringRes.getStringId("select_money")));
			toast.show();
		} else if (IOUtil.isNullAndBlank(cardID)) {
			toast.setText(getResources().getString(StringRes.getStringId("input_cardno")));
			toast.show();
		} else if (IOUtil.isNullAndBlank(cardPW)) {
			toast.setText(getResources().getString(StringRes.getStringId("input_passwd")));
			toast.show();
		} else {
			result = true;
		}
		
		return result;
	}
	
	final void handlePayResult(String msg)
	{
		
		final IPayCallBack payCallBack = PayService.getPayCallBack();
		
		// Success requires msg to equal the localized string resource exactly; any other text is
		// handled as a failure.
		if (msg.equals(appContext.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")))) {
        	//充值成功后的回调
        	if(payCallBack != null){
				try {
					payCallBack.onOrderSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(getApplication(), LoftPayResultActivity.class);
			// The result screen's static fields are set before startActivity so they are in place
			// when it is created; payType is left empty here.
			LoftPayResultActivity.sourceActivity = this.activity;
			LoftPayResultActivity.payType = "";
			startActivity(intent);
		} else {
			// An empty message means no reason was given: a generic retry text and status 999999
			// are substituted, so the callback still receives a number. For example, msg "" leads
			// to onOrderError(999999, retry text).
			if (msg.equals("")) {
				msg = getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
				toast.setText(msg);
				statusCode = "999999";
			} else {
				toast.setText(msg + " (状态码：" + statusCode + ")");
			}
			//充值失败后的回调
			if(payCallBack != null){
				
				System.out.println("payCallBack " + payCallBack);
				try {
					payCallBack.onOrderError(Integer.valueOf(statusCode), msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				System.out.println("payCallBack is null");
			}
			
			// The toast is shown whether or not a callback is registered.
			toast.show();
		}
	}
	private void bindShrinkButton() {
		shrinkButton.setOnClickListener(new WanMeiToggleListener(this));
	}
	/**
	 * notify the payment has ended
	 */
	public void notifyEnd() {
		// Fetched fresh on each call rather than cached, so it reflects the callback currently
		// registered with PayService; a RemoteException is only logged.
		IPayCallBack payCallBack = PayService.getPayCallBack();
		try {
			if(payCallBack != null){
				payCallBack.onEnd();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按返回键取消支付
	 */
	@Override
	public void onBackPressed() {
		// onEnd is sent before the default back handling finishes the activity.
		notifyEnd();
		super.onBackPressed();
	}

}
