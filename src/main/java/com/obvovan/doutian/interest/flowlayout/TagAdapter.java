/*
 * Abstract base that supplies tag data and views to a flow layout; subclasses create the views,
 * and getItem reads tagDatas by position.
 */
package com.obvovan.doutian.interest.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    List<T> tagDatas;
    @Deprecated
    HashSet<Integer> selectedSet;
    OnDataChangedListener listener;

    public abstract View getView();

    public static void onItemSelected(int position) {
    }

    interface OnDataChangedListener {
    }

    /**
     * tagDatas must be set; an out-of-range position throws from List.get.
     */
    public final T getItem(int paramInt) {
        return (T)this.tagDatas.get(paramInt);
    }
}
