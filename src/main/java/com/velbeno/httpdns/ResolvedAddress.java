/*
 * Holds one resolved IP for a host, with an absolute expiry time. Equality and hashing use only
 * the ip, so the same IP from two resolvers counts as one entry. Ordering uses the mutable rank,
 * lowest first.
 */
package com.velbeno.httpdns;

public final class ResolvedAddress implements Comparable {
    public final String host;
    public final String ip;
    public long rank;
    public final long expireAt;

    @Override
    public final int compareTo(Object other) {
        return (int) (this.rank - ((ResolvedAddress) other).rank);
    }

    public ResolvedAddress(String host, String ip, long expiresInMs) {
        this.host = host;
        this.ip = ip;
        // The constructor takes a relative lifetime; e.g. 60000 passed at time T gives an expireAt
        // of T + 60000.
        this.expireAt = System.currentTimeMillis() + expiresInMs;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof ResolvedAddress) && this.ip.equals(((ResolvedAddress) o).ip);
    }

    @Override
    public final int hashCode() {
        return this.ip.hashCode();
    }

    @Override
    public final String toString() {
        return this.ip;
    }
}
