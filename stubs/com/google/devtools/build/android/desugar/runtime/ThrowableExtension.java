/*
 * Stand-in for the desugar runtime: ThrowableExtension.printStackTrace prints a throwable's stack
 * trace to standard error (with its causes and suppressed throwables, as the JVM prints them);
 * addSuppressed attaches a suppressed throwable, as Throwable.addSuppressed does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }
}
