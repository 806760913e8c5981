/*
 * Finds the like frame, icon, count and name views for CommentLikePresenter and routes frame
 * clicks to onLikeClick. unbind nulls the fields and detaches the click listener.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class CommentLikePresenter_ViewBinding implements Unbinder {
  private CommentLikePresenter target;

  /**
   * The frame is kept here as well as on the target so unbind can still remove its listener after
   * the target fields are cleared.
   */
  private View likeFrame;

  public CommentLikePresenter_ViewBinding(final CommentLikePresenter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.comment_like_frame, "field 'mLikeFrame' and method 'onLikeClick'");
    target.mLikeFrame = view;
    likeFrame = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been processed, which stops double taps from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLikeClick();
      }
    });
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.comment_like, "field 'mLikeView'", ImageView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.comment_like_count, "field 'mLikeCount'", TextView.class);
    // The name view is looked up only as a plain View.
    target.mNameView = Utils.findRequiredView(source, R.id.name, "field 'mNameView'");
  }

  @Override
  public void unbind() {
    CommentLikePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeFrame = null;
    target.mLikeView = null;
    target.mLikeCount = null;
    target.mNameView = null;

    // Removing the listener drops the anonymous class's reference to the target, so the presenter
    // is no longer reachable from the view.
    likeFrame.setOnClickListener(null);
    likeFrame = null;
  }
}
