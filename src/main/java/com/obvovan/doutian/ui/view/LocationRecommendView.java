package com.obvovan.doutian.ui.view;

import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.mvp.view.BaseView;

import java.util.List;

/**
 * A screen listing places (recommended nearby or searched) for its presenter.
 */
public interface LocationRecommendView extends BaseView {

    void showLocations(List<LocationResponse.Location> locations);

    /** Leaves the screen. */
    void popBackStack();
}
