package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

public enum SceneType {
    UNKNOWN(0),
    VIDEO(1),
    RICH_TEXT(2);

    public final int mValue;

    SceneType(int value) {
        mValue = value;
    }

    /**
     * Matches on mValue; any unmatched value, such as 5 or -1, gives UNKNOWN.
     */
    public static SceneType of(int value) {
        return g.a(SceneType.values())
                .a((e<SceneType>) v -> v.mValue == value)
                .c()
                .a(() -> UNKNOWN);
    }
}
