/*
 * ScrollView that lets an OnDispatchListener consume touch events before scrolling sees them, and
 * catches exceptions thrown while dispatching. It also holds a size-change listener, which is only
 * stored and returned here.
 */
package com.obvovan.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx
  extends ScrollView
{
  /**
   * When false, events the listener does not consume never reach ScrollView, yet they are still
   * reported as handled.
   */
  private boolean dispatchEnabled = true;
  private OnDispatchListener dispatchListener;
  private OnSizeChangedListener sizeChangedListener;
  
  public ScrollViewEx(Context paramContext)
  {
    super(paramContext);
  }
  
  public ScrollViewEx(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public ScrollViewEx(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @TargetApi(21)
  public ScrollViewEx(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
  }
  
  public OnDispatchListener getOnDispatchListener()
  {
    return dispatchListener;
  }
  
  public OnSizeChangedListener getOnSizeChangedListener()
  {
    return sizeChangedListener;
  }
  
  // A listener returning true consumes the event without passing it to the scroll view
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    try
    {
      // The result stays true unless the listener declines, dispatch is enabled and super reports
      // the event as unhandled. For example, a listener returning true gives true without
      // ScrollView ever seeing the event.
      if (((dispatchListener == null) || (!dispatchListener.onDispatchTouch())) && (dispatchEnabled) && (!super.dispatchTouchEvent(paramMotionEvent))) {
        bool = false;
      }
    }
    catch (Exception localException)
    {
      // The exception is logged, not rethrown; with dispatch enabled the event then counts as
      // unhandled.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(localException);
      if (dispatchEnabled) {
        bool = false;
      }
    }
    return bool;
  }
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public void setOnDispatchListener(OnDispatchListener paramOnDispatchListener)
  {
    dispatchListener = paramOnDispatchListener;
  }
  
  public void setOnSizeChangedListener(OnSizeChangedListener paramOnSizeChangedListener)
  {
    sizeChangedListener = paramOnSizeChangedListener;
  }
  
  public static abstract interface OnDispatchListener
  {
    /**
     * Returning true means the event is consumed and ScrollView never receives it.
     */
    public abstract boolean onDispatchTouch();
  }
  
  public static abstract interface OnSizeChangedListener {}
}
