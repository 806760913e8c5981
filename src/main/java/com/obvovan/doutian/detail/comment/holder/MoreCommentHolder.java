/*
 * Row holder for the more/collapse control under a root's replies. bindComment takes the parent
 * root and, based on its mShowCollapseSub flag, sets the text view to the fold-up or view-more
 * string followed by an arrow icon. MoreCommentClickListener reads the holder's note, listener and
 * request fields when the row is clicked. The listener interface lets the adapter rebuild its list
 * after a fold or expand.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.CommentResponse;
import com.obvovan.doutian.notetag.NoteTagSpanner;
import com.obvovan.view.CenteredImageSpan;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class MoreCommentHolder extends RecyclerView.ViewHolder {
  // 点击加载更多评论
  @BindView(R.id.sub_comment_more) public TextView mMoreTextView;

  /**
   * Called by the click listener after a fold or expand; it may be null, which the listener
   * checks.
   */
  OnMoreClickListener clickListener;
  private View itemView;
  Note note;
  /**
   * Subscription to the latest reply-page request, kept next to loadObservable.
   */
  Disposable disposable;
  Observable<CommentResponse> loadObservable;

  public MoreCommentHolder(View itemView, Note note, OnMoreClickListener clickListener) {
    super(itemView);
    this.itemView = itemView;
    this.note = note;
    this.clickListener = clickListener;

    ButterKnife.bind(this, this.itemView);
  }

  public final void bindComment(QComment comment) {
    if (comment.getEntity().mShowCollapseSub) {
      // Two spaces are appended so the icon span can cover the last one: for a label of length n,
      // the span covers index n+1 only, leaving a space before the icon.
      String collapseText = DoutianApp.getInstance().getString(R.string.fold_up)+ "  ";
      SpannableStringBuilder ssb = new SpannableStringBuilder(collapseText);
      Drawable drawable = NoteTagSpanner.loadCachedDrawable(DoutianApp.getInstance(), R.drawable.details_icon_replyup_normal);
      // Without the drawable the plain text is shown with no icon.
      if (drawable != null) {
        // A drawable needs bounds before a span can draw it; the intrinsic size keeps the icon's
        // own dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ssb.setSpan(new CenteredImageSpan(drawable, "#"), collapseText.length() - 1,
            collapseText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      mMoreTextView.setText(ssb);
    } else {
      String collapseText = DoutianApp.getInstance().getString(R.string.click_to_view_more)+ "  ";
      SpannableStringBuilder ssb = new SpannableStringBuilder(collapseText);
      Drawable drawable = NoteTagSpanner.loadCachedDrawable(DoutianApp.getInstance(), R.drawable.details_icon_down_normal);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ssb.setSpan(new CenteredImageSpan(drawable, "#"), collapseText.length() - 1,
            collapseText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      mMoreTextView.setText(ssb);
    }
  }

  /**
   * Error handler for the reply-page request; it only logs, so the row keeps its current label.
   */
  static final void logError(Throwable t) throws Exception {
    Log.e("MoreCommentHolder", new StringBuilder("commentSubList error=").append(t.getMessage()).toString(), t);
  }

  public interface OnMoreClickListener {
    void onMoreClick();
  }

}
