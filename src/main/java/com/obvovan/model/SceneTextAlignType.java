package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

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
        return g.a(values())
                .a((e<SceneTextAlignType>) type -> type.mValue == value)
                .c().a(() -> UNKNOWN);
    }
}
