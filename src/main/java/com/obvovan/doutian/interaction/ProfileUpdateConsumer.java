/*
 * Success handler for profile updates: it ignores the response and calls onSuccess on the optional
 * ProfileCallback, while errors are handled in NoteUserActions.updateProfile.
 */
package com.obvovan.doutian.interaction;

import io.reactivex.functions.Consumer;

/**
 * 更新用户信息响应
 */
final class ProfileUpdateConsumer implements Consumer<Object> {
    private final NoteUserActions.ProfileCallback callback;

    ProfileUpdateConsumer(NoteUserActions.ProfileCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void accept(final Object responseWrapper){
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
