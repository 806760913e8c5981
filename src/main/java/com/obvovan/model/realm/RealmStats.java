package com.obvovan.model.realm;

import io.realm.RealmObject;

/**
 * Likes go through a(int) and a(); views go through b(int) and q_().
 */
public class RealmStats extends RealmObject {
    private int likeCount;
    private int viewCount;

    public int a() {
        return likeCount;
    }

    public void a(int likeCount) {
        this.likeCount = likeCount;
    }

    public void b(int viewCount) {
        this.viewCount = viewCount;
    }

    public int q_() {
        return viewCount;
    }
}
