package com.obvovan.c;

import io.realm.al;

final class HomeListIndexInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new HomeListIndexInitializer();

    @Override
    public final void a(io.realm.g obj) {
        obj.a("mHomeListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private HomeListIndexInitializer() {
    }

}
