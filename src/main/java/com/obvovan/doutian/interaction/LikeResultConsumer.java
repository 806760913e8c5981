/*
 * Applies a confirmed like, dislike or clear to the local Note. Counts move from the note's
 * current state to the status captured when the request was built, and the new status is stored. A
 * NoteChangedEvent is then posted and the optional callback is told of success.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.doutian.eventBus.NoteChangedEvent;
import com.obvovan.doutian.model.Note;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 点赞和取消赞成功处理
 */
final class LikeResultConsumer implements Consumer<Object> {

    private final NoteUserActions owner;
    private final Note note;
    private final NoteUserActions.ResultCallback callback;
    private final int likeStatus;

    LikeResultConsumer(NoteUserActions owner, Note note, NoteUserActions.ResultCallback callback) {
        this.owner = owner;
        // Read in the constructor, not in accept, because likeNote calls buildLikeRequest just
        // before constructing this consumer, and a later likeNote call on the same owner
        // overwrites the field.
        this.likeStatus = owner.likeStatus;
        this.note = note;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object response) {
        NoteUserActions owner = this.owner;
        Note nt = note;
        NoteUserActions.ResultCallback cb = callback;
        // Captured when this request was made. Counts move from the note's old state to this new
        // status, and every decrement is clamped at zero.
        int likeStatus = this.likeStatus;

        // Example: a liked note with likeCount 5 and a status that Note.isDisLike accepts ends
        // with likeCount 4 and dislikeCount one higher; with a status that is neither like nor
        // dislike, only likeCount drops to 4.
        if (nt.isLike()) {
            if (Note.isDisLike(likeStatus)) {
                nt.setLikeCount(Math.max(nt.getLikeCount() - 1, 0));
                nt.setDislikeCount(nt.getDislikeCount() + 1);
            } else if (!Note.isLike(likeStatus)) {
                nt.setLikeCount(Math.max(nt.getLikeCount() - 1, 0));
            }
        } else if (nt.isDisLike()) {
            if (Note.isLike(likeStatus)) {
                nt.setDislikeCount(Math.max(nt.getDislikeCount() - 1, 0));
                nt.setLikeCount(nt.getLikeCount() + 1);
            } else if (!Note.isDisLike(likeStatus)) {
                nt.setDislikeCount(Math.max(nt.getDislikeCount() - 1, 0));
            }
        } else {
            // A note with no current state only gains: one count goes up, and a status that is
            // neither like nor dislike changes nothing.
            if (Note.isLike(likeStatus)) {
                nt.setLikeCount(nt.getLikeCount() + 1);
            } else if (Note.isDisLike(likeStatus)) {
                nt.setDislikeCount(nt.getDislikeCount() + 1);
            }
        }

        // Stored only after the counts are computed, because the branches above read the old state
        // through isLike and isDisLike.
        nt.mLikeStatus = likeStatus;
        EventBus.getDefault().post(new NoteChangedEvent(nt));
        if (cb != null) {
            cb.onSuccess(null);
        }
    }
}
