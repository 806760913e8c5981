/*
 * Flattens root comments and their loaded replies into one RecyclerView list, with an optional
 * header row at position 0. Root comments live in rootComments. rebuildList turns them into the
 * flat comments list, adding rows that carry only mParent for the hot-count and more/collapse
 * controls. getItemViewType reads flags on each flat item to pick a holder, and onBindViewHolder
 * hands roots and replies to their holders' presenters. addComment, insertCommentFirst,
 * removeComment and setComments rebuild the flat list without notifying, so the caller must
 * refresh the adapter afterwards.
 */
package com.obvovan.doutian.detail.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.detail.comment.holder.MoreCommentClickListener;
import com.obvovan.doutian.detail.comment.holder.MoreCommentHolder;
import com.obvovan.doutian.detail.comment.holder.RootCommentHolder;
import com.obvovan.doutian.detail.comment.holder.SubCommentHolder;
import com.obvovan.doutian.detail.comment.presenter.CommentPresenter;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.model.Note;
import com.velbeno.widget.recycler.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/** 评论 Adapter */
public final class CommentAdapter extends RecyclerAdapter<RecyclerView.ViewHolder> {

  /**
   * Optional row pinned at position 0; when it is non-null every comment position shifts down by
   * one.
   */
  private View headerView;
  private boolean showPreview = false; // 预览模式：只显示前3条根评论

  /**
   * Flat display list rebuilt from rootComments: roots, their replies and control rows in display
   * order, indexed as adapter position minus the header.
   */
  private List<QComment> comments = new ArrayList<>();
  /**
   * Holds the root comments, with replies kept in each root's mSubComment. setComments stores the
   * caller's list itself, so adds and removes here change that list.
   */
  private List<QComment> rootComments = new ArrayList<>();
  private Context context;
  private Note note;
  /**
   * Supplies the comment dialog that every root and reply bind passes to the presenters.
   */
  private DetailFragment fragment;

  public CommentAdapter(Context context, List<QComment> comments, Note note, DetailFragment fragment) {
    this.context = context;
    setComments(comments);
    this.note = note;
    this.fragment = fragment;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view types are 4 for the header, 2 for the more/collapse row, 3 for the hot count row
    // and 1 for a reply. Everything else, including null items, falls through to the root layout.
    if (viewType == TYPE_EMPTY_HEADER) {
      return new EmptyHeaderHolder(headerView);
    } else if (viewType == 2 || viewType == 3) {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_sub_comment_more, parent, false);
      // MoreClickRefresher lets the holder rebuild and refresh this adapter after a fold or
      // expand.
      return new MoreCommentHolder(view, note, new MoreClickRefresher(this));
    } else if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_sub_comment, parent, false);
      return new SubCommentHolder(view, note);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
      return new RootCommentHolder(view, note);
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header rows have type 4 and match no branch below, so the header is never bound here.
    QComment item = getItem(position);
    if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
      MoreCommentHolder moreHolder = ((MoreCommentHolder) holder);
      // Control rows have no content of their own; the label comes from the parent root's flags.
      moreHolder.bindComment(item.mParent);
      if (holder.getItemViewType() == 3) {
        // The hot count row shows the loaded replies; from then on a type 2 row pages and folds them.
        final QComment parent = item.mParent;
        // Marking the parent expanded keeps rebuildList from emitting the hot count row again, so
        // the parent gets a type 2 row or none, depending on showExpandOrCollapse.
        moreHolder.mMoreTextView.setOnClickListener(v -> {
          parent.getEntity().mIsHotExpanded = true;
          parent.mSubComment.showAllComment();
          rebuildList();
          notifyDataSetChanged();
        });
      } else {
        // A new listener is made on each bind so a click acts on the item now at this position,
        // not on one from an earlier bind.
        moreHolder.mMoreTextView.setOnClickListener(new MoreCommentClickListener((MoreCommentHolder) holder, item));
      }
    } else if (holder.getItemViewType() == 0) {
      RootCommentHolder rootHolder = (RootCommentHolder) holder;
      Context context = this.context;
      CommentActions commentDialog = fragment.getCommentDialog();
      if (rootHolder.presenters != null) {
        for (CommentPresenter presenter : rootHolder.presenters) {
          presenter.bind(item, context, commentDialog);
        }
      }
    } else if (holder.getItemViewType() == 1) {
      SubCommentHolder subHolder = (SubCommentHolder) holder;
      Context context = this.context;
      CommentActions commentDialog = fragment.getCommentDialog();
      if (subHolder.presenters != null) {
        for (CommentPresenter presenter : subHolder.presenters) {
          presenter.bind(item, context, commentDialog);
        }
      }
    }
  }

  @Override
  public final int getItemCount() {
    // The header adds one row, e.g. 5 flat items plus a header gives 6.
    int count = headerView != null ? 1 : 0;
    return comments != null ? count + comments.size() : count;
  }

  @Override
  public final long getItemId(int position) {
    // Ids start at Long.MIN_VALUE and follow position, not comment identity, so a comment that
    // moves gets a new id.
    return position + Long.MIN_VALUE;
  }

  /**
   * With a header, position 3 reads comments[2]; position 0 and out-of-range positions give null.
   */
  private QComment getItem(int position) {
    if (headerView != null) {
      if (position == 0) {
        return null;
      } else {
        position--;
      }
    }
    if (position < 0 || position >= comments.size()) {
      return null;
    } else {
      return comments.get(position);
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // Checked first because getItem also returns null for position 0, which would otherwise fall
    // through to type 0.
    if (headerView != null && position == 0) {
      return TYPE_EMPTY_HEADER;
    }
    QComment item = getItem(position);
    if (item != null) {
      // A row flagged both more and hot count is treated as more, and a reply is recognised only
      // after both control flags are ruled out.
      if (item.getEntity().mIsMore) {
        return 2;
      } else if (item.getEntity().mIsHotCount) {
        return 3;
      } else if (item.isSub()) {
        return 1;
      }
    }
    return 0;
  }

  /**
   * Kept apart from 0 to 3 so a header holder is never recycled for a comment row.
   */
  private static final int TYPE_EMPTY_HEADER = 4;

  public final void setHeaderView(View headerView) {
    // Replacing an existing header updates row 0 in place, while adding the first one inserts a
    // row and shifts every comment down.
    if (this.headerView != null) {
      this.headerView = headerView;
      notifyItemChanged(0, "");
    } else {
      this.headerView = headerView;
      notifyItemInserted(0);
    }
  }

  static final class EmptyHeaderHolder extends RecyclerView.ViewHolder {
    View headerView;
    public EmptyHeaderHolder(View itemView) {
      super(itemView);
      this.headerView = itemView;
    }
  }

  public final void addComment(QComment comment) {
    if (comment.isSub()) {
      // Called before mSubComment is dereferenced on the next line.
      comment.mParent.attemptCreateSubComment();
      comment.mParent.mSubComment.add(comment);
    } else {
      rootComments.add(comment);
    }
    rebuildList();
  }

  /**
   * Like addComment, but puts the comment at the top of its parent's replies or of the root list.
   */
  public final void insertCommentFirst(QComment comment) {
    if (comment.isSub()) {
      comment.mParent.attemptCreateSubComment();
      if (comment.mParent.mSubComment.mComments.size() < 0) {
        return;
      }
      comment.mParent.mSubComment.add(0, comment);
    } else {
      if (rootComments.size() < 0) {
        return;
      }
      rootComments.add(0, comment);
    }
    rebuildList();
  }

  /**
   * Null is ignored. A reply is removed only if its parent has replies, and the list is rebuilt in
   * both cases.
   */
  public final void removeComment(QComment comment) {
    if (comment == null) {
      return;
    }
    if (comment.isSub()) {
      if (comment.mParent.hasSub()) {
        comment.mParent.mSubComment.mComments.remove(comment);
      }
      rebuildList();
    } else {
      rootComments.remove(comment);
      rebuildList();
    }
  }

  /**
   * The index excludes the header, so add one for the adapter position when a header is set; null
   * or absent comments give -1.
   */
  public final int indexOfComment(QComment comment) {
    return comments != null && comment != null ? comments.indexOf(comment) : -1;
  }

  /**
   * In normal mode each root is followed by its sorted replies and then at most one control row: a
   * hot count row, a more row, or none, in which case all replies are shown. With no roots the
   * list stays empty, even in preview mode.
   */
  public final void rebuildList() {
    comments.clear();
    if (rootComments == null || rootComments.size() == 0) {
      return;
    }

    int previewCount = 0;
    for (QComment entity : rootComments) {
      if (showPreview) {
        if (previewCount == 3) {
          break;
        }
        if (!entity.isSub()) { // 只显示前3条根评论
          entity.getEntity().mIsPreview = true;
          comments.add(entity);
          previewCount++;
        }
        continue;
      }

      // Reset so a root that was flagged in preview mode is drawn in full again.
      entity.getEntity().mIsPreview = false;
      comments.add(entity);
      if (entity.hasSub()) {
        entity.mSubComment.sortList();
        comments.addAll(entity.mSubComment.mComments);
      }

      // Example: a hot root with mSubCommentCount 5 and loaded replies that is not yet expanded
      // gets a hot count row; once that row's click sets mIsHotExpanded, the next rebuild falls
      // through to the more check.
      if (entity.mIsHot && entity.mSubCommentCount > 0 && entity.hasSub() && !entity.getEntity()
          .mIsHotExpanded) {
        QComment more = new QComment();
        more.getEntity().mIsHotCount = true;
        more.mParent = entity;
        comments.add(more);
      } else if (entity.showExpandOrCollapse()) {
        QComment more = new QComment();
        more.getEntity().mIsMore = true;
        more.mParent = entity;
        comments.add(more);
      } else {
        if (entity.hasSub()) {
          // With no control row under it, all loaded replies are shown, because nothing else could
          // reveal hidden ones.
          entity.mSubComment.showAllComment();
        }
      }
    }

    // Preview ends with one footer row, flagged show-more when there are more than three roots or
    // a kept row has replies, and otherwise no-more; e.g. two roots without replies give no-more.
    if (showPreview) {
      boolean show = rootComments.size() > 3;
      if (show == false) {
        for (QComment comment : comments) {
          if (comment.hasSub()) {
            show = true;
          }
        }
      }
      QComment more = new QComment();
      if (show) {
        more.getEntity().mIsSlideShowMore = true;
      } else {
        more.getEntity().mIsSlideShowNoMore = true;
      }
      comments.add(more);
    }
  }

  /**
   * A null list is accepted and leaves the flat list empty.
   */
  public final void setComments(List<QComment> comments) {
    this.rootComments = comments;
    rebuildList();
  }
}
