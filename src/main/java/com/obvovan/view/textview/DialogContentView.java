/*
 * Dialog text view whose alignment depends on the line count. The check runs after every measure
 * pass, using the layout the base measure has just built.
 */
package com.obvovan.view.textview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvovan.view.SimpleEmojiTextView;

public class DialogContentView extends SimpleEmojiTextView {
    public DialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogContentView(Context context) {
        super(context);
    }

    // 两行及以上的文本改为居左对齐显示
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // setGravity replaces the whole value, so any vertical or centring part is dropped too.
        // Nothing here switches back if the text later fits on one line.
        if (layout != null && layout.getLineCount() >= 2 && getGravity() != Gravity.LEFT) {
            setGravity(Gravity.LEFT);
        }
    }

}
