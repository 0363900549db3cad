/*
 * Submits the order to the payment backend on a background thread. On success it moves the
 * ShouXinPayment on to its bank page. On any failure it dismisses the progress dialog, reports the
 * failure through the payment callback and shows a toast. onPreExecute reads the order fields from
 * the ShouXinPayment on the UI thread, so pay() must have filled them first.
 */
package com.dorbetro.thirdsdk.pay2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitTask extends AsyncTask<Void, Void, Void> {

    private String response;
    private HashMap params;
    final ShouXinPayment payment;

    OrderSubmitTask(ShouXinPayment payment) {
        this.payment = payment;
    }

    @Override
    protected void onPreExecute() {
        params = new HashMap();
        // orderId is copied from orderNo here, and openBankPage() later signs and sends this same
        // value.
        payment.orderId = payment.orderNo;
        params.put("v_oid", payment.orderId);
        params.put("v_amount", payment.amount);
        params.put("v_moneytype", payment.currencyType);
        params.put("v_rcvname", payment.rcvName);
        params.put("v_rcvaddr", payment.rcvAddr);
        params.put("v_rcvtel", payment.rcvTel);
        params.put("v_rcvpost", payment.postCode);
        params.put("v_email", payment.email);
        params.put("v_tag", "1");
        params.put("v_pmode", payment.payMode);
        // The target address travels in the same map as the form fields, under the ACCESS_NETWORK
        // key.
        params.put("ACCESS_NETWORK","http://203.0.113.69/apple/receive.php");
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            HttpResponse res = HttpRequests.sendPost(this.params);
            // response is set only for HTTP 200. A non-200 status or any exception leaves it null,
            // which onPostExecute treats as no response.
            if (null != res && res.getStatusLine().getStatusCode() == 200) {
                response = EntityUtils.toString(res.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (TextUtils.isEmpty(response)) {
            payment.dismissProgress();
            payment.notifyPayFailed();
            payment.showToast("服务器无响应");
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            Log.d("ShouXinUtils", "json:"+response);
            int state = (Integer) json.get("v_messagestates");
            // Only a v_messagestates of exactly 1 counts as an accepted order. openBankPage() then
            // dismisses the progress dialog itself.
            if (1 != state) {
                payment.dismissProgress();
                payment.notifyPayFailed();
                payment.showToast("下单异常!");
                return;
            }
            payment.openBankPage();
        } catch (JSONException e) {
            e.printStackTrace();
            payment.dismissProgress();
            payment.notifyPayFailed();
            payment.showToast("下单异常!");
        }
    }

}
