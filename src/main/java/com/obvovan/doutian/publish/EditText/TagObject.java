/*
 * Describes one tag: the prefix and text it is shown with, the suffix used on output, whether the
 * suffix is also shown, and an optional TextTag whose type selects prefix and suffix. toOutputText
 * and copy serve TEditText when text is exported or read back.
 */
package com.obvovan.doutian.publish.EditText;

import android.text.TextUtils;

import com.obvovan.doutian.model.TextTag;

public final class TagObject {
    public String prefix = DEFAULT_PREFIX;
    public String text;
    public String suffix = "[话题]#";

    public boolean withSuffix = false;

    /**
     * Package-private; TEditText calls getTextTagType on it without a null check.
     */
    TextTag textTag;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Type 2 gets the second suffix and every other type the first; both set prefix to "#" and
     * hide the suffix. textTag must not be null.
     */
    public void applyTextTag(TextTag textTag) {
        this.textTag = textTag;
        if (textTag.getTextTagType() == 2) {
            prefix = "#";
            suffix = "[位置]#";
            withSuffix = false;
        } else {
            prefix = "#";
            suffix = "[话题]#";
            withSuffix = false;
        }
    }

    /**
     * Returns text followed by suffix, whatever withSuffix says, and adds no prefix because
     * insertTag already put it into text. If text or prefix is empty, text comes back unchanged,
     * possibly null.
     */
    public String toOutputText() {
        String resultText;
        String tagPrefix = this.prefix;
        String tagText = this.text;
        String tagSuffix = this.suffix;

        if (TextUtils.isEmpty(tagText) || TextUtils.isEmpty(tagPrefix)) {
            resultText = tagText;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(tagText);
            builder.append(tagSuffix);
            resultText = builder.toString();
        }
        return resultText;
    }

    /**
     * When textTag is set, the final applyTextTag overrides the copied prefix, suffix and
     * withSuffix according to textTag's type.
     */
    public TagObject copy() {
        TagObject object = new TagObject();
        object.suffix = suffix;
        object.withSuffix = withSuffix;
        object.prefix = prefix;
        object.text = text;
        if (textTag != null) {
            object.applyTextTag(textTag);
        }
        return object;
    }

    private static final String DEFAULT_PREFIX = "#";
}
