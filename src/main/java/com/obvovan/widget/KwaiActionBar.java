/*
 * Title bar layout with an optional left button, right button and title, bound by ButterKnife in
 * onFinishInflate. The left button calls the host Activity's onBackPressed when backPressEnabled
 * is set, and otherwise forwards to leftClickListener; the right button forwards to
 * rightClickListener. After the first layout, the title gets margins that balance the widths taken
 * by the buttons. Chained setters fill the buttons and title from resource ids, and an id of 0 or
 * less hides that part. A click on the bar root can hide the soft keyboard.
 */
package com.obvovan.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

public class KwaiActionBar
  extends RelativeLayout
{
  /**
   * Read from attribute index 3, default false; setLeftClickListener clears it so the listener
   * takes over.
   */
  public boolean backPressEnabled;
  /**
   * Read only by the one-shot layout listener, so changing it after the first layout has no
   * effect.
   */
  boolean dynamicTitleSize = true;
  /**
   * Read from attribute index 1, default true; checked in onActionBarClick.
   */
  private boolean hideKeyboardOnClick;
  View.OnClickListener leftClickListener;
  @BindView(R.id.left_btn)
  View mLeftButton;
  @BindView(R.id.right_btn)
  public View mRightButton;
  @BindView(R.id.title_tv)
  public TextView mTitleTextView;
  public View.OnClickListener rightClickListener;
  
  public KwaiActionBar(Context paramContext)
  {
    this(paramContext, null, 0);
  }
  
  public KwaiActionBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
    applyAttributes(paramContext, paramAttributeSet);
  }
  
  public KwaiActionBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    applyAttributes(paramContext, paramAttributeSet);
  }
  
  @TargetApi(21)
  public KwaiActionBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    applyAttributes(paramContext, paramAttributeSet);
  }
  
  /**
   * Reads the KwaiTheme attribute set; the TypedArray is recycled before returning.
   */
  private void applyAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.KwaiTheme);
    hideKeyboardOnClick = localTypedArray.getBoolean(1, true);
    backPressEnabled = localTypedArray.getBoolean(3, false);
    localTypedArray.recycle();
  }
  
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Binding must come first, because the fields used below stay null until bind runs; each of
    // the three views may be missing.
    ButterKnife.bind(this, this);
    if (mLeftButton != null)
    {
      mLeftButton.setVisibility(View.VISIBLE);
      mLeftButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          // With backPressEnabled set, leftClickListener is never called. If the context is not an
          // Activity, the cast throws and the click is silently dropped.
          if (KwaiActionBar.this.backPressEnabled) {
            try
            {
              ((Activity)KwaiActionBar.this.getContext()).onBackPressed();
              return;
            }
            catch (Throwable localThrowable)
            {
              return;
            }
          }
          if (KwaiActionBar.this.leftClickListener != null) {
            KwaiActionBar.this.leftClickListener.onClick(paramAnonymousView);
          }
        }
      });
    }
    if (mRightButton != null)
    {
      mRightButton.setVisibility(View.VISIBLE);
      mRightButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          if (KwaiActionBar.this.rightClickListener != null) {
            KwaiActionBar.this.rightClickListener.onClick(paramAnonymousView);
          }
        }
      });
    }
    if (mTitleTextView != null)
    {
      mTitleTextView.setVisibility(View.VISIBLE);
      mTitleTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        public final void onGlobalLayout()
        {
          int i = 0;
          // The listener removes itself first, so the centering runs only after the first global
          // layout.
          KwaiActionBar.this.mTitleTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          if (KwaiActionBar.this.dynamicTitleSize)
          {
            // j is the width taken by the right button, measured from its left edge to the bar's
            // right edge, and k is the left button's right edge. For example, k=150 and j=100 give
            // rightMargin=50 and leftMargin=0.
            int j;
            if (KwaiActionBar.this.mRightButton != null) {
              j = KwaiActionBar.this.getMeasuredWidth() - KwaiActionBar.this.mRightButton.getLeft();
            } else {
              j = 0;
            }
            int k;
            if (KwaiActionBar.this.mLeftButton != null) {
              k = KwaiActionBar.this.mLeftButton.getRight();
            } else {
              k = 0;
            }
            // Pad the narrower side so the title stays centered between the buttons
            if (KwaiActionBar.this.mTitleTextView.getParent() == KwaiActionBar.this)
            {
              ((RelativeLayout.LayoutParams)KwaiActionBar.this.mTitleTextView.getLayoutParams()).rightMargin = j >= k ? 0 : k - j;
              ((RelativeLayout.LayoutParams)KwaiActionBar.this.mTitleTextView.getLayoutParams()).leftMargin = k < j ? j - k : i;
              KwaiActionBar.this.mTitleTextView.requestLayout();
            }
          }
        }
      });
    }
  }
  
  /**
   * The arguments are the left, right and title resource ids, in that order.
   */
  public final KwaiActionBar setButtonsAndTitle(int paramInt1, int paramInt2, int paramInt3)
  {
    return setLeftButton(paramInt1).setRightButton(paramInt2).setTitleRes(paramInt3);
  }
  
  public final KwaiActionBar setButtonsAndTitleText(int paramInt1, int paramInt2, CharSequence paramCharSequence)
  {
    return setLeftButton(paramInt1).setRightButton(paramInt2).setTitleText(paramCharSequence);
  }
  
  public void setEnableDynamicAdjustTitleSize(boolean paramBoolean)
  {
    dynamicTitleSize = paramBoolean;
  }
  
  public final KwaiActionBar setLeftButton(int paramInt)
  {
    if (mLeftButton != null)
    {
      if (paramInt > 0)
      {
        // A TextView button takes the id as a string resource and an ImageView takes it as a
        // background drawable; any other view only becomes visible.
        if ((mLeftButton instanceof TextView)) {
          ((TextView)mLeftButton).setText(paramInt);
        } else if ((mLeftButton instanceof ImageView)) {
          mLeftButton.setBackgroundResource(paramInt);
        }
        mLeftButton.setVisibility(View.VISIBLE);
      }
      else
      {
        // INVISIBLE keeps the button's space. The listener is cleared, so after a later positive
        // id it must be set again.
        mLeftButton.setVisibility(View.INVISIBLE);
        leftClickListener = null;
      }
    }
    return this;
  }
  
  /**
   * Switches the left button from back-press to this listener.
   */
  public final KwaiActionBar setLeftClickListener(View.OnClickListener paramOnClickListener)
  {
    backPressEnabled = false;
    leftClickListener = paramOnClickListener;
    return this;
  }
  
  /**
   * Wired to the title_root click by the generated binding class.
   */
  @OnClick(R.id.title_root)
  void onActionBarClick(View paramView)
  {
    if (hideKeyboardOnClick)
    {
      // Uses the app's current activity rather than getContext(), and does nothing when there is
      // none.
      Activity localActivity = DoutianApp.getCurrentActivity();
      if (localActivity != null) {
        DisplayUtils.hideKeyboard(localActivity.getWindow());
      }
    }
  }
  
  /**
   * Private, so it is reached only through the chained setButtonsAndTitle methods; it follows the
   * same rules as setLeftButton.
   */
  private KwaiActionBar setRightButton(int paramInt)
  {
    if (mRightButton != null)
    {
      if (paramInt > 0)
      {
        if ((mRightButton instanceof TextView)) {
          ((TextView)mRightButton).setText(paramInt);
        } else if ((mRightButton instanceof ImageView)) {
          mRightButton.setBackgroundResource(paramInt);
        }
        mRightButton.setVisibility(View.VISIBLE);
      }
      else
      {
        mRightButton.setVisibility(View.INVISIBLE);
        rightClickListener = null;
      }
    }
    return this;
  }
  
  /**
   * paramInt is a color resource id resolved with ContextCompat; it is ignored unless the right
   * button is a TextView.
   */
  public final KwaiActionBar setRightTextColor(int paramInt)
  {
    if (mRightButton != null)
    {
      if ((mRightButton instanceof TextView)) {
        ((TextView)mRightButton).setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), paramInt));
      }
    }
    return this;
  }
  
  /**
   * Takes a View visibility constant; unlike the other setters, it has no null check on
   * mRightButton.
   */
  public void setRightVisible(int paramInt)
  {
    mRightButton.setVisibility(paramInt);
  }
  
  public final KwaiActionBar setTitleBold()
  {
    if ((mTitleTextView != null) && ((mTitleTextView instanceof TextView))) {
      // Replaces any custom typeface with the default bold one.
      mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    return this;
  }
  
  private KwaiActionBar setTitleRes(int paramInt)
  {
    // For an id of 0 or less the title is hidden, but its old text stays.
    if (mTitleTextView != null)
    {
      if (paramInt > 0)
      {
        mTitleTextView.setText(paramInt);
        mTitleTextView.setVisibility(View.VISIBLE);
      }
      else
      {
        mTitleTextView.setVisibility(View.INVISIBLE);
      }
    }
    return this;
  }
  
  public final KwaiActionBar setTitleText(CharSequence paramCharSequence)
  {
    if (mTitleTextView != null)
    {
      // Null or empty text hides the title (INVISIBLE) and keeps its previous text.
      if (!TextUtils.isEmpty(paramCharSequence))
      {
        mTitleTextView.setText(paramCharSequence);
        mTitleTextView.setVisibility(View.VISIBLE);
      }
      else
      {
        mTitleTextView.setVisibility(View.INVISIBLE);
      }
    }
    return this;
  }
  
  public View getLeftButton()
  {
    return mLeftButton;
  }
  
  public View getRightButton()
  {
    return mRightButton;
  }
  
  public TextView getTitleText()
  {
    return mTitleTextView;
  }
}
