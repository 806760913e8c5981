package com.obvovan.c;

import io.realm.al;

final class HomeBannerIndexInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new HomeBannerIndexInitializer();

    @Override
    public final void a(io.realm.g obj) {
        obj.a("mHomeBannerListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private HomeBannerIndexInitializer() {
    }

}
