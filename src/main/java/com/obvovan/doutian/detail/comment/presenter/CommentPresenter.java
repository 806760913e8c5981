/*
 * Base type for each comment-row presenter, which fills its views from a comment and routes user
 * actions to CommentActions.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

abstract public class CommentPresenter {
    public abstract void bind(QComment comment, Context context, CommentActions actions);
}
