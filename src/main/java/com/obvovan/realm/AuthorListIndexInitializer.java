/*
 * Realm transform used when mAuthorListIndex is added to RealmSeriesFeed; it sets that field to
 * Integer.MAX_VALUE on each existing row through one shared instance.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class AuthorListIndexInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new AuthorListIndexInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        // 给 mAuthorListIndex 赋值 Integer.MAX_VALUE
        obj.set("mAuthorListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private AuthorListIndexInitializer() {
    }
}
