/*
 * Submits the order held by a YiLianUtils instance off the main thread and hands the reply back to
 * it. doInBackground delegates to requestOrder, which serializes utils.order, URL-encodes and
 * posts it, then URL-decodes the reply and parses it into a SubmitOrder. A failed or empty
 * exchange yields null. onPostExecute delegates to handleOrderResult on the main thread. That
 * method stores the reply in utils.orderResult and, on response code "0000", copies the server's
 * merchant order id onto utils.order and sends message 0 to utils.mHandler.
 */
package com.dorbetro.thirdsdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.merchant.android.b_2;
import com.merchant.android.objects.MerchantObject;
import com.merchant.android.objects.SubmitOrder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

class SubmitOrderTask extends AsyncTask<Void, Void, MerchantObject>
{
  final YiLianUtils utils;

  SubmitOrderTask(YiLianUtils util)
  {
    this.utils = util;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    Log.i("YiLianUtils", "onPreExecute");
  }

  protected MerchantObject requestOrder(Void[] params)
  {
    Log.i("YiLianUtils", "doInBackground");
    String response = null;
    try
    {
      String orderXml = com.merchant.android.e.a(this.utils.order);
      // An IOException here leaves response null, which takes the null branch below.
      response = postOrderRequest(orderXml);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    String responseXml = null;
    SubmitOrder submitOrder = null;
    // A null or empty reply skips parsing, so null is returned and handleOrderResult does nothing.
    if ((response != null) && (response.length() > 0))
    {
      try
      {
        responseXml = URLDecoder.decode(response, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      if (responseXml != null)
      {
        Log.i("=====请求订单  返回报文======", responseXml);
        submitOrder = (SubmitOrder)com.merchant.android.e.a(responseXml, SubmitOrder.class, 1);
      }
    }
    else
    {
      Log.i("=====请求订单  返回报文======", "null");
    }
    return submitOrder;
  }

  protected void handleOrderResult(MerchantObject pObj)
  {
    super.onPostExecute(pObj);
    Log.i("YiLianUtils", "onPostExecute");
    // A null result means no reply was parsed, so orderResult keeps its previous value.
    if (pObj != null){
    	utils.orderResult = (SubmitOrder)pObj;
    	String respCode = utils.orderResult.getRespCode();
    	Log.d("YiLianUtils", respCode);
    	// Any other response code still stores the reply in orderResult, but mHandler gets no
    	// message.
    	if ("0000".equals(respCode)){
    		String orderId = utils.orderResult.getMerchantOrderId();
    		Log.d("YiLianUtils", "orderId:" + orderId);
    		// The locally generated id is replaced by the server's, so later readers of
    		// utils.order see the server's id.
    		utils.order.setMerchantOrderId(orderId);
    		utils.mHandler.sendEmptyMessage(0);
    	}
    }
  }

  // Sends the URL-encoded order message to the order servlet; errors are left to the caller.
  private String postOrderRequest(String msg) throws IOException
  {
    Log.i("======请求订单   请求报文=====", msg);
    // The request is URL-encoded as UTF-8 here and the reply is URL-decoded as UTF-8 in
    // requestOrder, so both directions use the same encoding.
    return b_2.a(URLEncoder.encode(msg, "UTF-8"),
        "http://test.payeco.com:9080/payeco_imsi/servlet/MerchantServlet");
  }

  @Override
  protected void onPostExecute(MerchantObject result)
  {
    handleOrderResult(result);
  }

  @Override
  protected MerchantObject doInBackground(Void... params)
  {
    return requestOrder(params);
  }
}
