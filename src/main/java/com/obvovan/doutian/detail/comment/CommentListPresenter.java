/*
 * Loads the first page of root comments for a note and pushes them to an item-list view. setNote
 * stores the note, shows the current list at once, reports the load start to the launch tracker
 * and requests ten comments with an empty cursor. On success each new root gets its position, its
 * replies from the response's sub-comment map and a reply count to show, and the shared list is
 * shown again. On failure the base error consumer runs and the view is told loading ended. The
 * loading flag drops calls made while a request is in flight.
 */
package com.obvovan.doutian.detail.comment;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.entity.QSubComment;
import com.obvovan.doutian.model.Note;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.ItemListView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.tools.ApiTools;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class CommentListPresenter extends BasePresenter<ItemListView<QComment>> {
  private Note note;
  private Future pendingRequest;
  /**
   * This one list object is handed to the view on every update; it is cleared and refilled rather
   * than replaced.
   */
  private List<QComment> comments = new ArrayList<>();

  private boolean hasNote;

  private boolean loaded;
  
  public final void attachView(ItemListView<QComment> commentListView) {
    super.attachView(commentListView);
  }

  @Override
  public final void detachView() {
    super.detachView();
  }

  /**
   * The view must already be attached, since it is used below without a null check.
   */
  public final void setNote(Note note) {
    this.note = note;
    hasNote = true;

    // Shows what is already loaded before the request, e.g. an empty list on the first call.
    view.showItems(comments);
    DoutianApp.getLaunchTracker().onCommentLoadStart();

    loadComments();
  }

  /**
   * Paging cursor; when it is empty the response replaces the list instead of appending to it.
   */
  protected String cursor = "";
  boolean loading;

  private void loadComments() {
    if (note == null) {
      return;
    }

    // Reset before the loading check, so even a call dropped as a duplicate sets the cursor back
    // to the first page.
    cursor = "";
    if (loading) {
      return;
    }
    // Cleared in both the success and error handlers, so a failed request does not block later
    // loads.
    loading = true;
    String noteId = note.getNoteId();
    DoutianApp.getApiService().commentList(noteId, 10, cursor).map(new ResponseMapper<>())
            .subscribe(commentResponse -> {
              hasNote = false;
              if (pendingRequest != null && !pendingRequest.isDone()) {
                pendingRequest.cancel(true);
              }
              // A detached view skips every list update, but loaded and loading are still set
              // below.
              if (view != null) {
                view.onLoadComplete();
                if (commentResponse != null) {
                  List<QComment> list = comments;
                  if (StringUtils.isEmpty(cursor)) {
                    list.clear();
                  }
                  List<QComment> items = commentResponse.getItems();
                  if (items != null) {
                    // New roots are numbered from the current size, and duplicates are skipped
                    // without a number: a list of 10 plus three items, one a duplicate, gives
                    // positions 10 and 11.
                    int index = list.size();
                    for (QComment entity : items) {
                      if (!list.contains(entity)) {
                        entity.mRootCommentPosition = index;
                        index++;
                        // Three is the reply count shown when the map has no replies for this
                        // root.
                        int count = 3;

                        if (commentResponse.mSubCommentMap != null
                            && commentResponse.mSubCommentMap.get(entity.getId()) != null
                                && commentResponse.mSubCommentMap.get(entity.getId()).mComments != null
                            && commentResponse.mSubCommentMap.get(entity.getId()).mComments.size() > 0) {
                          QSubComment subComment = commentResponse.mSubCommentMap.get(entity.getId());
                          for (QComment entity1 : subComment.mComments) {
                            entity1.mParent = entity;
                            if (entity.mIsHot) {
                              // Replies under a hot root start hidden, and the adapter's hot count
                              // row reveals them.
                              entity1.getEntity().mIsHide = true;
                            }
                          }
                          entity.mSubComment = subComment;
                          // With more pages, exactly the loaded replies are shown, otherwise at
                          // least three: 2 loaded and no more gives 3, while 5 loaded gives 5.
                          count = ApiTools.hasMore(subComment.mCursor)
                              ? subComment.mComments.size() : Math.max(subComment.mComments.size(), 3);
                        }
                        entity.getEntity().mShowChildCount = count;
                        list.add(entity);
                      }
                    }
                  }
                  // Kept from the response; the next loadComments call resets it to empty before
                  // requesting.
                  cursor = commentResponse.mCursor;
                  view.showItems(comments);
                }
              }
              loaded = true;
              loading = false;
            }, new ErrorToastConsumer() {
              // Runs the base consumer's handling first, then ends the loading state.
              @Override public final void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (view != null) {
                  view.onLoadComplete();
                }
                loading = false;
              }
            });
  }
}
