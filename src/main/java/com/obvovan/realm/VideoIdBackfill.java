/*
 * Realm transform that copies each RealmCosmicVideoPhoto row's long mVideoId, as decimal text,
 * into the newly added string key before mVideoId is removed.
 */
package com.obvovan.realm;

import io.realm.RealmObjectSchema;

final class VideoIdBackfill implements RealmObjectSchema.Function {
    static final RealmObjectSchema.Function INSTANCE = new VideoIdBackfill();

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        // 将 mVideoId 中的值复制到新加的字符串字段
        obj.set("", String.valueOf(obj.getLong("mVideoId")));
    }

    private VideoIdBackfill() {
    }
}
