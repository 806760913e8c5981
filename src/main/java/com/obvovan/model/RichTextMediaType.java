package com.obvovan.model;

import com.a.a.a.e;
import com.a.a.g;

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
        return g.a(values())
                .a((e<RichTextMediaType>) richTextMediaType -> richTextMediaType.mValue == value)
                .c().a(() -> UNKNOWN);
    }
}
