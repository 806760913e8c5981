/*
 * Shows the commenter's name and makes it open a link for that user. Each bind creates a new
 * AuthorClickListener that captures the current actions and comment, so a recycled view always
 * links to the comment it currently shows.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.lsjwzh.widget.text.FastTextView;

public class CommentAuthorPresenter extends CommentPresenter {

    @BindView(R.id.name)
    FastTextView nameView;

    private View rootView;

    public CommentAuthorPresenter(View rootView) {
        this.rootView = rootView;
        // Binding happens once, in the constructor, so rootView must already contain a view with
        // id name.
        ButterKnife.bind(this, this.rootView);
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        nameView.setText(comment.mCommentUserName);
        // Replacing the listener on every bind stops a recycled row from keeping the previous
        // comment's user.
        nameView.setOnClickListener(new AuthorClickListener(actions, comment));
    }

    static final void onAuthorClick(CommentActions callback, QComment comment) {
        if (callback != null) {
            // A null callback makes the click do nothing; otherwise the commenter's user id is
            // passed on.
            callback.onLink(comment.mCommentUserId);
        }
    }

}
