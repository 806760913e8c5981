package com.obvovan.doutian.detail.comment.presenter;

/**
 * Has no members. DeleteNoteErrorConsumer keeps a reference to an instance.
 */
public final class CommentPresenterUtils {
}
