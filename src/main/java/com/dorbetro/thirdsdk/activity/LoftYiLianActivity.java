/*
 * Shows the order amount, product info and a rate prompt, and lists other pay types to switch to.
 * Callers set the static payInfo before launching; without it the screen sends onEnd and closes.
 * onCreate creates a YiLianResultHandler and the views, whose listeners are each given this
 * activity. The static payStarted flag makes the next onResume send onEnd and finish. notifyEnd
 * fetches the current IPayCallBack from PayService on each call.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.custom_views.PayTypeAdapter;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;

import java.util.Map;

public class LoftYiLianActivity extends Activity{

	/**
	 * Static, so setting it while this screen is in the background makes its next onResume close
	 * it.
	 */
	public static boolean payStarted = false;
	
	TextView productText;
	TextView productInfoText;
	private TextView promptText;
	
	
	public BaseAdapter adapter;
	
	public static String[] payTypeNames;
	String orderResult;
	public static String[] customPayTypeNames;
	
	public static PayInfo payInfo;
	public static Map denominationsMap;
	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;
	
	
	private TextView moneyText; //金额单位为元
	Toast toast;
	
	private ImageButton backButton;
	private ImageButton okButton;
	ImageButton shrinkButton;
	
	public Context appContext;
	public Activity activity;
	
	static boolean panelHidden = false;

	ProgressDialog loadingDialog;
	
	PayPostThread payHelper;
	//消息处理器
	static Handler resultHandler;
	/**
	 * Integer price divided by 100 as text, so any remainder is dropped: a price of "2599" shows
	 * as "25元".
	 */
	String amountYuan; //价格单位为元

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_yilian"));
		// No dialog or view has been set up on this path, so only onEnd is sent before finishing.
		if(payInfo == null){
			notifyEnd();
			finish();
			return ;
		}
		// Integer.parseInt throws NumberFormatException if the price is not a plain integer
		// string.
		amountYuan = Integer.parseInt(payInfo.getPrice())/100 + "";
		payTypeNames = new String[]{"一键付", "支付宝", "银行卡", "充值卡","骏网卡", "征途卡", "完美卡", "盛大卡"};
		if(customPayTypeNames != null)
		{
			payTypeNames = customPayTypeNames;
		}
		
		// A fixed key for this screen, passed only to the pay-type adapter.
		String currentCode = "20131014190123921IVp30z";
		activity = this;
		
		initHandler();
		initViews();
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		
		//渠道找支付项
		ListView listView = (ListView) findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		adapter = new PayTypeAdapter(this.getApplicationContext(), payTypeNames, iconMap, currentCode);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new PayTypeListOnClickUtil(appContext, activity, payTypeNames, iconMap, codeMap, denominationsMap, payCategoryMap, payInfo));
	}
    /**
     * 初始化handler
     */
	private void initHandler() {
		resultHandler = new YiLianResultHandler(this);
	}
	
    /**
     * 初始化控件
     */
	 private void initViews() {
		moneyText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_money"));
		moneyText.setText(amountYuan + "元");
				
		productText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productText"));
				
		productInfoText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		// The prompt line is built from the exchange rate and currency name concatenated as they
		// are.
		productInfoText.setText(payInfo.getProductInfo());
				
		if(payInfo != null){
			String prompt = "●面额单位为元，充1元得" + payInfo.getExchangeRate() + payInfo.getCurrencyName() +
				"。";
			promptText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(prompt);
		}
		
		shrinkButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));
		shrinkButton.setOnClickListener(new YiLianPanelToggleListener(this));
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		loadingDialog.setOnCancelListener(new YiLianProgressCancelListener(this));
		
		backButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new YiLianCloseListener(this));
		
		okButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new YiLianPayClickListener(this));
	}
	
	/**
	 * notify the payment has ended
	 */
	public void notifyEnd(){
		// Fetched fresh on each call rather than cached, so it reflects the callback currently
		// registered; a RemoteException is only logged.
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset first so one set flag closes one screen. onEnd goes out before finish
		// so the caller hears of the end while this activity still exists.
		if(payStarted){
			payStarted = false;
			notifyEnd();
			finish();
		}
	}

}
