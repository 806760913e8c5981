/*
 * Connects an InterestViewHolder to its item view: five views are looked up by id and stored on
 * the holder. Every view except the select button is required, and a missing one fails the
 * constructor. unbind is allowed once and clears all five fields.
 */
package com.obvovan.doutian;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class SelectInterestActivity$InterestViewHolder_ViewBinding implements Unbinder {
  private SelectInterestActivity.InterestViewHolder target;

  public SelectInterestActivity$InterestViewHolder_ViewBinding(SelectInterestActivity.InterestViewHolder target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiImageView.class);
    target.mPreviewWrapper = Utils.findRequiredView(source, R.id.preview_wrapper, "field 'mPreviewWrapper'");
    // The select button is optional, so a layout without it leaves mSelectBtn null instead of
    // failing.
    target.mSelectBtn = Utils.findOptionalViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    target.mSelectWrapper = Utils.findRequiredView(source, R.id.select_wrapper, "field 'mSelectWrapper'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectInterestActivity.InterestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes any second unbind throw.
    this.target = null;

    target.mPreview = null;
    target.mPreviewWrapper = null;
    target.mSelectBtn = null;
    target.mSelectWrapper = null;
    target.mName = null;
  }
}
