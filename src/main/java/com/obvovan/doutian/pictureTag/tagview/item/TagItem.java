/*
 * Holds one label for a tag view: its text, a type number, and which side of its anchor point the
 * label sits on; the constructor sets all three public fields, and getters are given for the name
 * and side only.
 */
package com.obvovan.doutian.pictureTag.tagview.item;

import com.obvovan.doutian.pictureTag.tagview.utils.DipConvertUtils;

/**
 * One label as a TagView shows it.
 */
public class TagItem {
    public String mName;
    public int mType;
    public DipConvertUtils.DIRECTION mDirection;

    public TagItem(String name, int type, DipConvertUtils.DIRECTION direction) {
        this.mName = name;
        this.mType = type;
        this.mDirection = direction;
    }

    public String getName() {
        return mName;
    }

    public DipConvertUtils.DIRECTION getDirection() {
        return mDirection;
    }
}
