/*
 * Maps the integer codes 0, 1 and 2 to scene kinds and back.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

public enum SceneType {
    UNKNOWN(0),
    VIDEO(1),
    RICH_TEXT(2);

    public final int mValue;

    SceneType(int value) {
        mValue = value;
    }

    /**
     * Searches values() in declaration order for a matching mValue; for example, of(7) finds no
     * match and returns UNKNOWN.
     */
    public static SceneType of(int value) {
        return Stream.of(SceneType.values())
                .filter((Predicate<SceneType>) v -> v.mValue == value)
                .findFirst()
                .orElseGet(() -> UNKNOWN);
    }
}
