/*
 * Button that passes layout, size, text and line-spacing changes to an AutoSizeTextHelper, which
 * adjusts the text size. Each constructor creates the helper only after super returns. The Button
 * constructor can already call overridden methods such as setText and onTextChanged, while
 * adjuster is still null, which is why every hook checks it.
 */
package com.obvovan.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.obvovan.view.adjusable.AutoSizeTextHelper;

public class SizeAdjustableButton
  extends Button
{
  private final AutoSizeTextHelper adjuster;
  
  public SizeAdjustableButton(Context paramContext)
  {
    super(paramContext);
    adjuster = new AutoSizeTextHelper(this, paramContext, null);
  }
  
  public SizeAdjustableButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    adjuster = new AutoSizeTextHelper(this, paramContext, paramAttributeSet);
  }
  
  public SizeAdjustableButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    adjuster = new AutoSizeTextHelper(this, paramContext, paramAttributeSet);
  }
  
  @TargetApi(21)
  public SizeAdjustableButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    adjuster = new AutoSizeTextHelper(this, paramContext, paramAttributeSet);
  }
  
  /**
   * The helper is told of the layout before the Button lays out its own content.
   */
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (adjuster != null) {
      adjuster.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  /**
   * Only the helper reacts to size changes here.
   */
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (adjuster != null) {
      adjuster.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    }
  }
  
  /**
   * A text change asks the helper for a relayout instead of resizing at once.
   */
  protected void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (adjuster != null) {
      adjuster.requestRelayout();
    }
  }
  
  /**
   * Passes the add and mult values on, so the helper measures with the same line spacing the
   * button uses.
   */
  public void setLineSpacing(float paramFloat1, float paramFloat2)
  {
    super.setLineSpacing(paramFloat1, paramFloat2);
    if (adjuster != null) {
      adjuster.setLineSpacingParams(paramFloat1, paramFloat2);
    }
  }
  
  public void setMaxHeight(int paramInt)
  {
    // The helper keeps its own copy of the limit in maxHeight.
    super.setMaxHeight(paramInt);
    if (adjuster != null) {
      adjuster.maxHeight = paramInt;
    }
  }
  
  public void setMaxWidth(int paramInt)
  {
    super.setMaxWidth(paramInt);
    if (adjuster != null) {
      adjuster.minWidth = paramInt;
    }
  }
  
  public void setText(CharSequence paramCharSequence, TextView.BufferType paramBufferType)
  {
    // Runs after super.setText, so the helper sees the new text; during construction adjuster is
    // null and this step is skipped.
    super.setText(paramCharSequence, paramBufferType);
    if (adjuster != null) {
      adjuster.restoreOriginalSize();
    }
  }
}
