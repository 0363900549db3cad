/*
 * Handles the payment-end broadcast. It pulls the merchant order id and the response code out of
 * the XML in the "upPay.Rsp" extra by plain string search. It first hands both to a background
 * thread that reports them to the server, then tells the registered IPayCallBack whether the code
 * means success. The server URL reaches PayecoQueryThread through the static serviceUrl field and
 * the receiver's context field, and both are set before the thread starts.
 */
package com.dorbetro.thirdsdk.thirdreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.constant.PayCodes;
import com.dorbetro.thirdsdk.pay.PayRequests;

public class  BRARIRIAPayecoReceiver extends BroadcastReceiver {
	private static String eventNumberKey = "eventNumber";
	private static String resCodeKey = "resCode";
	static String serviceUrl = "";
	public Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("BRARIRIAPayecoReceiver", "action:"+action);

		if ("com.payeco.plugin.payend.broadcast".equals(action)) {
			this.context = context;
			Bundle bundle = intent.getExtras();
			String xmlRes = bundle.getString("upPay.Rsp");

			if (null != xmlRes) {
				
				int openTagIndex,closeTagIndex,valueStart,valueEnd;
				
				String orderId = "";
				openTagIndex = xmlRes.indexOf("<merchantOrderId>");
				closeTagIndex = xmlRes.indexOf("</merchantOrderId>");
				valueStart = openTagIndex + "<merchantOrderId>".length();
				valueEnd = closeTagIndex;
				if (valueStart != -1 && valueEnd != -1) {
					orderId = xmlRes.substring(valueStart,valueEnd);
				}
				Log.d("BRARIRIAPayecoReceiver", "orderId:"+orderId);
				
				String resultCode = "";
				openTagIndex = xmlRes.indexOf("<respCode>");
				closeTagIndex = xmlRes.indexOf("</respCode>");
				// Takes the text between the first opening tag and the first closing tag. For
				// "<respCode>0000</respCode>" the open tag is at 0, the value starts at 10 and the
				// close tag is at 14, giving "0000".
				valueStart = openTagIndex + "<respCode>".length();
				valueEnd = closeTagIndex;
				if (valueStart != -1 && valueEnd != -1) {
					resultCode = xmlRes.substring(valueStart,valueEnd);
				}
				Log.d("BRARIRIAPayecoReceiver", "resultCode:"+resultCode);
				
				//向服务端提交支付结果
				startQuery(orderId, resultCode);
				//通知支付回调
				notifyPayResult(resultCode);
			}
		}
	}

	//通知支付客户端.
	private void notifyPayResult(String resultCode) {
		try{			
			IPayCallBack payCallBack = PayService.getPayCallBack();
			// With no callback registered there is nothing to notify, and an exception thrown by
			// the callback is only printed.
			if(payCallBack == null)
				return;
			if("0000".equals(resultCode))//0000 支付成功
				payCallBack.onOrderSuccess();
			else payCallBack.onOrderError(PayCodes.PAY_FAIL, "易联状态码:"+resultCode);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//通知支付结果
	private void startQuery(String orderId, String resultCode) {
		serviceUrl = PayRequests.getEcoPayUrl();
		serviceUrl = serviceUrl + "?"+eventNumberKey+"="+orderId+"&"+resCodeKey+"="+resultCode;
		// Every "|" in the finished URL becomes "$", including any inside the order id or the
		// code.
		serviceUrl = serviceUrl.replace("|", "$");

		Log.d("BRARIRIAPayecoReceiver", "serviceUrl:"+serviceUrl);
		new PayecoQueryThread(this).start();
	}
}
