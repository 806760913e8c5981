package com.obvovan.doutian.entity;

import com.obvovan.retrofit.tools.ApiTools;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One comment of a note: a root comment, or a reply (sub comment) when mParent is set. The
 * transient fields are list state kept on the device and never sent or parsed.
 */
public class QComment implements Serializable {
    private static final long serialVersionUID = 7316294728104732210L;

    /**
     * Values of getStatus: sent, sending, failed to send.
     */
    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    @SerializedName(value = "commentId")
    public String mId;

    @SerializedName(value = "noteId")
    public String mNoteId;

    @SerializedName(value = "noteUserId")
    public String mNoteUserId;

    @SerializedName(value = "userId")
    public String mCommentUserId;

    @SerializedName(value = "userName")
    public String mCommentUserName;

    @SerializedName(value = "headUrl")
    public String mCommentUserHeadUrl;

    @SerializedName(value = "content")
    public String mComment;

    @SerializedName(value = "createTime")
    public long mCommentTime;

    // 1 赞美, 2 吐槽
    @SerializedName(value = "attitude")
    public int mAttitude;

    @SerializedName(value = "replyToUserId")
    public String mReplyToUserId;

    @SerializedName(value = "replyToUserName")
    public String mReplyToUserName;

    @SerializedName(value = "replyToCommentId")
    public String mReplyToCommentId;

    @SerializedName(value = "likeCount")
    public int mLikedCount;

    @SerializedName(value = "liked")
    public boolean mLiked;

    @SerializedName(value = "isHot")
    public boolean mIsHot;

    @SerializedName(value = "subCommentCount")
    public int mSubCommentCount;

    public transient boolean mAboutMe;
    public transient int mRootCommentPosition;
    public transient QComment mParent;
    public transient QComment mReplyComment;
    public transient QSubComment mSubComment;
    private transient int mStatus;
    private transient Entity mEntity;

    public QComment() {
    }

    /**
     * How the comment shows in the list: hidden, folded, expanded, or a placeholder row.
     */
    public static class Entity {
        public boolean mIsHide;
        public int mShowChildCount;
        public boolean mShowCollapseSub;
        public boolean mIsHotExpanded;
        public boolean mDoAnim;
        public boolean mIsMore;
        public boolean mIsHotCount;
        public boolean mIsPreview;
        public boolean mIsOpen;
        public boolean mIsSlideShowMore;
        public boolean mIsSlideShowNoMore;
    }

    public Entity getEntity() {
        if (mEntity == null) {
            mEntity = new Entity();
        }
        return mEntity;
    }

    public String getId() {
        return mId;
    }

    public String getNoteId() {
        return mNoteId;
    }

    public String getNoteUserId() {
        return mNoteUserId;
    }

    public String getComment() {
        return mComment;
    }

    public String getReplyToUserId() {
        return mReplyToUserId;
    }

    public long created() {
        return mCommentTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean isSub() {
        return mParent != null;
    }

    public boolean hasSub() {
        return mSubComment != null && mSubComment.mComments != null && !mSubComment.mComments.isEmpty();
    }

    public void attemptCreateSubComment() {
        if (mSubComment == null) {
            mSubComment = new QSubComment();
        }
        if (mSubComment.mComments == null) {
            mSubComment.mComments = new java.util.ArrayList<>();
        }
    }

    /**
     * A root with replies gets a more/fold row while more replies can be loaded or shown, or
     * while all of them are shown unfolded.
     */
    public boolean showExpandOrCollapse() {
        return hasSub() && (getEntity().mShowCollapseSub || ApiTools.hasMore(mSubComment.mCursor));
    }

    /**
     * The divider closes a thread: a root shows it itself only without replies, and a reply when
     * it is the last one of its root.
     */
    public boolean showDivider() {
        if (isSub()) {
            return mParent.hasSub()
                    && mParent.mSubComment.mComments.get(mParent.mSubComment.mComments.size() - 1) == this;
        }
        return !hasSub();
    }

    /**
     * Comments with the same non-empty id are the same comment; others only equal themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QComment) || mId == null || mId.isEmpty()) {
            return false;
        }
        return mId.equals(((QComment) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null || mId.isEmpty() ? System.identityHashCode(this) : mId.hashCode();
    }
}
