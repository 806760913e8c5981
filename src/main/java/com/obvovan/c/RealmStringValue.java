package com.obvovan.c;

import io.realm.aj;
import io.realm.ay;

public class RealmStringValue extends aj implements ay {
    private String value;

    public RealmStringValue() {
        ((io.realm.internal.k) this).b();
    }

    @Override
    public String a() {
        return this.value;
    }

    @Override
    public void a(String value) {
        this.value = value;
    }
}
