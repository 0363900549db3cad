package com.bravilor.thirdpay;

import com.bravilor.thirdsdk.aidl.IPayCallBack;

/**
 * The callback that the app hands to AppConnect.pay; every SDK screen reaches it as its IPayCallBack.
 */
public interface FeeCallBack extends IPayCallBack {
}
