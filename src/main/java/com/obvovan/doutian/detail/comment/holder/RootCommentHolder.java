/*
 * Holder for a root comment row that splits its binding across a list of presenters. The
 * constructor binds its views with ButterKnife, then builds the presenters in a fixed order, each
 * working on the whole row or on one child view. The adapter later calls bind on each presenter in
 * that order with the comment, context and comment dialog. Presenters are created once per holder,
 * so they are reused whenever the holder is recycled for another comment.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.presenter.CommentAuthorPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentAvatarPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentContentPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentCreateTimePresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentDividerPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentMenuPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentNoOpPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentPreviewPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentStatusVisibilityPresenter;
import com.obvovan.doutian.model.Note;
import com.obvovan.image.KwaiImageView;

import java.util.ArrayList;
import java.util.List;

public class RootCommentHolder extends RecyclerView.ViewHolder {

  /**
   * Bind order is list order, so a presenter added later runs after those before it on every bind.
   */
  public List<CommentPresenter> presenters = new ArrayList<>();

  @BindView(R.id.avatar)
  KwaiImageView mAvatar;
  @BindView(R.id.send_fail_img)
  View mSendFailImg; //发送失败标志
  @BindView(R.id.comment_item_container)
  View mCommentItemContainer;

  @BindView(R.id.comment_divider)
  View mCommentDivider;
  @BindView(R.id.vertical_line)
  View mVerticalLine;

  private View itemView;
  private Note note;

  public RootCommentHolder(View itemView, Note note) {
    super(itemView);
    this.itemView = itemView;
    this.note = note;

    // Must come before the presenters below, since several of them take the bound views and would
    // get null otherwise.
    ButterKnife.bind(this, this.itemView);

    presenters.add(new CommentMenuPresenter(this.itemView, note));

    presenters.add(new CommentAvatarPresenter(mAvatar));

    presenters.add(new CommentContentPresenter(this.itemView));

    // 作者
    presenters.add(new CommentAuthorPresenter(this.itemView));

    presenters.add(new CommentNoOpPresenter(this.itemView));

    presenters.add(new CommentStatusVisibilityPresenter(mSendFailImg));

    presenters.add(new CommentCreateTimePresenter(this.itemView));

    presenters.add(new CommentPreviewPresenter(mCommentDivider));

    // 分割线
    presenters.add(new CommentDividerPresenter(mVerticalLine));

  }

}
