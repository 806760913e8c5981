/*
 * Callbacks a comment row raises: reply, open a link, report, delete.
 */
package com.obvovan.doutian.detail.comment;

import com.obvovan.doutian.entity.QComment;

public interface CommentActions {
    void onReply(QComment comment);
    void onLink(String link);
    void onReport();
    void onDelete(QComment comment);
}
