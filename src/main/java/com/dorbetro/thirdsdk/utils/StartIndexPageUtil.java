package com.dorbetro.thirdsdk.utils;

import android.app.Activity;
import android.content.Context;

import com.dorbetro.thirdsdk.bean.PayInfo;

import java.util.Map;

/**
 * 打开支付首页：列表中第一个支付方式的页面
 */
public class StartIndexPageUtil {

	/**
	 * @param payCategoryMap 支付方式代码 -> 页面序号
	 * @param imageNames 各支付方式的代码
	 * @param payTypeNames 列表中的支付方式名称
	 * @param codeMap 名称 -> 支付方式代码
	 * @param denominationsMap 支付方式代码 -> 金额列表
	 */
	public static void startIndexPage(Context context, Activity activity, Map payCategoryMap,
			String[] imageNames, String[] payTypeNames, Map codeMap, Map denominationsMap,
			Map extraMap, PayInfo payInfo) {
		Integer category = (Integer) payCategoryMap.get(codeMap.get(payTypeNames[0]));
		PayTypeListOnClickUtil.open(context, category, payTypeNames, codeMap, denominationsMap,
				payCategoryMap, payInfo);
	}
}
