/*
 * Hosts a payment page in a WebView and turns the page's JavaScript result into the SDK's remote
 * pay callback plus a result dialog. Callers set the static bankUrl before launching. onCreate
 * shows a loading dialog, wires the back button and calls initWebView, which exposes a ShouXin
 * object to page script as "shouxin" and loads bankUrl. When script calls
 * shouxin.callBack(status), the callback held by PayService is told of success or failure, and a
 * dialog is then posted to the UI thread.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.constant.PayCodes;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;

import java.util.Map;

public class LoftShouXinWebViewActivity extends Activity {
	public static Map denominationsMap;
	public static Map payCategoryMap;
	public static Map codeMap;
	public static Map iconMap;
	
	private ImageButton backButton;
	
	public static PayInfo payInfo;
	public static Activity payActivity;
	public Activity activity;
	public Context appContext;
	/**
	 * Read only in initWebView and passed straight to loadUrl, so it must be assigned before this
	 * activity is created.
	 */
	public static String bankUrl;
	
    /**
     * Refreshed from PayService on every JavaScript callBack, so it holds whatever callback was
     * registered when the page reported.
     */
    public IPayCallBack payCallBack;
   
	public String[] payTypeNames;
	public static String[] customPayTypeNames;
	WebView webView;
	ProgressDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		ContextHolder.setContext(appContext);
		
		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_shouxin_webview"));
		// Shown before the page starts loading; in this class it is dismissed only in onDestroy.
		showLoadingDialog();
		
		// Eight default labels, replaced wholesale when a custom array has been set statically.
		payTypeNames = new String[]{"一键付", "支付宝", "银行卡", "充值卡","骏网卡", "征途卡", "完美卡", "盛大卡"};
		if(customPayTypeNames != null)
		{
			payTypeNames = customPayTypeNames;
		}
		activity = this;
		
		backButton = (ImageButton)findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new ShouXinWebViewCloseListener(this));
		
		initWebView();
		
	}
	/**
	 * show loading dialog
	 */
	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载中...");
		loadingDialog.show();
	}
	private void initWebView() {
		
		webView = (WebView) findViewById(IdRes.getViewId("loft_thirdSDK_shouxin_webView"));
		//启动html中的javascript支持
		WebSettings webSettings = webView.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		//添加外部的应用到webview的JS调用中:结构ShouXin对象包含一个callBack(String)方法
		//第二个参数："window.shouxin.callBack(message)"：这里的shouxin是javascript中的一个对象。
		webView.addJavascriptInterface( new ShouXin(), "shouxin");
		
		//设置是否支持缩放
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setSupportZoom(true); 
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		//加载后显示整个网页视图 
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		//Sets the WebViewClient that will receive various notifications and requests.
		webView.setWebViewClient(new ShouXinWebViewClient(this));
		
		//Sets the chrome handler.
		webView.setWebChromeClient(new ShouXinWebChromeClient(this));
		
		Log.d("LoftAlipayWebViewActivity", "bankUrl:" + bankUrl);
		webView.loadUrl(bankUrl);
		//加载后网页就获得焦点，可以接收此网站上得用户输入。比如，网站上面的文本框得用户输入 
		webView.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the window of the activity it belongs
		// to.
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	/**
	 * 返回键盘监听事件。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page's own history; only when the WebView has no earlier page does
		// the key fall through to the default handling, which closes the activity.
		if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class ShouXin {
		final LoftShouXinWebViewActivity host = LoftShouXinWebViewActivity.this;
		/**
		 * Invoked by page script as shouxin.callBack(status) through the WebView's JavaScript
		 * bridge rather than on the UI thread, which is why both dialogs are posted with
		 * runOnUiThread.
		 */
		public void callBack( String status) {
			//status的状态应该有两个，1表示成功、非1则表示有问题。
			payCallBack = PayService.getPayCallBack();
			// Only the exact string "1" counts as success; null, "0", " 1" or any other value
			// takes the failure branch.
			if("1".equals(status)){

				if(payCallBack != null){
					try {
						payCallBack.onOrderSuccess();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// The remote callback is notified before the dialog is built, so the caller learns
				// the result even if the dialog never appears; a RemoteException is only logged.
				AlertDialog.Builder alert = new AlertDialog.Builder(activity)
				.setTitle("成功")
				.setMessage("易支付订单已经提交，支付到账需要1-3分钟。")
				.setPositiveButton("确认", new ShouXinWebViewDialogCancelListener(this));
				// Not cancelable, so the dialog can be left only through its confirm button and
				// that button's listener.
				alert.setCancelable(false);
				activity.runOnUiThread(new ShowAlertRunnable(alert));
			}else{
				
				if(payCallBack != null){
					try {
						// The page's status string is not forwarded; every failure reaches the
						// caller as PayCodes.ORDER_FAILED with a fixed message.
						payCallBack.onOrderError(PayCodes.ORDER_FAILED, "易支付交易失败");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(activity)
				.setTitle("失败")
				.setMessage("易支付订单提交失败，请重新支付。")
				.setPositiveButton("确认", new ShouXinWebViewDialogConfirmListener(this));
				alert.setCancelable(false);
				activity.runOnUiThread(new ShowAlertRunnable(alert));
			}
		}
	}
}
