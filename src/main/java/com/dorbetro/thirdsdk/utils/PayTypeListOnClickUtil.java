/*
 * Routes a payment-type choice to that payment type's screen. onItemClick maps the clicked name to
 * a code through nameToCode, and the code to a page number through categories, then passes that
 * number to open. StartIndexPageUtil calls open directly for the list's first name. open copies
 * the list data and the PayInfo into static fields of the chosen activity class before starting
 * it. Page numbers 1, 2 and 5 share the recharge-card screen. Numbers outside 0 to 11 start
 * nothing and return false, so the current screen stays open.
 */
package com.dorbetro.thirdsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorbetro.thirdsdk.activity.LoftAlipayActivity;
import com.dorbetro.thirdsdk.activity.LoftBankActivity;
import com.dorbetro.thirdsdk.activity.LoftJunWangCardActivity;
import com.dorbetro.thirdsdk.activity.LoftRechargeCardActivity;
import com.dorbetro.thirdsdk.activity.LoftShengDaCardActivity;
import com.dorbetro.thirdsdk.activity.LoftShouXinActivity;
import com.dorbetro.thirdsdk.activity.LoftWanMeiCardActivity;
import com.dorbetro.thirdsdk.activity.LoftWeiXinActivity;
import com.dorbetro.thirdsdk.activity.LoftYiLianActivity;
import com.dorbetro.thirdsdk.activity.LoftZhengTuCardActivity;
import com.dorbetro.thirdsdk.bean.PayInfo;

import java.util.Map;

/**
 * 支付方式列表的点击：打开所选支付方式的页面，并关闭当前页面
 */
public class PayTypeListOnClickUtil implements OnItemClickListener {

	/**
	 * Used only to start the next screen; the Intent gets FLAG_ACTIVITY_NEW_TASK, so this context
	 * need not be an Activity.
	 */
	private Context context;
	/**
	 * Finished after open succeeds, so the list screen closes once the next one has been launched.
	 */
	private Activity activity;
	/** 支付方式名称 */
	private String[] names;
	/** 名称 -> 支付方式代码 */
	private Map nameToCode;
	/** 支付方式代码 -> 金额列表 */
	private Map denominations;
	/** 支付方式代码 -> 页面序号 0..11 */
	private Map categories;
	private PayInfo payInfo;

	/**
	 * The arrays and maps are kept by reference; position indexes names, so the adapter must list
	 * the names in the same order.
	 */
	public PayTypeListOnClickUtil(Context context, Activity activity, String[] names, Map iconMap,
			Map nameToCode, Map denominations, Map categories, PayInfo payInfo) {
		this.context = context;
		this.activity = activity;
		this.names = names;
		this.nameToCode = nameToCode;
		this.denominations = denominations;
		this.categories = categories;
		this.payInfo = payInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: if names[2] is N, nameToCode maps N to C and categories maps C to 7, then
		// category is 7 and the Alipay screen opens. A code that is missing from categories gives
		// null, and the click does nothing.
		Object category = categories.get(nameToCode.get(names[position]));
		// The value must be an Integer; the activity is finished only when open started a page, so
		// an unknown page number keeps the list on screen.
		if (category != null && open(context, (Integer) category, names, nameToCode, denominations, categories, payInfo)) {
			activity.finish();
		}
	}

	/**
	 * 设置支付方式页面的参数并打开它（名称 -> 代码的表同时用作列表的图标表）
	 */
	static boolean open(Context context, int category, String[] names, Map nameToCode,
			Map denominations, Map categories, PayInfo payInfo) {
		// Every case fills the same six static fields of its page class and then picks that class;
		// only the target class differs between cases.
		Class page;
		switch (category) {
		case 0: // 银行卡
			LoftBankActivity.payInfo = payInfo;
			LoftBankActivity.customPayTypeNames = names;
			// nameToCode is handed over as both the icon map and the code map.
			LoftBankActivity.iconMap = nameToCode;
			LoftBankActivity.codeMap = nameToCode;
			LoftBankActivity.denominationsMap = denominations;
			LoftBankActivity.payCategoryMap = categories;
			page = LoftBankActivity.class;
			break;
		case 1: // 充值卡
		// Page numbers 1, 2 and 5 all fall through to the recharge-card screen.
		case 2:
		case 5:
			LoftRechargeCardActivity.payInfo = payInfo;
			LoftRechargeCardActivity.customPayTypeNames = names;
			LoftRechargeCardActivity.iconMap = nameToCode;
			LoftRechargeCardActivity.codeMap = nameToCode;
			LoftRechargeCardActivity.denominationsMap = denominations;
			LoftRechargeCardActivity.payCategoryMap = categories;
			page = LoftRechargeCardActivity.class;
			break;
		case 3: // 盛大卡
			LoftShengDaCardActivity.payInfo = payInfo;
			LoftShengDaCardActivity.customPayTypeNames = names;
			LoftShengDaCardActivity.iconMap = nameToCode;
			LoftShengDaCardActivity.codeMap = nameToCode;
			LoftShengDaCardActivity.denominationsMap = denominations;
			LoftShengDaCardActivity.payCategoryMap = categories;
			page = LoftShengDaCardActivity.class;
			break;
		case 4: // 征途卡
			LoftZhengTuCardActivity.payInfo = payInfo;
			LoftZhengTuCardActivity.customPayTypeNames = names;
			LoftZhengTuCardActivity.iconMap = nameToCode;
			LoftZhengTuCardActivity.codeMap = nameToCode;
			LoftZhengTuCardActivity.denominationsMap = denominations;
			LoftZhengTuCardActivity.payCategoryMap = categories;
			page = LoftZhengTuCardActivity.class;
			break;
		case 6: // 骏网卡
			LoftJunWangCardActivity.payInfo = payInfo;
			LoftJunWangCardActivity.customPayTypeNames = names;
			LoftJunWangCardActivity.iconMap = nameToCode;
			LoftJunWangCardActivity.codeMap = nameToCode;
			LoftJunWangCardActivity.denominationsMap = denominations;
			LoftJunWangCardActivity.payCategoryMap = categories;
			page = LoftJunWangCardActivity.class;
			break;
		case 7: // 支付宝
			LoftAlipayActivity.payInfo = payInfo;
			LoftAlipayActivity.customPayTypeNames = names;
			LoftAlipayActivity.iconMap = nameToCode;
			LoftAlipayActivity.codeMap = nameToCode;
			LoftAlipayActivity.denominationsMap = denominations;
			LoftAlipayActivity.payCategoryMap = categories;
			page = LoftAlipayActivity.class;
			break;
		case 8: // 完美卡
			LoftWanMeiCardActivity.payInfo = payInfo;
			LoftWanMeiCardActivity.customPayTypeNames = names;
			LoftWanMeiCardActivity.iconMap = nameToCode;
			LoftWanMeiCardActivity.codeMap = nameToCode;
			LoftWanMeiCardActivity.denominationsMap = denominations;
			LoftWanMeiCardActivity.payCategoryMap = categories;
			page = LoftWanMeiCardActivity.class;
			break;
		case 9: // 易联
			LoftYiLianActivity.payInfo = payInfo;
			LoftYiLianActivity.customPayTypeNames = names;
			LoftYiLianActivity.iconMap = nameToCode;
			LoftYiLianActivity.codeMap = nameToCode;
			LoftYiLianActivity.denominationsMap = denominations;
			LoftYiLianActivity.payCategoryMap = categories;
			page = LoftYiLianActivity.class;
			break;
		case 10: // 微信
			LoftWeiXinActivity.payInfo = payInfo;
			LoftWeiXinActivity.customPayTypeNames = names;
			LoftWeiXinActivity.iconMap = nameToCode;
			LoftWeiXinActivity.codeMap = nameToCode;
			LoftWeiXinActivity.denominationsMap = denominations;
			LoftWeiXinActivity.payCategoryMap = categories;
			page = LoftWeiXinActivity.class;
			break;
		case 11: // 首信易
			LoftShouXinActivity.payInfo = payInfo;
			LoftShouXinActivity.customPayTypeNames = names;
			LoftShouXinActivity.iconMap = nameToCode;
			LoftShouXinActivity.codeMap = nameToCode;
			LoftShouXinActivity.denominationsMap = denominations;
			LoftShouXinActivity.payCategoryMap = categories;
			page = LoftShouXinActivity.class;
			break;
		// A number outside 0 to 11 sets no fields and starts nothing.
		default:
			return false;
		}
		Intent intent = new Intent(context, page);
		// Android requires this flag when the context starting the activity is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
