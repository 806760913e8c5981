package com.kwai.kanas.interfaces;

import android.os.Bundle;

/**
 * A page the user sees, by name with its parameters.
 */
public interface Page {
    String getName();

    Bundle getParams();

    String getDetails();

    Integer getActionType();

    Integer getStatus();

    Long getCreateDuration();

    final class PageBuilder extends Page_Builder {
        public PageBuilder() {
        }
    }
}
