/*
 * Wires a DetailFragment to its inflated view tree. The constructor looks up each required view in
 * source by id, stores it in the matching fragment field, and attaches debounced click listeners
 * that call the fragment's handler methods. Views that carry a listener are also kept in this
 * object's own fields, so that unbind can detach those listeners later. unbind clears every
 * fragment field and every listener, and it may run only once.
 */
package com.obvovan.doutian.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

/**
 * Binding declarations for {@link DetailFragment}.
 */
public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it was
   * already called.
   */
  private DetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other View fields here
   * serve the same purpose for their own views.
   */
  private View avatarTopView;

  private View followTitleView;

  private View rightBtnView;

  private View likeLayoutView;

  private View dislikeLayoutView;

  private View collectLayoutView;

  private View commentLayoutView;

   /**
    * Runs against views that are already inflated. A missing id makes ButterKnife throw
    * IllegalStateException, with the quoted description in its message, and castView throws if a
    * view has the wrong class.
    */
   public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", ImageButton.class);
    // avatar_top is both stored in a field and made clickable, so it is looked up once as a plain
    // View and then cast to KwaiImageView for the field.
    view = Utils.findRequiredView(source, R.id.avatar_top, "field 'mTopAvator' and method 'userClick'");
    target.mTopAvator = Utils.castView(view, R.id.avatar_top, "field 'mTopAvator'", KwaiImageView.class);
    avatarTopView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled on the main thread, so a fast double tap calls userClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.userClick();
      }
    });
    // follow_button_title is stored as a plain View because the fragment only needs it as a click
    // target and a view reference.
    view = Utils.findRequiredView(source, R.id.follow_button_title, "field 'mTopFollow' and method 'followClick'");
    target.mTopFollow = view;
    followTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.followClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'rightClick'");
    target.mRightBtn = Utils.castView(view, R.id.right_btn, "field 'mRightBtn'", ImageButton.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.rightClick();
      }
    });
    // These views are stored only as fields and get no listener, so unbind has nothing to detach
    // for them.
    target.mBottomlike = Utils.findRequiredViewAsType(source, R.id.bottom_like, "field 'mBottomlike'", TextView.class);
    target.mLikeImage = Utils.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mBottomDislike = Utils.findRequiredViewAsType(source, R.id.bottom_dislike, "field 'mBottomDislike'", TextView.class);
    target.mDisLikeImage = Utils.findRequiredView(source, R.id.dislike_image, "field 'mDisLikeImage'");
    target.mBottomComment = Utils.findRequiredViewAsType(source, R.id.bottom_comment, "field 'mBottomComment'", TextView.class);
    target.mBottomOpLayout = Utils.findRequiredView(source, R.id.bottom_op_layout, "field 'mBottomOpLayout'");
    target.mCollectImage = Utils.findRequiredView(source, R.id.collect_image, "field 'mCollectImage'");
    target.mBottomCollect = Utils.findRequiredViewAsType(source, R.id.bottom_collect, "field 'mBottomCollect'", TextView.class);
    target.mTopBg = Utils.findRequiredView(source, R.id.detail_top_bg, "field 'mTopBg'");
    target.mTopLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mCollectSuccess = Utils.findRequiredView(source, R.id.collect_success, "field 'mCollectSuccess'");
    target.mCollectSuccessFolderName = Utils.findRequiredViewAsType(source, R.id.collect_folder_name, "field 'mCollectSuccessFolderName'", TextView.class);
    target.mCollectSuccessFolderImage = Utils.findRequiredViewAsType(source, R.id.collect_icon, "field 'mCollectSuccessFolderImage'", KwaiImageView.class);
    // like_layout, dislike_layout, collect_layout and comment_layout exist only as click targets:
    // they get no fragment field, just a listener and a reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.like_layout, "method 'likeClick'");
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.likeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dislike_layout, "method 'dislikeClick'");
    dislikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.dislikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_layout, "method 'collectClick'");
    collectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.collectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_layout, "method 'commentClick'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.commentClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is nulled next, and the field assignments below still
    // need the fragment.
    DetailFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLeftBtn = null;
    target.mTopAvator = null;
    target.mTopFollow = null;
    target.mRightBtn = null;
    target.mBottomlike = null;
    target.mLikeImage = null;
    target.mBottomDislike = null;
    target.mDisLikeImage = null;
    target.mBottomComment = null;
    target.mBottomOpLayout = null;
    target.mCollectImage = null;
    target.mBottomCollect = null;
    target.mTopBg = null;
    target.mTopLayout = null;
    target.mCollectSuccess = null;
    target.mCollectSuccessFolderName = null;
    target.mCollectSuccessFolderImage = null;

    // The listeners hold the fragment through the captured target, so clearing them stops late
    // clicks from reaching a fragment whose view fields are now null.
    avatarTopView.setOnClickListener(null);
    avatarTopView = null;
    followTitleView.setOnClickListener(null);
    followTitleView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    dislikeLayoutView.setOnClickListener(null);
    dislikeLayoutView = null;
    collectLayoutView.setOnClickListener(null);
    collectLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
  }
}
