/*
 * Generic success handler that reports success with null data to the optional ResultCallback. It
 * then posts a NoteLikeEvent carrying the note id and the status given at construction, without
 * reading the response or changing the Note.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.doutian.eventBus.NoteLikeEvent;
import com.obvovan.doutian.model.Note;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 回调并发送笔记状态事件
 */
public final class NoteEventConsumer implements Consumer<Object> {

    private final NoteUserActions.ResultCallback callback;
    private final Note note;
    private final int status;

    public NoteEventConsumer(NoteUserActions.ResultCallback callback, Note note, int status) {
        this.callback = callback;
        this.note = note;
        this.status = status;
    }
    
    @Override
    public final void accept(final Object response){
        if (callback != null) {
            callback.onSuccess(null);
        }
        EventBus.getDefault().post(new NoteLikeEvent(note.getNoteId(), status));
    }
}
