/*
 * Holds the replies under one root comment as Gson parses them, with the cursor of the next page,
 * and sets each reply's hide flag. Every method reaches the list through comments(), which creates
 * it when it is missing.
 */
package com.obvovan.doutian.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replies loaded so far under one root comment, with the cursor of the next page of them.
 */
public class QSubComment implements Serializable {
    private static final long serialVersionUID = -4121716683043219047L;

    @SerializedName(value = "subComments")
    public List<QComment> mComments;

    @SerializedName(value = "pcursor")
    public String mCursor;

    /**
     * Gson leaves mComments null when the response has no subComments.
     */
    private List<QComment> comments() {
        if (mComments == null) {
            mComments = new ArrayList<>();
        }
        return mComments;
    }

    public void add(QComment comment) {
        comments().add(comment);
    }

    public void add(int index, QComment comment) {
        comments().add(index, comment);
    }

    /**
     * Replies already held are skipped.
     */
    public void addAll(List<QComment> list) {
        for (QComment comment : list) {
            // contains uses QComment.equals, so a reply with the same non-empty id is skipped,
            // while a reply without an id is matched only by identity.
            if (!comments().contains(comment)) {
                comments().add(comment);
            }
        }
    }

    /**
     * Keeps the first replies shown, as many as the root's show count, and hides the rest.
     */
    public void collapse() {
        List<QComment> list = comments();
        for (int i = 0; i < list.size(); i++) {
            QComment comment = list.get(i);
            // With a show count of 3 and five replies, indexes 0 to 2 are shown and 3 and 4 are
            // hidden; a reply without a parent uses the list size and stays shown.
            int showCount = comment.mParent != null ? comment.mParent.getEntity().mShowChildCount : list.size();
            comment.getEntity().mIsHide = i >= showCount;
        }
    }

    public void expand() {
        showAllComment();
    }

    public void hideAllComment() {
        for (QComment comment : comments()) {
            comment.getEntity().mIsHide = true;
        }
    }

    public void showAllComment() {
        for (QComment comment : comments()) {
            comment.getEntity().mIsHide = false;
        }
    }

    /**
     * Oldest reply first.
     */
    public void sortList() {
        Collections.sort(comments(), new Comparator<QComment>() {
            @Override
            public int compare(QComment a, QComment b) {
                // Comparing the longs directly avoids casting their difference to an int, which
                // could overflow.
                return a.mCommentTime < b.mCommentTime ? -1 : (a.mCommentTime == b.mCommentTime ? 0 : 1);
            }
        });
    }
}
