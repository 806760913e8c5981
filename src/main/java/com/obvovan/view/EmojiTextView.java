/*
 * Text view that keeps the UI from crashing on text errors. Measuring retries with plain text and
 * then with empty text; getText never returns null; setText and append swallow throwables; and a
 * failed long click reports false. The overridden getText is what makes the fallback in onMeasure
 * safe to call.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.obvovan.view.adjusable.SizeAdjustableTextView;

public class EmojiTextView extends SizeAdjustableTextView {
    private OnPressedListener onPressedListener;

    public interface OnPressedListener {
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same three-step fallback as in EmojiEditText: original text, then the plain string, then
        // empty text, whose measure is unguarded.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Relies on getText below returning "" instead of null.
            setText(getText().toString());
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e2) {
                setText("");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public CharSequence getText() {
        // Returns an empty string when the superclass text is null, so callers can call toString
        // or length without a null check.
        CharSequence result = super.getText();
        if (result == null) {
            return "";
        }
        return result;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            // Any throwable is swallowed and the earlier text stays.
            super.setText(text, type);
        } catch (Throwable th) {
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        try {
            // A failed append leaves the text unchanged without telling the caller.
            super.append(text, start, end);
        } catch (Throwable th) {
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        isPressed();
        super.setPressed(pressed);
    }

    @Override
    public boolean performLongClick() {
        boolean result;
        try {
            // On any throwable the stack trace is logged and false is returned, meaning the long
            // click was not handled.
            result = super.performLongClick();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    public void setOnPressedListener(OnPressedListener onPressedListener) {
        this.onPressedListener = onPressedListener;
    }
}
