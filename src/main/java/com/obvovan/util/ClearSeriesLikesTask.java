/*
 * Clears the local like of every RealmSeriesFeed whose mIsLocalLike is true, in one default-Realm
 * write transaction, passing each match to ClearSeriesLikeFlagsConsumer.INSTANCE; commit precedes
 * close.
 */
package com.obvovan.util;

import com.annimon.stream.Stream;
import com.obvovan.model.realm.RealmSeriesFeed;

import io.realm.Realm;

final class ClearSeriesLikesTask implements Runnable {

    static final Runnable INSTANCE = new ClearSeriesLikesTask();

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // Managed objects may only be modified between beginTransaction and commitTransaction,
        // which is why the stream runs here.
        Stream.of(realm
                .where(RealmSeriesFeed.class)
                .equalTo("mIsLocalLike", Boolean.TRUE).findAll())
                .forEach(ClearSeriesLikeFlagsConsumer.INSTANCE);

        realm.commitTransaction();
        realm.close();
    }

    private ClearSeriesLikesTask() {
    }

}
