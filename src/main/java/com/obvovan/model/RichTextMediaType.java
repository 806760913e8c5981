/*
 * Media kind of rich-text content keyed by integer code. of() returns the first constant whose
 * code matches, or UNKNOWN; for example, of(2) gives IMAGE and of(5) gives UNKNOWN.
 */
package com.obvovan.model;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

/**
 * 媒体类型
 *
 */
public enum RichTextMediaType {
    UNKNOWN(0),
    VIDEO(1), // 视频
    IMAGE(2); // 图片

    public final int mValue;

    RichTextMediaType(int value) {
        mValue = value;
    }

    public static RichTextMediaType of(final int value) {
        return Stream.of(values())
                .filter((Predicate<RichTextMediaType>) richTextMediaType -> richTextMediaType.mValue == value)
                .findFirst().orElseGet(() -> UNKNOWN);
    }
}
