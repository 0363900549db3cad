/*
 * Any message sent to this Handler, whatever its what or data, runs YiLianUtils.getUpPay on the
 * Handler's looper thread.
 */
package com.dorbetro.thirdsdk.utils;

import android.os.Handler;
import android.os.Message;

class OpenPayecoPluginHandler extends Handler
{
  final YiLianUtils utils;

  OpenPayecoPluginHandler(YiLianUtils utils)
  {
    this.utils = utils;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    utils.getUpPay();
  }
}
