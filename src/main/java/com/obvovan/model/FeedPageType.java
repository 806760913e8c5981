/*
 * Maps integer page codes to constants. of() scans the values in declaration order and returns
 * UNKNOWN when none match; for example, of(7) gives UNKNOWN.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

/**
 * 类型
 *
 */
public enum FeedPageType {
    UNKNOWN(0),
    HOME(1), // 首页
    HOT(2), // 热门
    LIKE(3); // 喜欢

    public final int mValue;

    FeedPageType(int value) {
        mValue = value;
    }

    public static FeedPageType of(final int value) {
        return Stream.of(values())
                .filter((Predicate<FeedPageType>) pageType -> pageType.mValue == value)
                .findFirst().orElseGet(() -> UNKNOWN);
    }
}
