/*
 * Background thread that writes the log file with flag true, then clears Logger's context.
 */
package com.dorbetro.thirdsdk.utils;

final class LogCloseThread extends Thread
{
  @Override
  public void run()
  {
    Logger.writeLog2File(true);
    // Cleared only after the write returns, so the write can still use the context.
    Logger.context = null;
  }
}
