/*
 * Counts rapid clicks and reports the total once they stop. Each click restarts a delayMillis
 * timer on a Handler bound to the constructing thread's Looper. When the timer fires, the callback
 * gets the count and the count is reset, so the listener must be built on a thread that has a
 * Looper.
 */
package com.obvovan.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public final class DelayedClickListener
  implements View.OnClickListener
{
  int clickCount;
  final DelayedClickCallback callback;
  private long delayMillis = 300L;
  // Reports the number of clicks collected once no further click came within delayMillis
  private final Handler handler = new Handler(Looper.myLooper())
  {
    public final void handleMessage(Message paramAnonymousMessage)
    {
      if (paramAnonymousMessage.what == 0)
      {
        DelayedClickListener.this.callback.onDelayedClick(DelayedClickListener.this.clickCount);
        DelayedClickListener.this.clickCount = 0;
      }
    }
  };
  
  public DelayedClickListener(DelayedClickCallback paramDelayedClickCallback)
  {
    callback = paramDelayedClickCallback;
  }
  
  public final void onClick(View paramView)
  {
    clickCount += 1;
    // Dropping the pending message restarts the wait: three clicks 100 ms apart give one report of
    // 3, made 300 ms after the last click.
    handler.removeMessages(0);
    handler.sendMessageDelayed(Message.obtain(handler, 0, paramView), delayMillis);
  }
  
  public static abstract interface DelayedClickCallback
  {
    public abstract void onDelayedClick(int paramInt);
  }
}
