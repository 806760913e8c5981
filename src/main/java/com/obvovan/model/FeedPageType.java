package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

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
        return g.a(values())
                .a((e<FeedPageType>) pageType -> pageType.mValue == value)
                .c().a(() -> UNKNOWN);
    }
}
