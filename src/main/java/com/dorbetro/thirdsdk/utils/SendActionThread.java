/*
 * Background thread that reports one user event through PayRequestManager. It takes the app key,
 * session id and imei from UserActionUtil's static fields and passes null as the last argument.
 */
package com.dorbetro.thirdsdk.utils;

import android.content.Context;

import com.dorbetro.thirdsdk.pay.PayRequestManager;

final class SendActionThread extends Thread
{
  final String eventParam;
  final String eventName;
  final Context context;

  SendActionThread(Context context, String eventName, String eventParam)
  {
    this.context = context;
    this.eventName = eventName;
    this.eventParam = eventParam;
  }

  @Override
  public void run()
  {
    super.run();
    // The static fields are read when the thread runs, not when it is built, so they must be set
    // before start().
    PayRequestManager.getInstance(this.context).requestUserAction(UserActionUtil.appKey, UserActionUtil.sessionId, this.eventName, this.eventParam, UserActionUtil.imei, null);
  }
}
