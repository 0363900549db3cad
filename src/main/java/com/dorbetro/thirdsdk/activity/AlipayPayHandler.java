/*
 * Reacts to a message sent to LoftAlipayActivity after an order request, and only the activity's
 * orderId decides what happens; the message itself is never read. With a non-empty orderId it logs
 * the pay request, copies the activity's static pay data into LoftAlipayWebViewActivity, opens
 * that screen and finishes the form. Otherwise it shows a server error toast. Both branches
 * dismiss the progress dialog first.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorbetro.thirdsdk.action.BRARIRIAAction;
import com.dorbetro.thirdsdk.utils.PassIdAndUserIdUtil;

/**
 * 处理支付宝游戏充值Activity界面的消息
 */
class AlipayPayHandler extends Handler {

    /**
     * 所属的支付宝充值界面
     */
    final LoftAlipayActivity activity;

    /**
     * 构造器
     */
    AlipayPayHandler(LoftAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The orderId is read as it stands when the message is handled, so it has to be assigned
        // before the message is sent.
        if (activity.orderId != null && !"".equals(activity.orderId)) {
            // 添加支付宝支付请求日志
            long eventDate = System.currentTimeMillis();
            String contactID = PassIdAndUserIdUtil.getId(
                    LoftAlipayActivity.payInfo.getPassId(), LoftAlipayActivity.payInfo.getUserId());
            BRARIRIAAction.onPayRequest(contactID, eventDate,
                    LoftAlipayActivity.payInfo.getGameId(),
                    LoftAlipayActivity.payInfo.getProductName(), activity.money,
                    LoftAlipayActivity.payInfo.getProductInfo(), "03", activity.orderId);
            activity.dismissProgressDialog();
            Intent intent = new Intent(activity.context,
                    LoftAlipayWebViewActivity.class);
            // activity.context need not be an Activity context, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The order data travels to the next screen in static fields, not intent extras, and
            // all of them are assigned before startActivity runs.
            LoftAlipayWebViewActivity.orderId = activity.orderId;
            LoftAlipayWebViewActivity.payTypeNames = LoftAlipayActivity.payTypeNames;
            LoftAlipayWebViewActivity.payCategoryMap = LoftAlipayActivity.payCategoryMap;
            LoftAlipayWebViewActivity.iconMap = LoftAlipayActivity.iconMap;
            LoftAlipayWebViewActivity.denominationsMap = LoftAlipayActivity.denominationsMap;
            LoftAlipayWebViewActivity.codeMap = LoftAlipayActivity.codeMap;
            LoftAlipayWebViewActivity.payInfo = LoftAlipayActivity.payInfo;
            activity.context.startActivity(intent);
            // The fade transition is applied right after startActivity, and the form is finished
            // so that Back does not return to it.
            activity.activity.overridePendingTransition(
                    android.R.anim.fade_in, android.R.anim.fade_out);
            activity.activity.finish();
        } else {
            activity.dismissProgressDialog();
            // This branch covers both a null and an empty orderId.
            Toast.makeText(activity.context, "连接服务器异常", Toast.LENGTH_LONG).show();
        }
    }

}
