package com.obvovan.doutian.eventBus;

/**
 * The current user's relation to userId changed (UserInfo.mRelation values).
 */
public class FollowChangeEvent {
    public String userId;
    public int relation;

    public FollowChangeEvent(String userId, int relation) {
        this.userId = userId;
        this.relation = relation;
    }
}
