/*
 * Compound view that inflates a layout holding a RadioButton and forwards text, size, color, scale
 * and checked state to it. A click on the container toggles the button. Clicks on either the
 * container or the button go to one listener set from outside, held in a field because
 * setOnClickListener is overridden. This view saves its own state, packing the button's checked
 * flag, scale, text and size into SavedState, and child state dispatch is suppressed so the inner
 * button is not restored on its own.
 */
package com.obvovan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obvovan.R;

public class IconifyRadioButton
  extends LinearLayout
{
  /**
   * The single external listener; while null, clicks only toggle the button.
   */
  View.OnClickListener clickListener;
  /**
   * Pixel sizes read from attributes, 0 when unset; only maxTextSize is applied here, minTextSize
   * is only returned by its getter.
   */
  private float maxTextSize;
  private float minTextSize;
  /**
   * Assigned once in applyAttributes; several setters use it without a null check, so they rely on
   * construction having finished.
   */
  RadioButton radioButton;
  
  public IconifyRadioButton(Context paramContext)
  {
    super(paramContext);
    applyAttributes(paramContext, null);
  }
  
  public IconifyRadioButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    applyAttributes(paramContext, paramAttributeSet);
  }
  
  public IconifyRadioButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    applyAttributes(paramContext, paramAttributeSet);
  }
  
  /**
   * Reads styleable indexes 0, 1, 3 and 4 as max size, min size, text and text color, recycles the
   * array before inflating, then wires the click listeners; every constructor calls it once.
   */
  private void applyAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.IconifyRadioButton);
    maxTextSize = localTypedArray.getDimensionPixelSize(0, 0);
    minTextSize = localTypedArray.getDimensionPixelSize(1, 0);
    CharSequence localCharSequence = localTypedArray.getText(3);
    ColorStateList localColorStateList = localTypedArray.getColorStateList(4);
    localTypedArray.recycle();
    // attachToRoot true adds the inflated children to this layout, which is why findViewById on
    // the next line finds the button.
    LayoutInflater.from(getContext()).inflate(R.layout.iconify_radio_btn, this, true);
    radioButton = ((RadioButton)findViewById(R.id.irb_radioButton));
    // Without the color attribute the button keeps the color from the inflated layout.
    if (localColorStateList != null) {
      radioButton.setTextColor(localColorStateList);
    }
    setText(localCharSequence);
    // The starting size is maxTextSize, or 0 when the attribute is missing.
    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    // A click on the button itself is reported with this container as the source, not the inner
    // button.
    radioButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        if (IconifyRadioButton.this.clickListener != null) {
          IconifyRadioButton.this.clickListener.onClick(IconifyRadioButton.this);
        }
      }
    });
    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public final void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {}
    });
    // super is needed because this class's setOnClickListener only stores the external listener.
    // The layout's own click toggles the inner button directly, so only this listener reports it.
    super.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        IconifyRadioButton.this.radioButton.toggle();
        if (IconifyRadioButton.this.clickListener != null) {
          IconifyRadioButton.this.clickListener.onClick(paramAnonymousView);
        }
      }
    });
    // Lets the button draw past this layout's bounds, for example when it is scaled above 1
    // through setScaleX or setScaleY.
    setClipChildren(false);
  }
  
  public float getMaxTextSize()
  {
    return maxTextSize;
  }
  
  public float getMinTextSize()
  {
    return minTextSize;
  }
  
  /**
   * Scale getters and setters act on the inner button only; the container's own scale is never
   * changed through them.
   */
  public float getScaleX()
  {
    return radioButton.getScaleX();
  }
  
  public float getScaleY()
  {
    return radioButton.getScaleY();
  }
  
  /**
   * Returns an empty string rather than null when the button or its text is missing.
   */
  public String getText()
  {
    if ((radioButton != null) && (radioButton.getText() != null)) {
      return radioButton.getText().toString();
    }
    return "";
  }
  
  /**
   * Returns null before the button exists.
   */
  public TextPaint getTextPaint()
  {
    if (radioButton != null) {
      return radioButton.getPaint();
    }
    return null;
  }
  
  public float getTextSize()
  {
    if (radioButton != null) {
      return radioButton.getTextSize();
    }
    return 0.0F;
  }
  
  // Only this view's own state is restored; the children's saved states are not dispatched
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> paramSparseArray)
  {
    super.dispatchThawSelfOnly(paramSparseArray);
  }
  
  /**
   * The cast expects the object built by onSaveInstanceState below and throws on any other type.
   * Size is restored through setTextSize, so it is in pixels, matching getTextSize. A checked
   * value above 0 means checked.
   */
  protected void onRestoreInstanceState(Parcelable paramParcelable)
  {
    SavedState localSavedState = (SavedState)paramParcelable;
    super.onRestoreInstanceState(localSavedState.getSuperState());
    if (radioButton != null)
    {
      radioButton.setChecked(localSavedState.checked > 0);
      radioButton.setScaleX(localSavedState.scaleX);
      radioButton.setScaleY(localSavedState.scaleY);
      radioButton.setText(localSavedState.text);
      setTextSize(localSavedState.textSize);
    }
  }
  
  /**
   * checked is stored as 1 or 0 because the parcel writes it as an int; when the button is null
   * the fields keep their defaults.
   */
  protected Parcelable onSaveInstanceState()
  {
    SavedState localSavedState = new SavedState(super.onSaveInstanceState());
    if (radioButton != null)
    {
      localSavedState.checked = radioButton.isChecked() ? 1 : 0;
      localSavedState.scaleX = radioButton.getScaleX();
      localSavedState.scaleY = radioButton.getScaleY();
      localSavedState.text = radioButton.getText() != null ? radioButton.getText().toString() : "";
      localSavedState.textSize = radioButton.getTextSize();
    }
    return localSavedState;
  }
  
  public void setChecked(boolean paramBoolean)
  {
    radioButton.setChecked(paramBoolean);
  }
  
  /**
   * Only stores the listener, without registering it on the view; the listeners installed in
   * applyAttributes call it. Passing null stops outside reporting, but container clicks still
   * toggle.
   */
  public void setOnClickListener(View.OnClickListener paramOnClickListener)
  {
    clickListener = paramOnClickListener;
  }
  
  /**
   * The same touch listener is registered on both the button and the container.
   */
  public void setOnTouchListener(View.OnTouchListener paramOnTouchListener)
  {
    radioButton.setOnTouchListener(paramOnTouchListener);
    super.setOnTouchListener(paramOnTouchListener);
  }
  
  public void setScaleX(float paramFloat)
  {
    radioButton.setScaleX(paramFloat);
  }
  
  public void setScaleY(float paramFloat)
  {
    radioButton.setScaleY(paramFloat);
  }
  
  public void setText(CharSequence paramCharSequence)
  {
    radioButton.setText(paramCharSequence);
  }
  
  public void setTextColor(int paramInt)
  {
    radioButton.setTextColor(paramInt);
  }
  
  /**
   * The size is in pixels, not the scaled units used by TextView.setTextSize(float).
   */
  public void setTextSize(float paramFloat)
  {
    if (radioButton != null) {
      radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramFloat);
    }
  }
  
  /**
   * Parcel order after the superclass state is text, scaleX, scaleY, checked, textSize; the
   * reading constructor and writeToParcel must keep this same order.
   */
  static final class SavedState
    extends View.BaseSavedState
  {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator()
    {
      public final Object createFromParcel(Parcel paramAnonymousParcel)
      {
        return new IconifyRadioButton.SavedState(paramAnonymousParcel);
      }
      
      public final Object[] newArray(int paramAnonymousInt)
      {
        return new IconifyRadioButton.SavedState[paramAnonymousInt];
      }
    };
    int checked;
    String text;
    float textSize;
    float scaleX;
    float scaleY;
    
    SavedState(Parcel paramParcel)
    {
      super(paramParcel);
      text = paramParcel.readString();
      scaleX = paramParcel.readFloat();
      scaleY = paramParcel.readFloat();
      checked = paramParcel.readInt();
      textSize = paramParcel.readFloat();
    }
    
    /**
     * Used when saving; the fields are filled in afterwards by onSaveInstanceState.
     */
    SavedState(Parcelable paramParcelable)
    {
      super(paramParcelable);
    }
    
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
      super.writeToParcel(paramParcel, paramInt);
      paramParcel.writeString(text);
      paramParcel.writeFloat(scaleX);
      paramParcel.writeFloat(scaleY);
      paramParcel.writeInt(checked);
      paramParcel.writeFloat(textSize);
    }
  }
}
