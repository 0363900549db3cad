/*
 * Loads the wap Alipay page for the order id stored in the static orderId field and reports the
 * page's result to the app. The page calls window.alipay.callBack with a status. The Alipay inner
 * class maps status "1" to onOrderSuccess and anything else to onOrderError, then shows a
 * non-cancelable alert whose confirm listener decides what happens next. A loading dialog appears
 * in onCreate, and onDestroy dismisses it if it is still set.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.constant.PayCodes;
import com.dorbetro.thirdsdk.pay.PayRequests;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;

import java.util.Map;

/**
 * 支付宝网页支付：打开服务器上该订单的wap支付页
 */
public class LoftAlipayWebViewActivity extends Activity {
	// 需要传入的参数
	public static String orderId;
	public static PayInfo payInfo;
	public static String[] payTypeNames;
	public static Map payCategoryMap;
	public static Map iconMap;
	public static Map denominationsMap;
	public static Map codeMap;

	public Activity activity;
	public IPayCallBack payCallBack;

	private ImageButton backButton;
	WebView webView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextHolder.setContext(this.getApplicationContext());

		setContentView(LayoutRes.getLayoutId("loft_thirdsdk_alipay_webview"));
		activity = this;

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		// Shown before the page starts loading; AlipayWebViewClient and AlipayWebChromeClient
		// receive this activity.
		progressDialog.show();

		backButton = (ImageButton) findViewById(IdRes.getViewId("loft_thirdSDK_back"));
		backButton.setOnClickListener(new AlipayWebViewCloseListener(this));

		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(IdRes.getViewId("loft_thirdSDK_alipay_webView"));
		WebSettings webSettings = webView.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		//网页通过 window.alipay.callBack(status) 通知支付结果
		webView.addJavascriptInterface(new Alipay(), "alipay");

		webView.setWebViewClient(new AlipayWebViewClient(this));
		webView.setWebChromeClient(new AlipayWebChromeClient(this));

		// orderId must be set before this activity starts; the URL is built from it alone.
		String url = PayRequests.getWapAlipayUrl(orderId);
		Log.d("LoftAlipayWebViewActivity", "url:" + url);
		webView.loadUrl(url);
		webView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public class Alipay {
		final LoftAlipayWebViewActivity activity = LoftAlipayWebViewActivity.this;

		public void callBack(String status) {
			//status为1表示成功，非1则表示失败
			activity.payCallBack = PayService.getPayCallBack();
			// Calling equals on the constant makes a null status count as a failure.
			if ("1".equals(status)) {
				if (activity.payCallBack != null) {
					try {
						activity.payCallBack.onOrderSuccess();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(activity)
				.setTitle("成功")
				.setMessage("支付宝订单已经提交，支付到账需要1-3分钟。")
				.setPositiveButton("确认", new AlipayWebViewExitConfirmListener(this));
				// Not cancelable, so the alert closes only through its confirm button.
				alert.setCancelable(false);
				// JavaScript interface methods run on the WebView's bridge thread, not the UI
				// thread, so the alert is shown through runOnUiThread.
				activity.runOnUiThread(new ShowAlertRunnable(alert));
			} else {
				if (activity.payCallBack != null) {
					try {
						// Any status other than "1" reports PayCodes.ORDER_FAILED with a fixed
						// message.
						activity.payCallBack.onOrderError(PayCodes.ORDER_FAILED, "支付宝交易失败");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(activity)
				.setTitle("失败")
				.setMessage("支付宝订单提交失败，请重新支付。")
				.setPositiveButton("确认", new AlipayWebViewExitDismissListener(this));
				alert.setCancelable(false);
				activity.runOnUiThread(new ShowAlertRunnable(alert));
			}
		}
	}
}
