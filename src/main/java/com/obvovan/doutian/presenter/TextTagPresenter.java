/*
 * Holds the state of a tag picker view: the tag list, paging counters and the loading flag, which
 * TextTagHotConsumer and TextTagLoadErrorConsumer change directly before calling updateView.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.ui.view.TextTagView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;

import java.util.List;

public final class TextTagPresenter extends BasePresenter<TextTagView> {
    public ClientContent.ContentPackage contentPackage;
    public boolean noMore;
    /**
     * Fixed at construction; when false, location tags in a response are not added to the list.
     */
    public boolean showLocation;
    public List<TextTagModel> tagList;
    public boolean loading;
    public int page = 1;
    public ClientContent.UserPackage userPackage;

    public TextTagPresenter(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public final void attachView(TextTagView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    final void updateView() {
        if (this.view != null) {
            this.view.showTags(this.tagList);
        }
    }
}
