/*
 * Adds no behavior to EmojiTextView; its three constructors forward unchanged, so it can be
 * created in code or from XML with or without a style.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleEmojiTextView extends EmojiTextView {

    public SimpleEmojiTextView(Context context) {
        super(context);
    }

    public SimpleEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
