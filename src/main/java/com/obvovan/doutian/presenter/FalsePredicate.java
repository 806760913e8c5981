/*
 * Shared progress listener for the avatar upload that ignores every progress value and always
 * returns false.
 */
package com.obvovan.doutian.presenter;

import com.velbeno.retrofit.multipart.ProgressListener;

final class FalsePredicate implements ProgressListener {
    static final ProgressListener INSTANCE = new FalsePredicate();

    private FalsePredicate() {}

    @Override
    public final boolean onProgress(int i) {
        return false;
    }
}
