package com.obvovan.b;

import com.google.a.a.a.a.a.a_2;

/**
 * SafeRunnable 执行 execute()，并捕获其中抛出的所有异常
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            a_2.a(throwable);
        }
    }

    /*
        子类实现业务
     */
    protected abstract void execute();
}
