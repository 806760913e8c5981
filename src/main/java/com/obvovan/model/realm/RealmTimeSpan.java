/*
 * Stores a start time, an end time and an integer type in Realm; each setter stores its value as
 * given, and nothing checks that startTime comes before endTime.
 */
package com.obvovan.model.realm;

import io.realm.RealmObject;

public class RealmTimeSpan extends RealmObject {
    private long startTime;
    private long endTime;
    private int type;

    public long getStartTime() {
        return startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public long getEndTime() {
        return endTime;
    }
}
