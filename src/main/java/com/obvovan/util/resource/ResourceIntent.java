/*
 * Declares a three-state status enum nested in an otherwise empty final class.
 */
package com.obvovan.util.resource;

public final class ResourceIntent {

    public enum Status {
        SUCCESS,
        FAILED,
        DOWNLOADING
    }

}
