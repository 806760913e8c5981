package com.obvovan.c;

import io.realm.RealmObject;

public class RealmStringValue extends RealmObject {
    private String value;

    public RealmStringValue() {
    }

    public String a() {
        return this.value;
    }

    public void a(String value) {
        this.value = value;
    }
}
