package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

/**
 * 性别
 *
 */
public enum GenderType {
    UNKNOWN(""),
    MALE(""),
    FEMALE("");

    public final String mValue;

    GenderType(String value) {
        mValue = value;
    }

    public static GenderType of(final String value) {
        return g.a(values())
                .a((e<GenderType>) genderType -> genderType.mValue.equals(value))
                .c().a(() -> UNKNOWN);
    }
}
