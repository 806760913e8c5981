/*
 * Connects PicturesEditActivity to its layout. The constructor looks up the title bar and two
 * layouts, assigns them to the activity's fields, and routes clicks on the tag and clip buttons to
 * tagClick and clipClick. unbind reverses all of this.
 */
package com.obvovan.doutian.pictureTag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

public class PicturesEditActivity_ViewBinding implements Unbinder {
  private PicturesEditActivity target;

  private View clipView;

  private View tagView;

  public PicturesEditActivity_ViewBinding(final PicturesEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mContentLayout = Utils.findRequiredView(source, R.id.viewpager_layout, "field 'mContentLayout'");
    view = Utils.findRequiredView(source, R.id.tag, "method 'tagClick'");
    tagView = view;
    // A debounced listener, so a rapid second tap is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip, "method 'clipClick'");
    clipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clipClick();
      }
    });
  }

  /**
   * Only one call may succeed: a second call finds the target cleared and throws. It nulls the
   * bound fields and listeners so the activity is no longer referenced from here.
   */
  @Override
  public void unbind() {
    PicturesEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleRoot = null;
    target.mBottomLayout = null;
    target.mContentLayout = null;

    tagView.setOnClickListener(null);
    tagView = null;
    clipView.setOnClickListener(null);
    clipView = null;
  }
}
