/*
 * Realm transform used when mHomeListIndex is added to RealmSeriesFeed; it sets that field to
 * Integer.MAX_VALUE on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class HomeListIndexInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new HomeListIndexInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mHomeListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private HomeListIndexInitializer() {
    }

}
