/*
 * Marker type: ScrollHelper.scrollToTop neither scrolls nor descends into any view that implements
 * it.
 */
package com.obvovan.widget;

public interface ScrollBoundary {
}
