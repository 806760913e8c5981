package com.velbeno.pagelist.listener;

/**
 * Hears when a page of a PageList has been loaded or has failed.
 */
public interface PageLoadListener {

    void onFinishLoading();

    void onError();
}
