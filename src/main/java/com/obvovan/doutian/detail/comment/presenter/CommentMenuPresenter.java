/*
 * Makes the whole comment row open a menu through CommentMenuOpener. Two static helpers route the
 * chosen actions to CommentActions: a plain click becomes a reply, and menu items become report or
 * delete. The note's id and author id are read once, at construction.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.model.Note;

public final class CommentMenuPresenter extends CommentPresenter {

    /**
     * Static, so one value is shared by every instance and row.
     */
    private static boolean isShown = false;

    View rootView;

    private String noteId;

    private String userId;

    public CommentMenuPresenter(View rootView, Note note) {
        this.rootView = rootView;
        // The note must be non-null, and its ids are copied when the presenter is built.
        this.noteId = note.getNoteId();
        this.userId = note.getUserId();
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        // A fresh opener is set on each bind, so a recycled row acts on the comment it currently
        // shows.
        rootView.setOnClickListener(new CommentMenuOpener(this, comment, context, actions));
    }

    static final void onCommentClick(CommentActions actions, QComment comment) {
        // Unlike onMenuItemSelected, this does not check actions for null, so callers must pass a
        // non-null one.
        actions.onReply(comment);
    }

    static final void onMenuItemSelected(CommentActions actions, QComment comment, int itemId) {
        if (actions != null) {
            // Menu items are identified by their title string resource ids. Any other id is
            // ignored.
            if (itemId == R.string.inform) {
                actions.onReport();
            } else if (itemId == R.string.remove) {
                actions.onDelete(comment);
            }
        }
    }

}
