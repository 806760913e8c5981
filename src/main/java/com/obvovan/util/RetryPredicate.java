package com.obvovan.util;

import java.io.IOException;

import io.reactivex.functions.Predicate;

/**
 * Decides whether a failed request is tried again.
 */
public final class RetryPredicate implements Predicate<Throwable> {
    /**
     * Retries network failures (IOException) only; server answers are final.
     */
    public static final RetryPredicate DEFAULT = new RetryPredicate();

    private RetryPredicate() {
    }

    @Override
    public boolean test(Throwable throwable) {
        return throwable instanceof IOException;
    }
}
