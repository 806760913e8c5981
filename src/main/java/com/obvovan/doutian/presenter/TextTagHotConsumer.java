/*
 * Turns a hot tag response into the tag list shown by TextTagPresenter. It advances the page,
 * releases the loading flag and clears the old list. It then rebuilds the list as an optional hot
 * topic section headed by a TextTagType entry, an optional recommended location section added only
 * when the presenter allows locations, and a closing entry. Finally it asks the presenter to
 * update its view.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.TextTag.model.TextTagType;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.model.response.TextTagHotResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class TextTagHotConsumer implements Consumer<TextTagHotResponse> {
    private final TextTagPresenter presenter;
    private final boolean refresh;

    public TextTagHotConsumer(TextTagPresenter presenter, boolean z) {
        this.presenter = presenter;
        // Always handled as a refresh; the flag argument is not used.
        this.refresh = true;
    }

    @Override
    public final void accept(TextTagHotResponse response) {
        TextTagPresenter presenter = this.presenter;
        boolean isRefresh = this.refresh;
        // A null tag list is replaced by an empty one so that the size check below can read it.
        if (response.mTextTags == null) {
            response.mTextTags = new ArrayList<>();
        }
        presenter.page++;
        presenter.loading = false;
        if (isRefresh && presenter.tagList != null) {
            presenter.tagList.clear();
        }
        if (response.mTextTags != null && response.mTextTags.size() > 0) {
            TextTagType model = new TextTagType();
            model.mText = "热门话题";
            presenter.tagList.add(model);
            // Inserting at tagList.size() is the same as appending right after the header.
            presenter.tagList.addAll(presenter.tagList.size(), response.mTextTags);
        }
        if (response.mLocationTags != null && response.mLocationTags.size() > 0) {
            if (presenter.showLocation) {
                TextTagType textTagType = new TextTagType();
                textTagType.mText = "推荐地点";
                presenter.tagList.add(textTagType);
                for (TextTag tag : response.mLocationTags) {
                    presenter.tagList.add(tag);
                }
            }
        }
        // An entry with empty text is always appended at the end.
        TextTagType textTagType2 = new TextTagType();
        textTagType2.mText = "";
        presenter.tagList.add(textTagType2);
        presenter.updateView();
    }
}
