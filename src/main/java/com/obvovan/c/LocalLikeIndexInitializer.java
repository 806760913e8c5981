package com.obvovan.c;

import io.realm.al;

final class LocalLikeIndexInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new LocalLikeIndexInitializer();

    @Override
    public final void a(io.realm.g obj) {
        obj.a("mLocalLikeListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private LocalLikeIndexInitializer() {
    }
}
