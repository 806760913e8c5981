package com.velbeno.utility.async;

/**
 * Work handed to a background executor; run() calls doTask().
 */
public abstract class BackgroundTask implements Runnable {

    @Override
    public final void run() {
        doTask();
    }

    public abstract void doTask();
}
