package com.obvovan.model.realm;

import io.realm.RealmObject;

/**
 * Overloads split by argument type: a(5) sets type but a(5L) sets startTime; endTime uses b(long)
 * and s_().
 */
public class RealmTimeSpan extends RealmObject {
    private long startTime;
    private long endTime;
    private int type;

    public long a() {
        return startTime;
    }

    public void a(int type) {
        this.type = type;
    }

    public void a(long startTime) {
        this.startTime = startTime;
    }

    public void b(long endTime) {
        this.endTime = endTime;
    }

    public int c() {
        return type;
    }

    public long s_() {
        return endTime;
    }
}
