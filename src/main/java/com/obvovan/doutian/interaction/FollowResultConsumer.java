/*
 * Applies a finished follow or unfollow to the local UserInfo: mRelation becomes 1 after a follow
 * and 0 after an unfollow. The optional FollowCallback is then told of the change, and a
 * FollowChangeEvent with the user id and new relation is posted on the default EventBus.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.doutian.eventBus.FollowChangeEvent;
import com.obvovan.doutian.model.UserInfo;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注取关结果处理
 */

final class FollowResultConsumer implements Consumer<Object> {
    /**
     * Chosen by followOrUnfollow before the request is sent: true means a follow was sent.
     */
    private final boolean isFollowing;
    private final UserInfo userInfo;
    private final NoteUserActions.FollowCallback callback;

    FollowResultConsumer(final boolean isFollowing, final UserInfo userInfo, final NoteUserActions.FollowCallback
        callback) {
        this.isFollowing = isFollowing;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
     public final void accept(final Object response) {
        if (isFollowing) {
            userInfo.mRelation = 1;
        } else {
            userInfo.mRelation = 0;
        }
        if (callback != null) {
            callback.onRelationChanged(userInfo);
        }
        EventBus.getDefault().post(new FollowChangeEvent(userInfo.mUserId, userInfo.mRelation));
    }
}
