package com.obvovan.doutian.eventBus;

import java.util.List;

/**
 * Interest selection has ended; categoryIds is null when the user skipped it.
 */
public class InterestEvent {
    public List<String> categoryIds;

    public InterestEvent(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
