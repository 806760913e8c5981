package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

public enum SceneBgImageType {
    UNKNOWN(0),
    COLOR(1),
    PICTURE(2),
    GAUSSIAN_BLUR(3);

    public final int mValue;

    SceneBgImageType(int value) {
        mValue = value;
    }

    public static SceneBgImageType of(final int value) {
        return g.a(values())
                .a((e<SceneBgImageType>) type -> type.mValue == value)
                .c().a(() -> UNKNOWN);
    }
}
