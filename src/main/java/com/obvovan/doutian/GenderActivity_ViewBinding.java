/*
 * Connects a GenderActivity to its layout. The female and male views are stored on the activity,
 * and each of them, along with the skip view, gets a click listener that calls onFemaleClick,
 * onMaleClick or onSkipClick. The debouncing listeners drop rapid repeated taps. unbind is allowed
 * once: it clears the stored fields and removes all three listeners.
 */
package com.obvovan.doutian;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  private View maleView;

  private View femaleView;

  private View skipView;

  public GenderActivity_ViewBinding(final GenderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.female, "field 'mFemale' and method 'onFemaleClick'");
    target.mFemale = view;
    // The view is kept here as well as on the activity, so unbind can still remove its listener
    // after the activity's field is cleared.
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.male, "field 'mMale' and method 'onMaleClick'");
    target.mMale = view;
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleClick();
      }
    });
    // The skip view has no field on the activity; it is held only here, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.sikp, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    GenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFemale = null;
    target.mMale = null;

    femaleView.setOnClickListener(null);
    femaleView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
