package com.obvovan.util;

import com.a.a.g;
import com.obvovan.model.realm.RealmSeriesFeed;

import io.realm.s;

final class ClearSeriesLikesTask implements Runnable {

    static final Runnable INSTANCE = new ClearSeriesLikesTask();

    @Override
    public void run() {
        s realm = s.i();
        realm.b();

        g.a(realm
                .a(RealmSeriesFeed.class)
                .a("mIsLocalLike", Boolean.TRUE).a())
                .a(ClearSeriesLikeFlagsConsumer.INSTANCE);

        realm.c();
        realm.close();
    }

    private ClearSeriesLikesTask() {
    }

}
