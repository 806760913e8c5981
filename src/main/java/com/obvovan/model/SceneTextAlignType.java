/*
 * Text alignment for scenes keyed by integer code. of() scans in declaration order and returns the
 * match or UNKNOWN; for example, of(2) gives CENTER and of(9) gives UNKNOWN.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

/**
 * 文字对齐方式
 *
 */
public enum SceneTextAlignType {
    UNKNOWN(0),
    LEFT(1), // 左对齐
    CENTER(2), // 居中
    RIGHT(3); // 右对齐

    public final int mValue;

    SceneTextAlignType(int value) {
        mValue = value;
    }

    public static SceneTextAlignType of(final int value) {
        return Stream.of(values())
                .filter((Predicate<SceneTextAlignType>) type -> type.mValue == value)
                .findFirst().orElseGet(() -> UNKNOWN);
    }
}
