package com.dorbetro.thirdsdk.utils;

/**
 * The amount selected in a money grid that MoneyItemClickListener serves.
 */
public final class MoneyGridViewUtil {

	public static String mSelectMoneyStr;
	public static SelectMoney mSelectMoney;

	public interface SelectMoney {
		void onMoneySelected(String money);
	}
}
