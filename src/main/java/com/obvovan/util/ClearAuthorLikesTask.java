package com.obvovan.util;

import com.a.a.g;
import com.obvovan.model.realm.RealmAuthor;

import io.realm.s;

final class ClearAuthorLikesTask implements Runnable {

    static final Runnable INSTANCE = new ClearAuthorLikesTask();

    /**
     * Clears the local-like marks of every RealmAuthor still flagged mIsLocalLike, so the next
     * sync does not send them again.
     */
    @Override
    public void run() {
        s realm = s.i();
        realm.b();

        g.a(realm
                .a(RealmAuthor.class)
                .a("mIsLocalLike", Boolean.TRUE).a())
                .a(ClearAuthorLikeFlagsConsumer.INSTANCE);

        realm.c();
        realm.close();
    }

    private ClearAuthorLikesTask() {

    }

}
