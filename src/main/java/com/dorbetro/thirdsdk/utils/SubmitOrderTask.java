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

  protected MerchantObject requestOrder(Void[] paramArrayOfVoid)
  {
    Log.i("YiLianUtils", "doInBackground");
    String str1 = null;
    try
    {
      String str2 = com.merchant.android.e.a(this.utils.order);
      str1 = postOrderRequest(str2);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    String str3 = null;
    SubmitOrder localSubmitOrder = null;
    if ((str1 != null) && (str1.length() > 0))
    {
      try
      {
        str3 = URLDecoder.decode(str1, "UTF-8");
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      if (str3 != null)
      {
        Log.i("=====请求订单  返回报文======", str3);
        localSubmitOrder = (SubmitOrder)com.merchant.android.e.a(str3, SubmitOrder.class, 1);
      }
    }
    else
    {
      Log.i("=====请求订单  返回报文======", "null");
    }
    return localSubmitOrder;
  }

  protected void handleOrderResult(MerchantObject pObj)
  {
    super.onPostExecute(pObj);
    Log.i("YiLianUtils", "onPostExecute");
    if (pObj != null){
    	utils.orderResult = (SubmitOrder)pObj;
    	String str = utils.orderResult.getRespCode();
    	Log.d("YiLianUtils", str);
    	if (!"0000".equals(str)){
    		if (!"00A4".equals(str)){
    			if (!"00A3".equals(str)){
    			}
    		}
    	}else{
    		String orderId = utils.orderResult.getMerchantOrderId();
    		Log.d("YiLianUtils", "orderId:" + orderId);
    		utils.order.setMerchantOrderId(orderId);
    		utils.mHandler.sendEmptyMessage(0);
    	}
    }
  }

  // Sends the URL-encoded order message to the order servlet; errors are left to the caller.
  private String postOrderRequest(String msg) throws IOException
  {
    Log.i("======请求订单   请求报文=====", msg);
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
