package com.obvovan.c;

import io.realm.al;

final class RecommendPositionInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new RecommendPositionInitializer();

    @Override
    public final void a(io.realm.g obj) {
        obj.a("mRecommendPosition", Integer.valueOf(Integer.MAX_VALUE));
    }

    private RecommendPositionInitializer() {
    }

}
