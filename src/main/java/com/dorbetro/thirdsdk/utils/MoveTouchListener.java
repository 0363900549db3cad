/*
 * Touch listener that consumes move events on the view and lets every other action through.
 */
package com.dorbetro.thirdsdk.utils;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener
  implements View.OnTouchListener
{
  public boolean onTouch(View view, MotionEvent event)
  {
    return MotionEvent.ACTION_MOVE == event.getAction();
  }
}
