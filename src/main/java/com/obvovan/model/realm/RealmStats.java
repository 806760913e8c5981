/*
 * Stores a like count and a view count as plain ints in Realm, with no range checks, so negative
 * values are kept as given.
 */
package com.obvovan.model.realm;

import io.realm.RealmObject;

public class RealmStats extends RealmObject {
    private int likeCount;
    private int viewCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewCount() {
        return viewCount;
    }
}
