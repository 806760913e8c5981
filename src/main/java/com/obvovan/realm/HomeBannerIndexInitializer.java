/*
 * Realm transform used when mHomeBannerListIndex is added to RealmSeriesFeed; it sets that field
 * to Integer.MAX_VALUE on each existing row.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class HomeBannerIndexInitializer implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new HomeBannerIndexInitializer();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.set("mHomeBannerListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private HomeBannerIndexInitializer() {
    }

}
