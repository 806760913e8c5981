/*
 * Holder for a reply row, built like the root holder but with its own presenter set. After
 * ButterKnife binds the views, the constructor adds presenters in a fixed order. Several of them
 * work on the nested reply frame rather than the whole row. A reply-name presenter is used where
 * the root row has an author presenter, no create-time presenter is added, and a height presenter
 * on the whole row comes last. The adapter calls each presenter's bind in list order for every
 * reply it shows.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.presenter.CommentAvatarPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentContentPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentDividerPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentHeightPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentMenuPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentNoOpPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentPreviewPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentReplyNamePresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentStatusVisibilityPresenter;
import com.obvovan.doutian.detail.comment.presenter.CommentViewHolderPresenter;
import com.obvovan.doutian.model.Note;
import com.obvovan.image.KwaiImageView;

import java.util.ArrayList;
import java.util.List;

public class SubCommentHolder extends RecyclerView.ViewHolder {

  public List<CommentPresenter> presenters = new ArrayList<>();

  @BindView(R.id.sub_comment_frame)
  View mSubCommentFrame;
  @BindView(R.id.avatar)
  KwaiImageView mAvatar;
  @BindView(R.id.send_fail_img)
  View mSendFailImg; //发送失败标志

  @BindView(R.id.comment_divider)
  View mCommentDivider;
  @BindView(R.id.vertical_line)
  View mVerticalLine;

  private View itemView;
  private Note note;

  public SubCommentHolder(View itemView, Note note) {
    super(itemView);
    this.itemView = itemView;
    this.note = note;

    // Must run before the presenters, which take mSubCommentFrame, mAvatar and the other bound
    // views.
    ButterKnife.bind(this, this.itemView);

    presenters.add(new CommentMenuPresenter(this.itemView, note));

    // 头像
    presenters.add(new CommentAvatarPresenter(mAvatar));

    presenters.add(new CommentContentPresenter(mSubCommentFrame));

    presenters.add(new CommentViewHolderPresenter(mSubCommentFrame, this.itemView));

    // 回复名字
    presenters.add(new CommentReplyNamePresenter(this.itemView));

    presenters.add(new CommentNoOpPresenter(mSubCommentFrame));

    presenters.add(new CommentStatusVisibilityPresenter(mSendFailImg));

    presenters.add(new CommentPreviewPresenter(mCommentDivider));

    // 分割线
    presenters.add(new CommentDividerPresenter(mVerticalLine));

    // Added last, so it runs after every other presenter on each bind.
    presenters.add(new CommentHeightPresenter(this.itemView));

  }

}
