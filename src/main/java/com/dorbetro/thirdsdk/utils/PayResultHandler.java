package com.dorbetro.thirdsdk.utils;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler
{
  final YiLianUtils utils;

  PayResultHandler(YiLianUtils paramPayUtil)
  {
    this.utils = paramPayUtil;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    utils.getUpPay();
  }
}
