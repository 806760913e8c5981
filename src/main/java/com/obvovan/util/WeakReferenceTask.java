package com.obvovan.util;

import java.lang.ref.WeakReference;

/**
 * Background work that holds its target weakly, so a pending task does not keep it alive.
 */
public abstract class WeakReferenceTask<T> extends SafeRunnable {
    protected final WeakReference<T> reference;

    public WeakReferenceTask(T target) {
        this.reference = new WeakReference<>(target);
    }
}
