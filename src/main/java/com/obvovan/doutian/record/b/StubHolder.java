package com.obvovan.doutian.record.b;

/**
 * Plain holder pairing a state value with a LazyView.
 */
public final class StubHolder {
    public int state;
    public LazyView lazyView;
}
