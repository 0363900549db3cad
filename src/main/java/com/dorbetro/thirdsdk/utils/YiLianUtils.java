package com.dorbetro.thirdsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.merchant.android.a_2;
import com.merchant.android.objects.SubmitOrder;
import com.merchant.android.objects.UpPay;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class YiLianUtils
{
  public static final String TAG = "YiLianUtils";
  public SubmitOrder orderResult;
  public SubmitOrder order;
  private static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.payeco.plugin.payend.broadcast";
  private final int SUBMIT_ORDER_DIALOG = 0;
  public Handler mHandler = new OpenPayecoPluginHandler(this);
  public static Context mContext;

  public static void startYiLian(Context context, SubmitOrder submitOrder)
  {
    UpPay upPay = new UpPay();
    upPay.setApplication("UpPay.Req");
    upPay.setMerchantName(submitOrder.getMerchantName());
    upPay.setMerchantId(submitOrder.getMerchantId());
    upPay.setMerchantOrderTime(submitOrder.getMerchantOrderTime());
    upPay.setMerchantOrderId(submitOrder.getMerchantOrderId());
    upPay.setMerchantOrderAmt(submitOrder.getMerchantOrderAmt());
    upPay.setMerchantOrderDesc(submitOrder.getMerchantOrderDesc());
    upPay.setTransTimeout(submitOrder.getTransTimeout());
    upPay.setBackAction(PAYECO_PLUGIN_PAYEND_ACTION);
    upPay.setSign(submitOrder.getSign());
    upPay.setMerchantPublicCert(submitOrder.getMerchantPublicCert());
    Intent intent = new Intent(context, PayecoPluginLoadingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String upPayXml = com.merchant.android.e.a(upPay);
    Log.i("YiLianUtils", "调用插件报文：" + upPayXml);
    intent.putExtra("upPay.Req", upPayXml);
    context.startActivity(intent);
  }

  public static String getCheckOrderSign(Context paramContext, SubmitOrder paramSubmitOrder)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("merchantName").append("=").append(paramSubmitOrder.getMerchantName());
    localStringBuilder.append("&");
    localStringBuilder.append("merchantId").append("=").append(paramSubmitOrder.getMerchantId());
    localStringBuilder.append("&");
    localStringBuilder.append("merchantOrderId").append("=").append(paramSubmitOrder.getMerchantOrderId());
    localStringBuilder.append("&");
    localStringBuilder.append("merchantOrderTime").append("=").append(paramSubmitOrder.getMerchantOrderTime());
    localStringBuilder.append("&");
    localStringBuilder.append("merchantOrderAmt").append("=").append(paramSubmitOrder.getMerchantOrderAmt());
    localStringBuilder.append("&");
    localStringBuilder.append("merchantOrderDesc").append("=").append(paramSubmitOrder.getMerchantOrderDesc());
    localStringBuilder.append("&");
    localStringBuilder.append("transTimeout").append("=").append(paramSubmitOrder.getTransTimeout());
    String str1 = localStringBuilder.toString();
    String str2 = null;
    try
    {
      InputStream localInputStream = paramContext.getAssets().open("312000100816359-Signature.pfx");
      str2 = com.merchant.android.a.e.a(str1.getBytes(), localInputStream, "YOUR_PFX_PASSWORD");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return str2;
  }

  private static String getPublicKey(Context paramContext)
  {
    String str = null;
    try
    {
      str = com.merchant.android.a.d.a(paramContext.getAssets().open("312000100816359-Signature.cer"));
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  private static String createOrderTime()
  {
    Calendar calendar = Calendar.getInstance();
    String str1 = String.valueOf(calendar.get(Calendar.YEAR));
    String str2 = String.valueOf(1 + calendar.get(Calendar.MONTH));
    if (str2.length() < 2)
      str2 = "0" + str2;
    String str3 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    if (str3.length() < 2)
      str3 = "0" + str3;
    String str4 = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    if (str4.length() < 2)
      str4 = "0" + str4;
    String str5 = String.valueOf(calendar.get(Calendar.MINUTE));
    if (str5.length() < 2)
      str5 = "0" + str5;
    String str6 = String.valueOf(calendar.get(Calendar.SECOND));
    if (str6.length() < 2)
      str6 = "0" + str6;
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(str1).append(str2).append(str3).append(str4).append(str5).append(str6);
    return localStringBuilder.toString();
  }

  /**
   * 下单
   */
  public void getSubmitOrder(Context context){
	  mContext = context;
	  
	  order = new SubmitOrder();
	  order.setApplication("SubmitOrder.Req");
	  order.setVersion("1.1.0");
	  order.setMerchantName("模拟商户");
	  String createOrderTime = createOrderTime();
	  order.setMerchantOrderTime(createOrderTime);
	  order.setMerchantOrderId(createOrderTime);
	  order.setMerchantOrderDesc("测试商品");
	  order.setTransTimeout(createOrderTime);
	  order.setBackEndUrl("http://merchant");
	  String publicKey = getPublicKey(context);
	  order.setMerchantPublicCert(publicKey);
	  String amount = a_2.a("1");
	  order.setMerchantOrderAmt(amount);
	  order.setMerchantId("YOUR_MERCHANT_ID");
	  String sign = getCheckOrderSign(context, order);
	  order.setSign(sign);

	  new SubmitOrderTask(this).execute();
  }
  
  /**
   * 调起支付插件
   */
  public void getUpPay(){
	  UpPay upPay = new UpPay();
	  upPay.setApplication("UpPay.Req");
	  upPay.setMerchantName(order.getMerchantName());
	  upPay.setMerchantId(order.getMerchantId());
	  upPay.setMerchantOrderTime(order.getMerchantOrderTime());
	  Log.d(TAG, "order.getMerchantOrderId():" + order.getMerchantOrderId());
	  upPay.setMerchantOrderId(order.getMerchantOrderId());
	  upPay.setMerchantOrderAmt(order.getMerchantOrderAmt());
	  upPay.setMerchantOrderDesc(order.getMerchantOrderDesc());
	  upPay.setTransTimeout(order.getTransTimeout());
	  upPay.setBackAction(PAYECO_PLUGIN_PAYEND_ACTION);
	  upPay.setSign(order.getSign());
	  upPay.setMerchantPublicCert(order.getMerchantPublicCert());
	  
	  //调起支付订单输入页面
	  Intent intent = new Intent(mContext, PayecoPluginLoadingActivity.class);
	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  String upPayXML = com.merchant.android.e.a(upPay);
	  Log.i(TAG, "调用插件报文：" + upPayXML);
	  intent.putExtra("upPay.Req", upPayXML);
	  mContext.startActivity(intent);
  }
  
}
