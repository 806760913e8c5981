/*
 * Callback contract for anything that can reload its content on request.
 */
package com.obvovan.doutian.callback;

public interface Refreshable {
    void refresh();
}
