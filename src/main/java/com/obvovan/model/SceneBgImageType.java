/*
 * Scene background kinds keyed by integer code: color, picture or Gaussian blur. of() returns the
 * matching constant or UNKNOWN; for example, of(3) gives GAUSSIAN_BLUR.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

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
        return Stream.of(values())
                .filter((Predicate<SceneBgImageType>) type -> type.mValue == value)
                .findFirst().orElseGet(() -> UNKNOWN);
    }
}
