/*
 * Resolves a host through InetAddress.getAllByName on a new background thread and hands the
 * results to the caller blocked in get. The worker and the waiter meet on a private lock object
 * that guards result and done. The worker always publishes a list, empty if the lookup threw, so a
 * failed lookup shows up as an empty result, not an exception. Only the timed get is overridden
 * here.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.ResolvedAddress;
import com.velbeno.utility.async.BaseFuture;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LocalResolveFuture extends BaseFuture {
    private final byte[] lock = new byte[0];
    private List<ResolvedAddress> result = new ArrayList();
    private boolean done;
    protected final String host;
    protected final long ttl;

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return await(timeout, unit);
    }

    public LocalResolveFuture(String hostName, long expiresInMs) {
        this.ttl = expiresInMs;
        this.host = hostName;
    }

    private List<ResolvedAddress> await(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Each call to get starts its own lookup thread.
        new Thread("local-dns-resolve") {
            @Override
            public final void run() {
                List<ResolvedAddress> ips = new ArrayList();
                try {
                    for (InetAddress address : InetAddress.getAllByName(LocalResolveFuture.this.host)) {
                        ips.add(new ResolvedAddress(LocalResolveFuture.this.host, address.getHostAddress(), LocalResolveFuture.this.ttl));
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                synchronized (LocalResolveFuture.this.lock) {
                    LocalResolveFuture.this.result = ips;
                    LocalResolveFuture.this.done = true;
                    LocalResolveFuture.this.lock.notifyAll();
                }
            }
        }.start();
        synchronized (this.lock) {
            // The loop recomputes the time left from a fixed deadline after each wakeup. For a 500
            // ms timeout woken at 200 ms without done, it waits about 300 ms more. A timeout of
            // zero or less throws TimeoutException on the first pass.
            long remaining = TimeUnit.MILLISECONDS.convert(timeout, unit);
            long deadline = System.currentTimeMillis() + remaining;
            while (!this.done) {
                if (remaining <= 0) {
                    throw new TimeoutException();
                }
                this.lock.wait(remaining);
                remaining = deadline - System.currentTimeMillis();
            }
            return this.result;
        }
    }
}
