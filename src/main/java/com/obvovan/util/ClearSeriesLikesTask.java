package com.obvovan.util;

import com.a.a.g;
import com.obvovan.model.realm.RealmSeriesFeed;

import io.realm.Realm;

final class ClearSeriesLikesTask implements Runnable {

    static final Runnable INSTANCE = new ClearSeriesLikesTask();

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        g.a(realm
                .where(RealmSeriesFeed.class)
                .equalTo("mIsLocalLike", Boolean.TRUE).findAll())
                .a(ClearSeriesLikeFlagsConsumer.INSTANCE);

        realm.commitTransaction();
        realm.close();
    }

    private ClearSeriesLikesTask() {
    }

}
