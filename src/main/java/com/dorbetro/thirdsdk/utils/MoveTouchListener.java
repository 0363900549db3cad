package com.dorbetro.thirdsdk.utils;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener
  implements View.OnTouchListener
{
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return 2 == paramMotionEvent.getAction();
  }
}
