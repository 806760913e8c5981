/*
 * Forwards a click to onDebouncedClick only when more than intervalMillis have passed since the
 * last forwarded click, timed with the elapsed-realtime clock.
 */
package com.obvovan.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener
  implements View.OnClickListener
{
  private long lastClickTime;
  private long intervalMillis = 1000L;
  
  public abstract void onDebouncedClick();
  
  // Ignores clicks arriving within intervalMillis of the last accepted one
  public final void onClick(View paramView)
  {
    com.c.logging.Logs.tag("click").debugObject((Object)("cur:" + SystemClock.elapsedRealtime() + " pre:" + lastClickTime));
    // lastClickTime starts at 0, so the first click passes once the device has been up over a
    // second; a second click exactly 1000 ms later is dropped.
    if (SystemClock.elapsedRealtime() - lastClickTime > intervalMillis)
    {
      lastClickTime = SystemClock.elapsedRealtime();
      onDebouncedClick();
    }
  }
}
