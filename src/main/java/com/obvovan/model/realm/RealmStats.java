package com.obvovan.model.realm;

import io.realm.ac;
import io.realm.aj;

/**
 * Likes go through a(int) and a(); views go through b(int) and q_().
 */
public class RealmStats extends aj implements ac {
    private int likeCount;
    private int viewCount;

    @Override
    public int a() {
        return likeCount;
    }

    @Override
    public void a(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void b(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public int q_() {
        return viewCount;
    }
}
