/*
 * Subclasses put their work in execute(). Because run() is final, nothing thrown there, even an
 * Error, leaves run(); it is only printed.
 */
package com.obvovan.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * SafeRunnable 执行 execute()，并捕获其中抛出的所有异常
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /*
        子类实现业务
     */
    protected abstract void execute();
}
