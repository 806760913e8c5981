package com.obvovan.c;

import io.realm.al;

final class LocalLikedPositionInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new LocalLikedPositionInitializer();

    @Override
    public final void a(io.realm.g obj) {
        obj.a("mLocalLikedShowPosition", Integer.valueOf(Integer.MAX_VALUE));
    }

    private LocalLikedPositionInitializer() {
    }
}
