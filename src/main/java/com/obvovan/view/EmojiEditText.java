/*
 * Editable text field that guards against errors in text handling. Measuring retries with plain
 * text and then with empty text; setText and append swallow any throwable; and a context-menu
 * action that throws reports not handled. It also records when a paste was chosen, in the public
 * pasted flag.
 */
package com.obvovan.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmojiEditText extends SafeEditText {
    private List<Object> selectionListeners = new ArrayList<Object>();

    /**
     * Only set to true here, when the paste menu item runs; this class never clears it.
     */
    public boolean pasted;

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListeners != null && !selectionListeners.isEmpty()) {
            for (Object listener : selectionListeners) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Up to three tries: as is, then with spans dropped, then with the text cleared.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // getText from SafeEditText is never null, so toString is safe; this keeps the
            // characters but drops spans.
            setText(getText().toString());
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e2) {
                // The third measure is not wrapped, so a failure here propagates.
                setText("");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any throwable is swallowed, leaving the previous text in place.
        try {
            super.setText(text, type);
        } catch (Throwable th) {
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        try {
            super.append(text, start, end);
        } catch (Throwable th) {
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The flag is set before the paste runs, so it stays true even if the paste throws below.
        if (id == android.R.id.paste) {
            this.pasted = true;
        }
        try {
            return super.onTextContextMenuItem(id);
        } catch (Exception e) {
            // A failed menu action is reported as not handled.
            return false;
        }
    }

    public void setHintWithEmoji(CharSequence text) {
        // Wraps the hint in a SpannableStringBuilder, which keeps any spans the text carries.
        setHint(new SpannableStringBuilder(text));
    }
}
