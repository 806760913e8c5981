/*
 * Connects the three aspect buttons of EditImageCropActivity to its fields and click methods, and
 * undoes that on unbind. The constructor looks up each view in source and stores it both on the
 * activity and in a private field, so unbind can later clear its listener. Each click handler is
 * wrapped in a debouncing listener. unbind may run only once; a second call throws.
 */
package com.obvovan.doutian.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class EditImageCropActivity_ViewBinding implements Unbinder {
  private EditImageCropActivity target;

  private View editBtn3_4View;

  private View editBtn1_1View;

  private View editBtn4_3View;

  public EditImageCropActivity_ViewBinding(final EditImageCropActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, for the error raised when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.edit_btn_3_4, "field 'mEditBtn3_4' and method 'click3_4'");
    target.mEditBtn3_4 = view;
    editBtn3_4View = view;
    // The debouncing listener swallows a quick repeat tap, so a double tap runs click3_4 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click3_4();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_1_1, "field 'mEditBtn1_1' and method 'click1_1'");
    target.mEditBtn1_1 = view;
    editBtn1_1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click1_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_4_3, "field 'mEditBtn4_3' and method 'click4_3'");
    target.mEditBtn4_3 = view;
    editBtn4_3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click4_3();
      }
    });
  }

  @Override
  public void unbind() {
    EditImageCropActivity target = this.target;
    // target is nulled first, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditBtn3_4 = null;
    target.mEditBtn1_1 = null;
    target.mEditBtn4_3 = null;

    // Listeners are removed through the saved views, because the activity fields were nulled just
    // above.
    editBtn3_4View.setOnClickListener(null);
    editBtn3_4View = null;
    editBtn1_1View.setOnClickListener(null);
    editBtn1_1View = null;
    editBtn4_3View.setOnClickListener(null);
    editBtn4_3View = null;
  }
}
