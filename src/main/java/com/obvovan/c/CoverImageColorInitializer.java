package com.obvovan.c;

import io.realm.al;

final class CoverImageColorInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new CoverImageColorInitializer();


    @Override
    public final void a(io.realm.g obj) {
        obj.a("mCoverImageColor", "");
    }

    private CoverImageColorInitializer() {
    }

}
