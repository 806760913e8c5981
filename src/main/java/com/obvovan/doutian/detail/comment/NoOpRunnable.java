/*
 * A shared Runnable that does nothing, used as the editor's pending action.
 */
package com.obvovan.doutian.detail.comment;

final class NoOpRunnable implements Runnable {
    static final Runnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {

    }
}
