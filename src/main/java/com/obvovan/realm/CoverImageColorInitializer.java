/*
 * Realm transform used when mCoverImageColor is added to RealmSeriesFeed; it stores an empty
 * string in that field on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class CoverImageColorInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new CoverImageColorInitializer();


    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mCoverImageColor", "");
    }

    private CoverImageColorInitializer() {
    }

}
