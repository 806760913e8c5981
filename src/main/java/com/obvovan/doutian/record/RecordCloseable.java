/*
 * Marker type that is a Closeable with no extra members.
 */
package com.obvovan.doutian.record;

import java.io.Closeable;

public interface RecordCloseable extends Closeable {

}
