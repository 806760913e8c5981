package com.obvovan.doutian.record;

/**
 * Plain holder pairing a LazyView with a value; RotationManager reads state as the id of the view
 * to rotate inside the inflated stub.
 */
public final class StubHolder {
    public int state;
    public LazyView lazyView;
}
