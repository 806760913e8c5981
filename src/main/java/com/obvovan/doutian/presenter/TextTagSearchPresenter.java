/*
 * Holds the state of a paged text-tag search, which TextTagResultHandler and TextTagErrorConsumer
 * update. The presenter itself only delegates attach and detach.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.ui.view.TextTagView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;

import java.util.List;

public final class TextTagSearchPresenter extends BasePresenter<TextTagView> {
    public ClientContent.ContentPackage contentPackage;
    public boolean hasMore;
    /**
     * Starts at 1 and is raised by one for each page TextTagResultHandler applies.
     */
    public int pageIndex = 1;
    public List<TextTag> tags;
    public ClientContent.UserPackage userPackage;

    /**
     * Cleared by both the result handler and the error consumer when a request ends.
     */
    public boolean loading;

    public final void attachView(TextTagView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
