/*
 * Click listener for the author's name that forwards the bound callback and comment to
 * CommentAuthorPresenter.onAuthorClick.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

final class AuthorClickListener
        implements View.OnClickListener
{

    private final CommentActions callback;

    private final QComment comment;


    @Override
    public final void onClick(View view)
    {
        // The null check on the callback happens inside onAuthorClick, not here.
        CommentAuthorPresenter.onAuthorClick(this.callback, this.comment);
    }

    AuthorClickListener(CommentActions callback, QComment comment) {

        this.callback = callback;
        this.comment = comment;
    }
}
