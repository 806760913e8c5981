/*
 * Gender constants with string codes. of() returns the first constant, in declaration order, whose
 * code equals the argument, or UNKNOWN; null never matches. CurrentUser reads stored genders
 * through it.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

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
        return Stream.of(values())
                .filter((Predicate<GenderType>) genderType -> genderType.mValue.equals(value))
                .findFirst().orElseGet(() -> UNKNOWN);
    }
}
