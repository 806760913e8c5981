/*
 * Binds the views of one collection list row from the row's root view into the holder's fields,
 * and clears them again on unbind. The constructor must run once per holder before any field is
 * read. After unbind the holder's fields are null.
 */
package com.obvovan.doutian.collect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class CollectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CollectAdapter.ItemViewHolder target;

  /**
   * Each lookup finds the view by id under source and casts it to the stated type, failing at once
   * if a required view is missing or of the wrong type, so a layout change shows up when the
   * holder is created and not later on first use.
   */
  public CollectAdapter$ItemViewHolder_ViewBinding(CollectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mNumView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mImageOne = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'mImageOne'", KwaiImageView.class);
    target.mImageTwo = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'mImageTwo'", KwaiImageView.class);
    target.mImageThree = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'mImageThree'", KwaiImageView.class);
    target.mPrivateView = Utils.findRequiredViewAsType(source, R.id.private_tips, "field 'mPrivateView'", TextView.class);
    target.mImageLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  @Override
  public void unbind() {
    CollectAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumView = null;
    target.mTitleView = null;
    target.mImageOne = null;
    target.mImageTwo = null;
    target.mImageThree = null;
    target.mPrivateView = null;
    target.mImageLayout = null;
    target.mBottomLayout = null;
  }
}
