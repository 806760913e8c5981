/*
 * Generated ButterKnife binding for SelfIntroductionEditFragment. The constructor looks up the
 * action bar, the input and the hint view in the inflated layout, casting each one to its field
 * type. It also hooks the right_btn view to onRightBtnClicked through a debouncing listener.
 * unbind clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.obvovan.doutian.profile.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

public class SelfIntroductionEditFragment_ViewBinding implements Unbinder {
  private SelfIntroductionEditFragment target;

  private View rightButton;

  public SelfIntroductionEditFragment_ViewBinding(final SelfIntroductionEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing or has
    // the wrong type, so the layout must contain all three ids.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mActionBar'", KwaiActionBar.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInputView'", EditText.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHintView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onRightBtnClicked'");
    // Kept so that unbind can remove the click listener afterwards.
    rightButton = view;
    // The debouncing listener swallows rapid repeated clicks, so a fast double tap does not run
    // onRightBtnClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelfIntroductionEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the fields are nulled.
    this.target = null;

    target.mActionBar = null;
    target.mInputView = null;
    target.mHintView = null;

    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
