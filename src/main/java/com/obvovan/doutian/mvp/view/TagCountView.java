/*
 * updateCounts passes all four numbers shown at the top of the page in one call.
 */
package com.obvovan.doutian.mvp.view;

import com.obvovan.mvp.view.BaseView;

/**
 * 话题页顶部的计数
 */
public interface TagCountView extends BaseView {
    void updateCounts(int hotScore, int noteNum, int likeCount, int commentCount);
}
