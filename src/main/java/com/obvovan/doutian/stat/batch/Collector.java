/*
 * Common contract of the stat batchers: add items with their positions, flush pending ones, and
 * receive extra context through ignore.
 */
package com.obvovan.doutian.stat.batch;

public interface Collector<T> {

    void add(T item, int position);

    void flush();

    /**
     * 比如 channelId 之类
     */
    void ignore(Object o);

}
