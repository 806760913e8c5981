package com.obvovan.doutian.detail.comment.presenter;

/**
 * Has no members. CommentPresenterUtils$1 keeps a reference to an instance.
 */
public final class CommentPresenterUtils {
}
