package com.velbeno.retrofit;

import com.velbeno.pagelist.listener.PageLoadListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page: {@link #fetchPage()} requests the next page (the first one while
 * {@link #isFirstPage()}), {@link #addItems} merges it into {@link #items}, and the listeners hear
 * when a page is in or has failed.
 *
 * @param <Page> the response of one page
 * @param <Item> the items listed
 */
public abstract class PageList<Page, Item> {
    public final List<Item> items = new ArrayList<>();
    public final List<PageLoadListener> listeners = new ArrayList<>();
    /**
     * The last page loaded, null before the first one.
     */
    public Page latestPage;

    private boolean mFirstPage = true;
    private boolean mHasMore = true;
    private boolean mLoading;
    private Disposable mRequest;
    private int mGeneration;

    public abstract Observable<Page> fetchPage();

    public abstract void addItems(Page page, List<Item> items);

    public abstract boolean hasMore(Page page);

    public List<Item> getItems() {
        return items;
    }

    /**
     * True until a first page has been loaded, and again from each {@link #refresh()}.
     */
    public boolean isFirstPage() {
        return mFirstPage;
    }

    /**
     * Loads the list again from its first page, dropping a request still running.
     */
    public void refresh() {
        if (mRequest != null) {
            mRequest.dispose();
        }
        finishRequest();
        mFirstPage = true;
        mHasMore = true;
        request();
    }

    /**
     * Loads the next page, unless a page is loading or the last page said there is no more.
     */
    public void loadMore() {
        if (mLoading || !mHasMore) {
            return;
        }
        request();
    }

    private void request() {
        mLoading = true;
        final int generation = ++mGeneration;
        Disposable request = fetchPage().subscribe(page -> {
            finishRequest();
            addItems(page, items);
            latestPage = page;
            mHasMore = hasMore(page);
            mFirstPage = false;
            for (PageLoadListener listener : new ArrayList<>(listeners)) {
                listener.onFinishLoading();
            }
        }, error -> {
            finishRequest();
            for (PageLoadListener listener : new ArrayList<>(listeners)) {
                listener.onError();
            }
        }, () -> {
            if (generation == mGeneration) {
                finishRequest();
            }
        });
        // a source that answers at once has finished before subscribe returns
        if (mLoading && generation == mGeneration) {
            mRequest = request;
        }
    }

    private void finishRequest() {
        mLoading = false;
        mRequest = null;
    }
}
