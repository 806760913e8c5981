/*
 * Holds one tab's settings: either a text title with a tracking event name, or an image resource,
 * plus the fragment shown when that tab is chosen.
 */
package com.obvovan.doutian.library;

import com.obvovan.fragment.BaseLogFragment;

/**
 * TabView 的一个标签：文字或图片，对应的 Fragment 和点击时的埋点事件
 */
public class TabItem {
    public String title;
    public int imageType;
    public int imageResId;
    public float weight;
    public String eventName;
    public BaseLogFragment fragment;

    public TabItem(String title, BaseLogFragment fragment, String eventName) {
        this.title = title;
        this.fragment = fragment;
        this.eventName = eventName;
    }

    public TabItem(int imageResId, BaseLogFragment fragment) {
        // imageType 1 marks an image tab; the text constructor leaves it 0, and both constructors
        // leave weight at 0.
        this.imageType = 1;
        this.imageResId = imageResId;
        this.fragment = fragment;
    }
}
