/*
 * Shows the order amount, product info and a rate prompt, lists other pay types to switch to, and
 * reports the end of the flow to the remote IPayCallBack. Callers set the static payInfo before
 * launching; without it the screen sends onEnd and closes. startPolling runs a
 * WeiXinPayRequestThread bound to this activity, and a WeiXinResultHandler is kept in the static
 * resultHandler. The static payStarted flag makes the next onResume close the screen after sending
 * onEnd. The callback is read once in onCreate and reused by notifyError and notifyEnd.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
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

/**
 * 微信支付
 */
public class LoftWeiXinActivity extends Activity {

	/**
	 * Static and read in onResume; once set, the next resume of this screen resets it, sends onEnd
	 * and finishes.
	 */
	public static boolean payStarted = false;
	
	TextView productText;
	TextView productInfoText;
	private TextView promptText;
	
	public BaseAdapter adapter;
	
	public String orderResult;
	
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static String[] customPayTypeNames;
	public static Map denominationsMap;
	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;
	
	private String amountYuan;//元为单位
	
    private TextView moneyText; //金额单位为元

	static Handler resultHandler;
	
	Toast toast;
	ProgressDialog loadingDialog;
	ImageButton shrinkButton;
	
	private ImageButton backButton;
	private ImageButton okButton;
	
	public Context appContext;
	public Activity activity;
	
	PayPostThread payHelper;
	
	public IPayCallBack payCallBack;
	
	static boolean panelHidden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_weixin"));
		// Cached once here; notifyError and notifyEnd use this copy, so a callback registered with
		// PayService later is not seen by this screen.
		payCallBack = PayService.getPayCallBack();
		
		if(payInfo == null){
			notifyEnd();
			// loadingDialog is still null on this path because initViews has not run, so this call
			// has no effect.
			dismissLoading();
			finish();
			return ;
		}
		
		// Integer division drops any remainder: a price of "2599" is displayed as "25元".
		amountYuan = Integer.parseInt(payInfo.getPrice())/100 + "";
		payTypeNames = new String[]{"一键付", "支付宝", "银行卡", "充值卡","骏网卡", "征途卡", "完美卡", "盛大卡"};
		if(customPayTypeNames != null)
		{
			payTypeNames = customPayTypeNames;
		}
		
		// A fixed key for this screen, passed only to the pay-type adapter; it is not used to look
		// up amounts here.
		String currentCode = "20141021190123921IVp47f";
		activity = this;
		
		initHandler();
		
		initViews();
		
		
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
		// Static and replaced on each successful onCreate, so it refers to the handler bound to
		// the newest screen.
		resultHandler = new WeiXinResultHandler(this);
	}
	
	public void startPolling() {
        // Each call starts a separate thread that is given this activity.
        WeiXinPayRequestThread thread = new WeiXinPayRequestThread(this);
        thread.start();
	}
	
    /**
     * 初始化控件
     */
	private void initViews() {
		moneyText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_money"));
		moneyText.setText(amountYuan + "元");
		
		productText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productText"));
		
		productInfoText = (TextView)findViewById(IdRes.getViewId("loft_thirSDK_productInfoText"));
		productInfoText.setText(payInfo.getProductInfo());
		
		if(payInfo != null){
			String prompt = "●面额单位为元，充1元得" + payInfo.getExchangeRate() + payInfo.getCurrencyName() +
				"。";
			promptText = (TextView)findViewById(IdRes.getViewId("loft_thirdSDK_prompt"));
			promptText.setText(prompt);
		}
		
		shrinkButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_shrink"));
		shrinkButton.setOnClickListener(new WeiXinPanelToggleListener(this));
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(StringRes.getStringId("paying")));
		loadingDialog.setOnCancelListener(new WeiXinProgressCancelListener(this));
		
		backButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new WeiXinCloseListener(this));
		
		okButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_okButton"));
		okButton.setOnClickListener(new WeiXinPayClickListener(this));
	}

	/**
	 * 通知支付出错
	 */
	public void notifyError(String errorCode) {
		try {
			if(payCallBack != null){
				// errorCode must be a decimal integer string such as "1001"; other text throws
				// NumberFormatException, which this catch does not handle.
				payCallBack.onOrderError(Integer.parseInt(errorCode), "支付失败");
			}else{
				Log.d("payEnd", "payCallBack is null");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * notify the payment has ended
	 */
	public void notifyEnd(){
		try {
			if(payCallBack != null){
				payCallBack.onEnd();
			}else{
				Log.d("payEnd", "payCallBack is null");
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
	
	public void dismissLoading()
	{
		// The null check covers the early exit in onCreate, where the dialog was never created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset first so it closes only this resume's screen. Then loading is
		// dismissed, onEnd is sent once and the activity finishes.
		if(payStarted){
			payStarted = false;
			dismissLoading();
			notifyEnd();
			finish();
		}
	}
	
}
