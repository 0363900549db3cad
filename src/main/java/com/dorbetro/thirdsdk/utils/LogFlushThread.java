/*
 * Background thread that writes the log file with flag false and leaves Logger's context set.
 */
package com.dorbetro.thirdsdk.utils;

final class LogFlushThread extends Thread
{
  @Override
  public void run()
  {
    Logger.writeLog2File(false);
  }
}
