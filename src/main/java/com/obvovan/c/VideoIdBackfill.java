package com.obvovan.c;

import io.realm.al;

final class VideoIdBackfill implements al.c_2 {
    static final al.c_2 INSTANCE = new VideoIdBackfill();

    @Override
    public final void a(io.realm.g obj) {
        // 将 mVideoId 中的值复制到新加的字符串字段
        obj.a("", String.valueOf(obj.a("mVideoId")));
    }

    private VideoIdBackfill() {
    }
}
