/*
 * Abstract base for text tags giving a name and numeric type; the existence flag is transient, so
 * serialization skips it.
 */
package com.obvovan.doutian.TextTag.model;

import java.io.Serializable;

public abstract class TextTagModel implements Serializable {
    /**
     * 代表该TAG是否真实存在
     */
    public transient boolean mExist = true;

    public abstract String getName();

    public abstract int getType();

    public void setExsits(boolean exsits) {
        mExist = exsits;
    }

    public boolean exsits() {
        return mExist;
    }
}
