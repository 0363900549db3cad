/*
 * Builds signed payment orders and launches PayecoPluginLoadingActivity to pay them.
 * getSubmitOrder fills a SubmitOrder from fixed values and the current time, attaches a
 * certificate and a signature read from app assets, and starts SubmitOrderTask. On success that
 * task updates order's merchant order id and sends a message to mHandler. getUpPay copies order's
 * fields into an UpPay request, serializes it and starts the plugin activity with it; startYiLian
 * does the same for any given SubmitOrder. mContext is static, so the last context passed to
 * getSubmitOrder is shared by every instance.
 */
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
  /**
   * Set by SubmitOrderTask from any parsed reply, whether or not its response code is "0000".
   */
  public SubmitOrder orderResult;
  /**
   * Built by getSubmitOrder and read by getUpPay, which throws on null if getSubmitOrder has not
   * run first.
   */
  public SubmitOrder order;
  private static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.payeco.plugin.payend.broadcast";
  private final int SUBMIT_ORDER_DIALOG = 0;
  /**
   * Constructed with this instance; SubmitOrderTask sends it message 0 after a successful order
   * reply.
   */
  public Handler mHandler = new OpenPayecoPluginHandler(this);
  public static Context mContext;

  /**
   * Performs the same UpPay mapping as getUpPay, but takes the order and context as arguments
   * instead of the instance fields. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
   * activity.
   */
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

  /**
   * Joins seven order fields as name=value pairs separated by & in a fixed order, from
   * merchantName through transTimeout. It then signs the bytes with the key from the bundled .pfx
   * asset. Field order and values are part of what gets signed, so changing either changes the
   * signature. getBytes uses the platform default charset. If the asset cannot be opened, sign
   * stays null and null is returned.
   */
  public static String getCheckOrderSign(Context context, SubmitOrder submitOrder)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("merchantName").append("=").append(submitOrder.getMerchantName());
    builder.append("&");
    builder.append("merchantId").append("=").append(submitOrder.getMerchantId());
    builder.append("&");
    builder.append("merchantOrderId").append("=").append(submitOrder.getMerchantOrderId());
    builder.append("&");
    builder.append("merchantOrderTime").append("=").append(submitOrder.getMerchantOrderTime());
    builder.append("&");
    builder.append("merchantOrderAmt").append("=").append(submitOrder.getMerchantOrderAmt());
    builder.append("&");
    builder.append("merchantOrderDesc").append("=").append(submitOrder.getMerchantOrderDesc());
    builder.append("&");
    builder.append("transTimeout").append("=").append(submitOrder.getTransTimeout());
    String signSource = builder.toString();
    String sign = null;
    try
    {
      InputStream pfxStream = context.getAssets().open("312000100816359-Signature.pfx");
      sign = com.merchant.android.a.e.a(signSource.getBytes(), pfxStream, "YOUR_PFX_PASSWORD");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return sign;
  }

  /**
   * Reads the bundled certificate asset. Any exception is printed and null is returned, and
   * getSubmitOrder stores that null as the public cert unchanged.
   */
  private static String getPublicKey(Context context)
  {
    String publicKey = null;
    try
    {
      publicKey = com.merchant.android.a.d.a(context.getAssets().open("312000100816359-Signature.cer"));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return publicKey;
  }

  /**
   * Formats the current local time as year, month, day, hour, minute and second, each part after
   * the year padded to two digits. For example, hour 9 becomes 09, giving a 14-character string.
   */
  private static String createOrderTime()
  {
    Calendar calendar = Calendar.getInstance();
    String year = String.valueOf(calendar.get(Calendar.YEAR));
    // Calendar.MONTH is zero-based, so 1 is added; the third month gives 2 + 1 = 3, padded to 03.
    String month = String.valueOf(1 + calendar.get(Calendar.MONTH));
    if (month.length() < 2)
      month = "0" + month;
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    if (day.length() < 2)
      day = "0" + day;
    String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    if (hour.length() < 2)
      hour = "0" + hour;
    String minute = String.valueOf(calendar.get(Calendar.MINUTE));
    if (minute.length() < 2)
      minute = "0" + minute;
    String second = String.valueOf(calendar.get(Calendar.SECOND));
    if (second.length() < 2)
      second = "0" + second;
    StringBuilder builder = new StringBuilder();
    builder.append(year).append(month).append(day).append(hour).append(minute).append(second);
    return builder.toString();
  }

  /**
   * 下单
   */
  public void getSubmitOrder(Context context){
	  // Stored statically because getUpPay starts its activity from this context, not from a
	  // parameter.
	  mContext = context;
	  
	  order = new SubmitOrder();
	  order.setApplication("SubmitOrder.Req");
	  order.setVersion("1.1.0");
	  order.setMerchantName("模拟商户");
	  // One timestamp serves as order time, order id and timeout. The id is later replaced by the
	  // server's when the reply code is "0000".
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
	  // Must come after every field that getCheckOrderSign reads is set. Changing one of those
	  // seven fields afterwards would leave the signature out of date.
	  String sign = getCheckOrderSign(context, order);
	  order.setSign(sign);

	  // Runs asynchronously, so this method returns before any reply arrives and orderResult is
	  // not yet updated.
	  new SubmitOrderTask(this).execute();
  }
  
  /**
   * 调起支付插件
   */
  public void getUpPay(){
	  // Requires getSubmitOrder to have run, because order and mContext come from it. The merchant
	  // order id is the server's only after SubmitOrderTask has succeeded.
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
	  // Needed because mContext may not be an activity, and a non-activity context cannot start an
	  // activity without a new task.
	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  String upPayXML = com.merchant.android.e.a(upPay);
	  Log.i(TAG, "调用插件报文：" + upPayXML);
	  // The serialized request travels under the extra key "upPay.Req", the same key startYiLian
	  // uses.
	  intent.putExtra("upPay.Req", upPayXML);
	  mContext.startActivity(intent);
  }
  
}
