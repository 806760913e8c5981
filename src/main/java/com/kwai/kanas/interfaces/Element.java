package com.kwai.kanas.interfaces;

import android.os.Bundle;

/**
 * A user action on a view element, logged by name with its parameters; a realtime element is
 * sent at once instead of with the next batch.
 */
public interface Element {
    String getAction();

    Bundle getParams();

    String getDetails();

    boolean isRealtime();

    final class ElementBuilder extends Element_Builder {
        public ElementBuilder() {
        }
    }
}
