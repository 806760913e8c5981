package com.obvovan.c;

import io.realm.al;

final class AuthorListIndexInitializer implements al.c_2 {
    static final al.c_2 INSTANCE = new AuthorListIndexInitializer();

    @Override
    public final void a(io.realm.g obj) {
        // 给 mAuthorListIndex 赋值 Integer.MAX_VALUE
        obj.a("mAuthorListIndex", Integer.valueOf(Integer.MAX_VALUE));
    }

    private AuthorListIndexInitializer() {
    }
}
