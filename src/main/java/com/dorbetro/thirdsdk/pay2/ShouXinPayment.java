/*
 * Drives one payment. pay() fills the order fields, then OrderSubmitTask posts the order
 * asynchronously and calls back into openBankPage() or the failure helpers here. openBankPage()
 * builds a signed GET address and hands it to LoftShouXinWebViewActivity, together with the
 * pay-type maps and PayInfo, through that class's static fields before starting it. Several fields
 * are package-private so that the task can read them directly.
 */
package com.dorbetro.thirdsdk.pay2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.constant.PayCodes;
import com.dorbetro.thirdsdk.activity.LoftShouXinWebViewActivity;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.http.MacAddressUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ShouXinPayment {

    private Activity activity;
    private Context context;
    public  PayInfo payInfo;
    public String[] payTypeNames;
    public  Map denominationsMap;
    public  Map codeMap;
    public  Map payCategoryMap;
    public  Map iconMap;
    String currencyType;
    protected String amount;
    private String merchantId;
    protected String signKey;
    private String orderDate;
    private String notifyUrl;

    String rcvName, rcvAddr, rcvTel, postCode, payMode;

    private String operator, orderStatus, flag, versionCode, accountNo,
            orderName;
    protected String orderId;
    String orderNo;

    private Object macAddress, deviceId;
    public ProgressDialog progressDialog;
    String email;

    public ShouXinPayment(Activity activity, Context context, PayInfo payInfo, String[] payTypeNames,
                          Map denominationsMap, Map codeMap, Map payCategoryMap, Map iconMap, String payMode,
                          String orderNo, ProgressDialog progressDialog) {
        this.activity = activity;
        this.context = context;
        this.payInfo = payInfo;
        this.payTypeNames = payTypeNames;
        this.denominationsMap = denominationsMap;
        this.codeMap = codeMap;
        this.payCategoryMap = payCategoryMap;
        this.iconMap = iconMap;
        this.payMode = payMode;
        this.orderNo = orderNo;
        this.progressDialog = progressDialog;
    }

    /**
     * The order matters: the task started by submitOrder() reads, in onPreExecute, the fields that
     * initFields() has just set.
     */
    public void pay() {
        initFields();
        submitOrder();
    }


    private void initFields() {
        // The price is parsed as an integer count of hundredths and formatted with two decimals.
        // "1999" becomes 19.99 and then "19.99". "50" becomes ".50", because the pattern has no
        // digit before the point. A price that is not an integer throws NumberFormatException.
        double yuanAmount = Integer.parseInt(payInfo.getPrice()) /100.0;
        DecimalFormat decimalFormat=new DecimalFormat(".00");
        amount = decimalFormat.format(yuanAmount);
        Log.d("ShouXinUtils", "amout:"+amount);

        merchantId = "YOUR_MERCHANT_ID";
        signKey = "YOUR_SIGN_KEY";
        orderDate = RequestSigner.getCurrentDate();

        notifyUrl = buildNotifyUrl();
        operator = "admin";
        currencyType = "0";
        orderName = "0000" ;
        orderStatus = "0" ;
        postCode = "7593" ;
        rcvTel = "7593";
        accountNo = "222222222222" ;
        versionCode = "01" ;
        flag = "0" ;
        rcvAddr = "7593" ;
        email = "7593" ;
        // The device ID is looked up once per instance and kept across later pay() calls.
        if(null == deviceId){
            deviceId = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // The MAC address is stored with its colons removed.
        macAddress = MacAddressUtil.getMacAddress(activity).replace(":", "");
        rcvName = "7593" ;// 收货人姓名
    }

    protected void submitOrder() {
        new OrderSubmitTask(this).execute();
    }

    protected void openBankPage() {
        HashMap params = new HashMap();
        params.put("v_mid", merchantId);
        params.put("v_oid", orderId);
        params.put("v_rcvname", rcvName);
        params.put("v_rcvaddr", rcvAddr);
        params.put("v_rcvtel", rcvTel);
        params.put("v_rcvpost", postCode);
        params.put("v_amount", amount);
        params.put("v_ymd", orderDate);
        params.put("v_orderstatus", orderStatus);
        params.put("v_ordername", orderName);
        params.put("v_moneytype", currencyType);
        params.put("v_url", notifyUrl);
        params.put("v_pmode", payMode);
        // The signature input is these seven values joined with no separators, in this exact
        // order. Changing the order or any of the values changes v_md5info.
        String signSource = currencyType + orderDate + amount + rcvName + orderId
                + merchantId + notifyUrl;
        String sign = RequestSigner.sign(signSource, signKey);
        params.put("v_md5info", sign);
        params.put("ACCESS_NETWORK","http://pay.beijing.com.cn/customer/gb/pay_bank.jsp");
        try {
            String bankUrl = HttpRequests.buildGetUrl(params);
            Log.d("ShouXinUtils", "bankUrl:" + bankUrl);
            // The progress dialog is closed before the web page opens.
            dismissProgress();
            Intent intent = new Intent(context, LoftShouXinWebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity() work even when context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The web view activity gets its data through these static fields rather than intent
            // extras, so they must be set before startActivity().
            LoftShouXinWebViewActivity.customPayTypeNames = payTypeNames;

            LoftShouXinWebViewActivity.denominationsMap = denominationsMap;
            LoftShouXinWebViewActivity.codeMap = codeMap;
            LoftShouXinWebViewActivity.iconMap = iconMap;
            LoftShouXinWebViewActivity.payCategoryMap = payCategoryMap;
            LoftShouXinWebViewActivity.payInfo = payInfo;
            LoftShouXinWebViewActivity.bankUrl = bankUrl;
            LoftShouXinWebViewActivity.payActivity = activity;


            context.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void notifyPayFailed(){
        // The failure is reported through the callback registered in PayService. If no callback is
        // registered, only a log line is written.
        IPayCallBack payCallback = PayService.getPayCallBack();
        try {
            if(payCallback != null){
                payCallback.onOrderError(PayCodes.ORDER_ERROR, "易支付交易失败");
            } else {
                Log.d("payEnd","payCallBack is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String message) {
        ToastUtils.showToast(activity, message, true);
    }

    /**
     * Returns a fixed notify address, which is sent as v_url and is part of the signature input.
     */
    private String buildNotifyUrl() {
        String address = "http://zz.notify.example/" + "payeaseCallbackPage.do";
        Log.d("getNotifyAddress:", address);
        return address;
    }

}
