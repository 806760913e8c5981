/*
 * Realm model object that stores one String, read and written through its getter and setter.
 */
package com.obvovan.realm;

import io.realm.RealmObject;

public class RealmStringValue extends RealmObject {
    private String value;

    public RealmStringValue() {
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
