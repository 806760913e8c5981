/*
 * Binds the fragment's seven views by id, checking each one's type. Three of them are wired to
 * click handlers: the select wrapper to onSelectMedia, and both the top and bottom bars to
 * onHideBars. The three clickable views are also kept privately, so unbind can remove their
 * listeners after the fragment's fields are nulled. unbind clears all seven fields and may be
 * called only once.
 */
package com.obvovan.doutian.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class FullscreenPickPhotoFragment_ViewBinding implements Unbinder {
  private FullscreenPickPhotoFragment target;

  private View selectWrapperView;

  private View bottomBarView;

  private View topBarView;

  public FullscreenPickPhotoFragment_ViewBinding(final FullscreenPickPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // A view that is both a field and a click target is first found untyped so the listener can go
    // on it; castView then checks that it is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.select_wrapper, "field 'mSelectedWrapper' and method 'onSelectMedia'");
    target.mSelectedWrapper = Utils.castView(view, R.id.select_wrapper, "field 'mSelectedWrapper'", ViewGroup.class);
    selectWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectMedia();
      }
    });
    // The top and bottom bars share one handler, so a tap on either bar runs the same onHideBars.
    view = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar' and method 'onHideBars'");
    target.mBottomBar = Utils.castView(view, R.id.bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    bottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideBars();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopBar' and method 'onHideBars'");
    target.mTopBar = Utils.castView(view, R.id.top_bar, "field 'mTopBar'", ViewGroup.class);
    topBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideBars();
      }
    });
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", ImageButton.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FullscreenPickPhotoFragment target = this.target;
    // A second unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIcon = null;
    target.mSelectedWrapper = null;
    target.mBottomBar = null;
    target.mTopBar = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;

    // The clickable views are reached through the saved references, because the fragment fields
    // above are already null.
    selectWrapperView.setOnClickListener(null);
    selectWrapperView = null;
    bottomBarView.setOnClickListener(null);
    bottomBarView = null;
    topBarView.setOnClickListener(null);
    topBarView = null;
  }
}
