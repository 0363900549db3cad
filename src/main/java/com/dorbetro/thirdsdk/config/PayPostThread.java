/*
 * Runs one payment request off the UI thread. The constructor stores the card holder's details,
 * the PayInfo and the amount. run() picks one of three PayRequestManager calls by payType, then
 * posts the returned string to the given Handler. A run that finishes posts one message, carrying
 * either the server result or a localized retry text when PayInfo or the amount is missing, so the
 * Handler's owner reads msg.obj as a String.
 */
package com.dorbetro.thirdsdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.pay.PayRequestManager;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.Logger;

public class PayPostThread extends Thread{

	private Context context;
	private String cardNo; //银行卡号
	private String name; //银行卡号对应的户主姓名
	private String idNo;//银行卡号对应的户主身份证号
	private String phoneNo;//银行卡预留手机号
	private String bankId;//银行卡开户行
	private String payType;//支付类型
	private String cardType;//银行卡类型
	private String result;
	private PayInfo payInfo; //支付信息
	private String moneyInfo;
	private Handler handler;

	public PayPostThread(Context context, Handler handler, PayInfo payInfo, String moneyInfo, String cardNo, String name,
						 String idNo, String phoneNo, String bankId, String payType,String cardType){
		this.context = context;
		this.handler = handler;
		this.payInfo = payInfo;
		this.moneyInfo = moneyInfo;
		this.cardNo = cardNo;
		this.name = name;
		this.idNo = idNo;
		this.phoneNo = phoneNo;
		this.bankId = bankId;
		this.payType = payType;
		this.cardType = cardType;
	}

	@Override
	public void run(){
		Logger.i("enter", "PayPostThread:mPayType:"+payType
				+" mCardType:"+cardType+" mMoneyInfo:"+moneyInfo
				+" mCardNo:"+cardNo+" mIdNo:"+idNo
				+" mPhoneNo:"+phoneNo+" mName:"+name
				);
		
		if (payInfo != null) {
			Logger.i("pay", payInfo.toString());
		}
		
		if (moneyInfo != null) {
			Logger.i("pay", moneyInfo.toString());
		}
		
		if (payInfo != null && moneyInfo != null) {
			Logger.i("pay", "CP pass money: "+payInfo.getPrice());
			// moneyInfo must be a whole number as text, and it is scaled by 100 before sending, so
			// "12" becomes 1200. A non-numeric value makes Integer.valueOf throw, and run() then
			// ends without posting a message.
			int pay = Integer.valueOf(moneyInfo)*100;
			// payType "04" requests an order id. "05" uses the extended call, which also passes
			// the return URL and return parameter. Any other type uses requestThirdPayCode. All
			// three receive the same card fields, with an empty string in two slots.
			if ("04".equals(payType)) {
				result = PayRequestManager.getInstance(context).requestOrderId(context, "", payInfo.getAppId(), payInfo.getCpId(), 
						payInfo.getChannelId(), payInfo.getProductId(), payInfo.getProductName(), payInfo.getProductDesc(), Integer.toString(pay), payInfo.getImei(), payInfo.getImsi(),
						payInfo.getUserId(), payInfo.getOrderTime(),payType, cardNo, bankId, phoneNo, name, "", idNo, cardType, payInfo.getCpOrderId(), payInfo.getExtra(), payInfo.getNotifyUrl());
			}else if("05".equals(payType)){
				result = PayRequestManager.getInstance(context).requestThirdPayCodeExt(context, "", payInfo.getAppId(), payInfo.getCpId(), 
						payInfo.getChannelId(), payInfo.getProductId(), payInfo.getProductName(), payInfo.getProductDesc(), Integer.toString(pay), payInfo.getImei(), payInfo.getImsi(),
						payInfo.getUserId(), payInfo.getOrderTime(),payType, cardNo, bankId, phoneNo, name, "", idNo, cardType, 
						payInfo.getCpOrderId(), payInfo.getExtra(), payInfo.getNotifyUrl(),payInfo.getReturnUrl(),payInfo.getReturnParam());
			}else{
				result = PayRequestManager.getInstance(context).requestThirdPayCode(context, "", payInfo.getAppId(), payInfo.getCpId(), 
						payInfo.getChannelId(), payInfo.getProductId(), payInfo.getProductName(), payInfo.getProductDesc(), Integer.toString(pay), payInfo.getImei(), payInfo.getImsi(),
						payInfo.getUserId(), payInfo.getOrderTime(),payType, cardNo, bankId, phoneNo, name, "", idNo, cardType, payInfo.getCpOrderId(), payInfo.getExtra(), payInfo.getNotifyUrl());
			}

			
			// A fixed code replaces a null result, so the Handler always receives a non-null
			// String.
			if (result == null) {
				result = "999999";
			}

			// Message.obtain(handler) binds the message to that Handler, so sendToTarget delivers
			// it on the Handler's thread.
			Message msg = Message.obtain(handler);
			msg.obj = result;
			msg.sendToTarget();
		} else {
			Logger.i("pay", "feeInfo is null or moneyInfo is null");
			Message msg = Message.obtain(handler);
			msg.obj = context.getResources().getString(StringRes.getStringId("pay_fail_and_retry"));
			msg.sendToTarget();
		}
	}
}
