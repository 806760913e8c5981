/*
 * Foreground color span that also carries the TagObject it marks, so tags can be recovered from
 * the text.
 */
package com.obvovan.doutian.publish.EditText;

import android.text.style.ForegroundColorSpan;

public class TagSpan extends ForegroundColorSpan {
    public TagObject tag;

    public TagSpan(int color, TagObject tagObject) {
        super(color);
        this.tag = tagObject;
    }
}
