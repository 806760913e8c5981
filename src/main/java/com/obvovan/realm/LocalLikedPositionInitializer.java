/*
 * Realm transform used when mLocalLikedShowPosition is added to RealmAuthor; it sets that field to
 * Integer.MAX_VALUE on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class LocalLikedPositionInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new LocalLikedPositionInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mLocalLikedShowPosition", Integer.valueOf(Integer.MAX_VALUE));
    }

    private LocalLikedPositionInitializer() {
    }
}
