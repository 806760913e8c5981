/*
 * Applies one page of tag search results to TextTagSearchPresenter. It numbers the tags, advances
 * pageIndex, clears loading, then either replaces or extends the presenter's tag list and shows
 * the whole list in the view.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.model.response.TextTagSearchResponse;
import com.obvovan.doutian.ui.view.TextTagView;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.functions.Consumer;

public final class TextTagResultHandler implements Consumer {
    private final boolean refresh;
    private final TextTagSearchPresenter presenter;

    public TextTagResultHandler(TextTagSearchPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object obj) {
        int i = 0;
        TextTagSearchPresenter textTagSearchPresenter = this.presenter;
        boolean refresh = this.refresh;
        TextTagSearchResponse textTagSearchResponse = (TextTagSearchResponse) obj;
        // A null list from the server counts as an empty page, so pageIndex still advances and
        // loading is still cleared.
        if (textTagSearchResponse.mTextTags == null) {
            textTagSearchResponse.mTextTags = new ArrayList<>();
        }
        Iterator<TextTag> it = textTagSearchResponse.mTextTags.iterator();
        // mIndex is the position within this page, not within the combined list. On a second page
        // of 10 tags they again run from 0 to 9.
        while (it.hasNext()) {
            it.next().mIndex = i;
            i++;
        }
        textTagSearchPresenter.pageIndex++;
        textTagSearchPresenter.loading = false;
        // refresh drops earlier pages before this one is added; without it the page is appended.
        // The addAll below needs tags to be already set.
        if (refresh && textTagSearchPresenter.tags != null) {
            textTagSearchPresenter.tags.clear();
        }
        textTagSearchPresenter.tags.addAll(textTagSearchResponse.mTextTags);
        if (textTagSearchPresenter.view != null) {
            ((TextTagView) textTagSearchPresenter.view).showTags(textTagSearchPresenter.tags);
        }
    }
}
