/*
 * Clears the local like of every RealmAuthor whose mIsLocalLike is true, within one write
 * transaction on the default Realm. ClearAuthorLikeFlagsConsumer.INSTANCE resets each match, and
 * the commit comes before the close.
 */
package com.obvovan.util;

import com.annimon.stream.Stream;
import com.obvovan.model.realm.RealmAuthor;

import io.realm.Realm;

final class ClearAuthorLikesTask implements Runnable {

    static final Runnable INSTANCE = new ClearAuthorLikesTask();

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // The query runs inside the open transaction, so the consumer's setter calls on the
        // managed objects are legal and are persisted together at commit.
        Stream.of(realm
                .where(RealmAuthor.class)
                .equalTo("mIsLocalLike", Boolean.TRUE).findAll())
                .forEach(ClearAuthorLikeFlagsConsumer.INSTANCE);

        realm.commitTransaction();
        realm.close();
    }

    private ClearAuthorLikesTask() {

    }

}
