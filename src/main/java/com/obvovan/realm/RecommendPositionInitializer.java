/*
 * Realm transform used when mRecommendPosition is added to RealmAuthor; it sets that field to
 * Integer.MAX_VALUE on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class RecommendPositionInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new RecommendPositionInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mRecommendPosition", Integer.valueOf(Integer.MAX_VALUE));
    }

    private RecommendPositionInitializer() {
    }

}
