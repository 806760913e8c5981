package com.obvovan.model.realm;

import io.realm.aj;
import io.realm.an;

/**
 * Overloads split by argument type: a(5) sets type but a(5L) sets startTime; endTime uses b(long)
 * and s_().
 */
public class RealmTimeSpan extends aj implements an {
    private long startTime;
    private long endTime;
    private int type;

    @Override
    public long a() {
        return startTime;
    }

    @Override
    public void a(int type) {
        this.type = type;
    }

    @Override
    public void a(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void b(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int c() {
        return type;
    }

    @Override
    public long s_() {
        return endTime;
    }
}
