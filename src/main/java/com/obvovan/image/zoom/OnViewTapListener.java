package com.obvovan.image.zoom;

import android.view.View;

/**
 * Told of a single tap on a zoomable image.
 */
public interface OnViewTapListener {
    void onViewTap(View view);
}
