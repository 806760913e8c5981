/*
 * Realm transform used when mLocalLikeListIndex is added to RealmSeriesFeed; it sets that field to
 * Integer.MAX_VALUE on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class LocalLikeIndexInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new LocalLikeIndexInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mLocalLikeListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private LocalLikeIndexInitializer() {
    }
}
